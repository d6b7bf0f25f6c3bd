/*
 * Carries what both key derivations share; the package-private constructor limits subclasses to
 * this package, and the key length counts bytes, e.g. 24 for a DESede key.
 */
package iaik.security.ec.common;

import java.security.spec.AlgorithmParameterSpec;

/** Parameters of X9.63 or HKDF: the digest's JCA name and the key length in bytes. */
public abstract class KDFParameterSpec implements AlgorithmParameterSpec {
  private final String digestName;
  private final int keyLength;

  KDFParameterSpec(String digestName, int keyLength) {
    this.digestName = digestName;
    this.keyLength = keyLength;
  }

  public final String getDigestName() {
    return digestName;
  }

  public final int getKeyLength() {
    return keyLength;
  }
}
