/*
 * Swaps the DER format for a fixed-length one by being its own encoding: r and s are each padded
 * to the order's byte length and concatenated.
 */
package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;
import iaik.security.ec.errorhandling.DecodingException;

import java.math.BigInteger;
import java.security.MessageDigest;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;

/** ECDSA in the plain format: r || s, each as long as the curve order n. */
abstract class AbstractPlainECDSASignature extends AbstractECDSASignature
    implements SignatureEncoding {

  AbstractPlainECDSASignature(MessageDigest digest, SecurityStrength strength) {
    super(digest, strength);
    encoding = this;
  }

  @Override
  public final byte[] encode(BigInteger r, BigInteger s) {
    // On secp521r1 each half is 66 bytes, 132 in all.
    return Arrays.concatenate(BigIntegers.asUnsignedByteArray(length(), r),
        BigIntegers.asUnsignedByteArray(length(), s));
  }

  @Override
  public final BigInteger[] decode(byte[] signature) throws DecodingException {
    int n = length();
    // Any other length is refused, e.g. 63 bytes for secp256r1, which needs 64.
    if (signature.length != 2 * n) {
      throw new DecodingException("Plain signature of wrong length");
    }
    return new BigInteger[] { new BigInteger(1, Arrays.copyOf(signature, n)),
        new BigInteger(1, Arrays.copyOfRange(signature, n, 2 * n)) };
  }
}
