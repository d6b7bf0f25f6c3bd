// Stand-in, written for this project; bcprov does the DER work.
package iaik.asn1;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/** DER encoding and decoding of INTEGER and SEQUENCE values. */
public final class DerCoder {
  /** Encodes an INTEGER, or a SEQUENCE of such values, in DER. */
  public static byte[] encode(ASN1Object object) {
    try {
      return toPrimitive(object).getEncoded(ASN1Encoding.DER);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Decodes one DER value that fills all of the bytes. */
  public static ASN1Object decode(byte[] der) throws CodingException {
    ASN1Primitive primitive;
    try {
      primitive = ASN1Primitive.fromByteArray(der);
      if (!Arrays.equals(primitive.getEncoded(ASN1Encoding.DER), der)) {
        throw new CodingException("Not DER");
      }
    } catch (IOException | RuntimeException e) {
      throw new CodingException("Not DER: " + e.getMessage());
    }
    return fromPrimitive(primitive);
  }

  private static ASN1Primitive toPrimitive(ASN1Object object) {
    if (object instanceof INTEGER) {
      return new ASN1Integer((BigInteger) ((INTEGER) object).getValue());
    }
    // Any type other than INTEGER fails this cast, while the IAIK DerCoder encodes every ASN.1
    // type.
    SEQUENCE sequence = (SEQUENCE) object;
    ASN1EncodableVector components = new ASN1EncodableVector();
    for (int i = 0; i < sequence.countComponents(); i++) {
      components.add(toPrimitive(sequence.getComponentAt(i)));
    }
    return new DERSequence(components);
  }

  private static ASN1Object fromPrimitive(ASN1Primitive primitive) {
    if (primitive instanceof ASN1Integer) {
      return new INTEGER(((ASN1Integer) primitive).getValue());
    }
    if (primitive instanceof ASN1Sequence) {
      SEQUENCE sequence = new SEQUENCE();
      for (var component : (ASN1Sequence) primitive) {
        sequence.addComponent(fromPrimitive(component.toASN1Primitive()));
      }
      return sequence;
    }
    // Other types keep their name only, as in "OCTET STRING" from DEROctetString.
    String name = primitive.getClass().getSimpleName().replaceFirst("^(ASN1|DER|DL|BER)", "");
    // Content of these types is dropped, while IAIK decodes each into its own class with its
    // value.
    return new ASN1Object(name.replaceAll("(?<=.)(?=[A-Z])", " ").toUpperCase());
  }
}
