package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using the <code>SHA3-224</code> digest.
 * 
 */
public final class SHA3_224WithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>SHA3-224</code>.
   */
  public SHA3_224WithECDSASignature() {
    // The strength of 112 bits is half of the 224-bit digest length.
    super("SHA3-224", SecurityStrength.S112_BITS);
  }
}
