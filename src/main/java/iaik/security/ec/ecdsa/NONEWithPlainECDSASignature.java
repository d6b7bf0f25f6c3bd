package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature with <code>NONE</code> hash function in plain format.
 * 
 */
public final class NONEWithPlainECDSASignature extends AbstractPlainECDSASignature {

  /**
   * Instantiate new signature without message hashing (80 bits security strength).
   */
  public NONEWithPlainECDSASignature() {
    // The digest is given as an object instead of a name. The strength is fixed at 80 bits.
    super(new NullDigest(), SecurityStrength.S80_BITS);
  }
}
