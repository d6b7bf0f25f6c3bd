/*
 * Derives keys by HKDF: engineInit picks the HMAC by the digest's name and must come before
 * engineGenerateKey, which rekeys one Mac first with the salt, then with the extracted key.
 */
package iaik.security.ec.common;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.ProviderException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HKDF (RFC 5869): extract, then expand, with the HMAC of the digest. */
public final class HKDF implements KeyDerivationFunction {
  private Mac mac;
  private HKDFParameterSpec params;

  @Override
  public void engineInit(KDFParameterSpec params) throws InvalidAlgorithmParameterException {
    try {
      // SHA-256, for example, gives HmacSHA256.
      mac = Mac.getInstance("Hmac" + params.getDigestName().replace("SHA-", "SHA"));
    } catch (GeneralSecurityException e) {
      throw new InvalidAlgorithmParameterException(e);
    }
    this.params = (HKDFParameterSpec) params;
  }

  @Override
  public byte[] engineGenerateKey(byte[] sharedSecret) {
    byte[] salt = params.getSalt();
    byte[] key = new byte[params.getKeyLength()];
    try {
      // An empty salt becomes zero bytes as long as the HMAC output.
      mac.init(new SecretKeySpec(salt.length > 0 ? salt : new byte[mac.getMacLength()], "HMAC"));
      mac.init(new SecretKeySpec(mac.doFinal(sharedSecret), "HMAC"));
      byte[] block = {};
      // Each block is the HMAC, under the extracted key, of the previous block, the info and the
      // counter byte; 40 bytes with SHA-256 take 32 from block 1 and 8 from block 2.
      for (int done = 0, i = 1; done < key.length; i++, done += block.length) {
        mac.update(block);
        mac.update(params.getInfo());
        block = mac.doFinal(new byte[] { (byte) i });
        System.arraycopy(block, 0, key, done, Math.min(block.length, key.length - done));
      }
    } catch (GeneralSecurityException e) {
      throw new ProviderException(e);
    }
    return key;
  }
}
