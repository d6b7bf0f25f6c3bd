// Stand-in, written for this project.
package iaik.asn1;

import java.math.BigInteger;

/** An ASN.1 INTEGER. */
public final class INTEGER extends ASN1Object {
  private final BigInteger value;

  public INTEGER(BigInteger value) {
    super("INTEGER");
    this.value = value;
  }

  /** Returns the value, a BigInteger. */
  public Object getValue() {
    return value;
  }
}
