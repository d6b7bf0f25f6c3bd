package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using <code>SHA-512</code> digest.
 * 
 */
public final class SHA512WithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>SHA-512</code>.
   */
  public SHA512WithECDSASignature() {
    // The strength of 256 bits is half of the 512-bit digest length.
    super("SHA-512", SecurityStrength.S256_BITS);
  }
}
