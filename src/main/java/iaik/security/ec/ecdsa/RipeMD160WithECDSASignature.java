package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using <code>RIPEMD-160</code> digest.
 * 
 */
public final class RipeMD160WithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>RIPEMD-160</code>.
   */
  public RipeMD160WithECDSASignature() {
    // The strength of 80 bits is half of the 160-bit digest length.
    super("RIPEMD160", SecurityStrength.S80_BITS);
  }
}
