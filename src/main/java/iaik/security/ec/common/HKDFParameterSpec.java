/*
 * Holds HKDF's salt and info; null becomes an empty array, so HKDF never sees null, and the arrays
 * given are kept, not copied.
 */
package iaik.security.ec.common;

/** Parameters of HKDF (RFC 5869). */
public final class HKDFParameterSpec extends KDFParameterSpec {
  private final byte[] salt;
  private final byte[] info;

  /** Salt and info may be null. */
  public HKDFParameterSpec(String digestName, byte[] salt, byte[] info, int keyLength) {
    super(digestName, keyLength);
    this.salt = salt == null ? new byte[0] : salt;
    this.info = info == null ? new byte[0] : info;
  }

  byte[] getSalt() {
    return salt;
  }

  byte[] getInfo() {
    return info;
  }
}
