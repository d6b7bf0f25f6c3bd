// Stand-in, written for this project.
package iaik.asn1;

import java.util.ArrayList;
import java.util.List;

/** An ASN.1 SEQUENCE of components. */
public final class SEQUENCE extends ASN1Object {
  private final List<ASN1Object> components = new ArrayList<>();

  public SEQUENCE() {
    super("SEQUENCE");
  }

  public void addComponent(ASN1Object component) {
    components.add(component);
  }

  public int countComponents() {
    return components.size();
  }

  public ASN1Object getComponentAt(int index) {
    return components.get(index);
  }
}
