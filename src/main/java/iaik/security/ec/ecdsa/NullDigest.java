/*
 * Buffers everything it is fed and returns it as the hash, then empties itself, so with NONE the
 * caller's input is taken as the hash; the signature code still truncates it to the order's bit
 * length.
 */
package iaik.security.ec.ecdsa;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/** The digest "NONE": its output is its input, a hash made elsewhere. */
final class NullDigest extends MessageDigest {
  private final ByteArrayOutputStream input = new ByteArrayOutputStream();

  NullDigest() {
    super("NONE");
  }

  @Override
  protected void engineUpdate(byte b) {
    input.write(b);
  }

  @Override
  protected void engineUpdate(byte[] b, int offset, int length) {
    input.write(b, offset, length);
  }

  @Override
  protected byte[] engineDigest() {
    byte[] digest = input.toByteArray();
    input.reset();
    return digest;
  }

  @Override
  protected void engineReset() {
    input.reset();
  }
}
