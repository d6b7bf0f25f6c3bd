// Stand-in, written for this project.
package iaik.asn1;

/** An ASN.1 value of some type. */
public class ASN1Object {
  private final ASN type;

  ASN1Object(String typeName) {
    type = new ASN(typeName);
  }

  public ASN getAsnType() {
    return type;
  }
}
