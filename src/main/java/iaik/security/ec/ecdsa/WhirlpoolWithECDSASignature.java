package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using the <code>Whirlpool</code> digest.
 * 
 */
public final class WhirlpoolWithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>Whirlpool</code>.
   */
  public WhirlpoolWithECDSASignature() {
    // The strength of 256 bits is half of Whirlpool's 512-bit digest length.
    super("WHIRLPOOL", SecurityStrength.S256_BITS);
  }
}
