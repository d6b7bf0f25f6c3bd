package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature with <code>NONE</code> hash function.
 * 
 */
public final class NONEWithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature without message hashing (80 bits security strength).
   */
  public NONEWithECDSASignature() {
    // The digest is given as an object instead of a name. The strength is fixed at 80 bits.
    super(new NullDigest(), SecurityStrength.S80_BITS);
  }
}
