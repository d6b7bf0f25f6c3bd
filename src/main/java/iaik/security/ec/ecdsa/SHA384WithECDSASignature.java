package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using <code>SHA-384</code> digest.
 * 
 */
public final class SHA384WithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>SHA-384</code>.
   */
  public SHA384WithECDSASignature() {
    // The strength of 192 bits is half of the 384-bit digest length.
    super("SHA-384", SecurityStrength.S192_BITS);
  }
}
