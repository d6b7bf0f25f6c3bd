package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using <code>SHA3-512</code> digest.
 * 
 */
public final class SHA3_512WithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>SHA3-512</code>.
   */
  public SHA3_512WithECDSASignature() {
    // The strength of 256 bits is half of the 512-bit digest length.
    super("SHA3-512", SecurityStrength.S256_BITS);
  }
}
