// Stand-in, written for this project.
package iaik.asn1;

/** Thrown where bytes are not a DER encoding. */
public final class CodingException extends Exception {
  CodingException(String message) {
    super(message);
  }
}
