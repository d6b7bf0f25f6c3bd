package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using <code>SHA-256</code> digest.
 * 
 */
public final class SHA256WithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>SHA-256</code>.
   */
  public SHA256WithECDSASignature() {
    // The strength of 128 bits is half of the 256-bit digest length.
    super("SHA-256", SecurityStrength.S128_BITS);
  }
}
