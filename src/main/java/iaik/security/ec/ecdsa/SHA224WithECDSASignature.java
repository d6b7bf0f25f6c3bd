package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using <code>SHA-224</code> digest.
 * 
 */
public final class SHA224WithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>SHA-224</code>.
   */
  public SHA224WithECDSASignature() {
    // The strength of 112 bits is half of the 224-bit digest length.
    super("SHA-224", SecurityStrength.S112_BITS);
  }
}
