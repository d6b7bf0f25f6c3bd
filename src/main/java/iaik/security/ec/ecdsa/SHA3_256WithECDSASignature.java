package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using <code>SHA3-256</code> digest.
 * 
 */
public final class SHA3_256WithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>SHA3-256</code>.
   */
  public SHA3_256WithECDSASignature() {
    // The strength of 128 bits is half of the 256-bit digest length.
    super("SHA3-256", SecurityStrength.S128_BITS);
  }
}
