/*
 * Implemented by the DER codec and by the plain signatures; decode refuses malformed input with
 * DecodingException.
 */
package iaik.security.ec.ecdsa;

import iaik.security.ec.errorhandling.DecodingException;

import java.math.BigInteger;

/** A format of ECDSA signatures (r, s). */
interface SignatureEncoding {

  byte[] encode(BigInteger r, BigInteger s);

  /** Returns { r, s }. */
  BigInteger[] decode(byte[] signature) throws DecodingException;
}
