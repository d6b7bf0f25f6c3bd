/*
 * Holds an EC private key as its scalar s and curve parameters, reporting the algorithm EC;
 * subclasses only supply a constructor. Format and encoding are both null, so such a key yields no
 * bytes to store or send.
 */
package iaik.security.ec.common;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;

/** Base of the provider's EC private keys, which have no encoding. */
public abstract class AbstractECPrivateKey implements ECPrivateKey {
  private final BigInteger s;
  private final transient ECParameterSpec params;

  protected AbstractECPrivateKey(BigInteger s, ECParameterSpec params) {
    this.s = s;
    this.params = params;
  }

  @Override
  public BigInteger getS() {
    return s;
  }

  @Override
  public ECParameterSpec getParams() {
    return params;
  }

  @Override
  public String getAlgorithm() {
    return "EC";
  }

  @Override
  public String getFormat() {
    return null;
  }

  @Override
  public byte[] getEncoded() {
    return null;
  }
}
