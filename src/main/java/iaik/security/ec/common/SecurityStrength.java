/*
 * Names security levels and builds a DRBG for one of them.
 */
package iaik.security.ec.common;

import java.security.DrbgParameters;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;

/** Security strengths in bits. */
public enum SecurityStrength {
  S80_BITS(80), S112_BITS(112), S128_BITS(128), S192_BITS(192), S256_BITS(256);

  private final int bits;

  SecurityStrength(int bits) {
    this.bits = bits;
  }

  /** Returns a DRBG of the strength, at least 112 bits. */
  public static SecureRandom getSecureRandom(SecurityStrength strength) {
    try {
      // The strength is raised to at least 112, so S80_BITS still gets a 112-bit DRBG; no reseed
      // or prediction-resistance capability and no personalization string are requested.
      return SecureRandom.getInstance("DRBG", DrbgParameters.instantiation(
          Math.max(strength.bits, 112), DrbgParameters.Capability.NONE, null));
    } catch (NoSuchAlgorithmException e) {
      throw new ProviderException(e);
    }
  }
}
