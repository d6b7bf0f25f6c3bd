// Stand-in, written for this project.
package iaik.asn1.structures;

/** Names a digest algorithm by its JCA name, such as "SHA-256". */
public final class AlgorithmID {
  private final String name;

  public AlgorithmID(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
