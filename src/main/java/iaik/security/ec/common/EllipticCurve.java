/*
 * Turns a key's JCA curve parameters into a bcprov parameter spec once, then serves its order n,
 * its base point G and the conversion of JCA points onto it, so callers do their point arithmetic
 * in bcprov.
 */
package iaik.security.ec.common;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import org.bouncycastle.jcajce.provider.asymmetric.util.EC5Util;
import org.bouncycastle.math.ec.ECPoint;

/** A curve over a prime field with its base point, its arithmetic done by bcprov. */
public final class EllipticCurve {
  private final org.bouncycastle.jce.spec.ECParameterSpec spec;

  /** Takes the curve of a key's parameters; another field than a prime one is refused. */
  public EllipticCurve(ECParameterSpec params) throws InvalidKeyException {
    // Only prime-field curves pass; a binary-field curve is refused before any conversion.
    if (!(params.getCurve().getField() instanceof ECFieldFp)) {
      throw new InvalidKeyException("Not a curve over a prime field");
    }
    spec = EC5Util.convertSpec(params);
  }

  public BigInteger getOrder() {
    return spec.getN();
  }

  public ECPoint getGenerator() {
    return spec.getG();
  }

  /** Returns the point of this curve with the coordinates of w. */
  public ECPoint toPoint(java.security.spec.ECPoint w) {
    return EC5Util.convertPoint(spec.getCurve(), w);
  }
}
