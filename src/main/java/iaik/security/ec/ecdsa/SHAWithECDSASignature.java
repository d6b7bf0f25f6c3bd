package iaik.security.ec.ecdsa;

import iaik.security.ec.common.SecurityStrength;

/**
 * Signature using <code>SHA-1</code> digest.
 * 
 */
public final class SHAWithECDSASignature extends AbstractECDSASignature {

  /**
   * Instantiate new signature using <code>SHA-1</code>.
   */
  public SHAWithECDSASignature() {
    // The name "SHA" is passed as is. Strength is 80 bits for the 160-bit digest.
    super("SHA", SecurityStrength.S80_BITS);
  }
}
