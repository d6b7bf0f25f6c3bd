/*
 * Computes ECDH: init validates the private key and the optional KDF parameters and sets the
 * fields shared with the base class, and doPhase multiplies the peer's public point by the private
 * scalar, storing the x-coordinate as sharedSecret. Init must precede doPhase, and there is
 * exactly one phase.
 */
package iaik.security.ec.ecdh;

import iaik.security.ec.common.*;
import iaik.security.ec.provider.ECCelerate;

import java.math.BigInteger;
import java.security.*;
import java.security.interfaces.*;
import java.security.spec.AlgorithmParameterSpec;

/** ECDH key agreement: the secret is the x-coordinate of d*Q, optionally put through a KDF. */
public final class ECDHKeyAgreement
    extends ECDHKeyAgreementBase<KDFParameterSpec, ECDHKeyAgreement.PrivateKey> {

  /** The agreement's copy of its private key. */
  static final class PrivateKey extends AbstractECPrivateKey {
    PrivateKey(ECPrivateKey key) {
      super(key.getS(), key.getParams());
    }
  }

  @Override
  protected void engineInit(Key key, SecureRandom random) throws InvalidKeyException {
    try {
      // Null parameters mean no KDF, so the raw x-coordinate is the secret.
      engineInit(key, null, random);
    } catch (InvalidAlgorithmParameterException e) {
      throw new InvalidKeyException(e);
    }
  }

  @Override
  protected void engineInit(Key key, AlgorithmParameterSpec params, SecureRandom random)
      throws InvalidKeyException, InvalidAlgorithmParameterException {
    if (!(key instanceof ECPrivateKey)) {
      throw new InvalidKeyException("Not an EC private key");
    }
    if (params != null && !(params instanceof KDFParameterSpec)) {
      throw new InvalidAlgorithmParameterException("Unsupported parameters");
    }
    clearState();
    curve = new EllipticCurve(((ECPrivateKey) key).getParams());
    privateKey = new PrivateKey((ECPrivateKey) key);
    kdfParams = algorithmParams = (KDFParameterSpec) params;
    if (kdfParams != null) {
      getKeyDerivationFunction(kdfParams).engineInit(kdfParams);
    }
    // Set last, after the curve, the key copy and the KDF digest were all accepted.
    initialized = true;
  }

  @Override
  SecurityStrength getSecurityStrength() {
    // Strength is half the order's bit length: secp256r1 gives 128, secp384r1 192, and secp521r1
    // 260, which maps to S256_BITS.
    int half = curve.getOrder().bitLength() / 2;
    return half >= 256 ? SecurityStrength.S256_BITS : half >= 192 ? SecurityStrength.S192_BITS
        : half >= 128 ? SecurityStrength.S128_BITS : half >= 112 ? SecurityStrength.S112_BITS
        : SecurityStrength.S80_BITS;
  }

  @Override
  protected Key engineDoPhase(Key key, boolean lastPhase) throws InvalidKeyException {
    if (!initialized) {
      throw new IllegalStateException("Not initialized!");
    }
    if (!lastPhase) {
      throw new IllegalStateException("ECDH has only one phase");
    }
    if (!(key instanceof ECPublicKey)) {
      throw new InvalidKeyException("Not an EC public key");
    }
    BigInteger d = privateKey.getS();
    if (ECCelerate.isSideChannelProtectionEnabled()) {
      // d + r*n gives the same point as d, while the scalar differs from run to run.
      initSecureRandom();
      d = d.add(new BigInteger(64, random).multiply(curve.getOrder()));
    }
    // The peer point is rebuilt on this key's curve; the x-coordinate is encoded at the field's
    // byte length, 32 bytes for secp256r1.
    sharedSecret = curve.toPoint(((ECPublicKey) key).getW()).multiply(d).normalize()
        .getAffineXCoord().getEncoded();
    // There is no intermediate key to hand back.
    return null;
  }
}
