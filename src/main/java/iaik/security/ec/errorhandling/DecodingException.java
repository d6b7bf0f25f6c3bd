/*
 * Checked error of the signature decoders; ECDSA verification rethrows it as SignatureException,
 * keeping message and cause.
 */
package iaik.security.ec.errorhandling;

/** Thrown where encoded data cannot be decoded. */
public final class DecodingException extends Exception {

  public DecodingException(String message) {
    super(message);
  }

  public DecodingException(String message, Throwable cause) {
    super(message, cause);
  }
}
