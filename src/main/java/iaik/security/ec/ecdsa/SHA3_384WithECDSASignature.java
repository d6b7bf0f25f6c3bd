package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using <code>SHA3-384</code> digest.
 * 
 */
public final class SHA3_384WithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>SHA3-384</code>.
   */
  public SHA3_384WithECDSASignature() {
    // The strength of 192 bits is half of the 384-bit digest length.
    super("SHA3-384", SecurityStrength.S192_BITS);
  }
}
