// Stand-in, written for this project.
package iaik.asn1;

/** The ASN.1 type of an object, known by its name. */
public final class ASN {
  private final String name;

  ASN(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
