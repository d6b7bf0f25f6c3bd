/*
 * Holds the X9.63 shared info; null becomes an empty array, so the derivation always hashes a
 * trailer, possibly empty.
 */
package iaik.security.ec.common;

/** Parameters of the ANSI X9.63 key derivation. */
public final class X963KDFParameterSpec extends KDFParameterSpec {
  private final byte[] sharedInfo;

  /** The shared info may be null. */
  public X963KDFParameterSpec(String digestName, byte[] sharedInfo, int keyLength) {
    super(digestName, keyLength);
    this.sharedInfo = sharedInfo == null ? new byte[0] : sharedInfo;
  }

  byte[] getSharedInfo() {
    return sharedInfo;
  }
}
