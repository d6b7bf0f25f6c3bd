/*
 * Tests ECDH against SunEC's raw secret, against bcprov's X9.63 and HKDF generators and along its
 * error paths, using the provider and key helper of ECDSATest.
 */
package iaik.security.ec.ecdh;

import static iaik.security.ec.ecdsa.ECDSATest.EC;
import static iaik.security.ec.ecdsa.ECDSATest.keys;
import static org.junit.Assert.*;

import iaik.security.ec.common.*;
import iaik.security.ec.provider.ECCelerate;
import java.security.*;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import javax.crypto.*;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.*;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.*;
import org.bouncycastle.crypto.params.*;
import org.junit.Test;

public class ECDHTest {
  static final byte[] INFO = "info".getBytes(), SALT = "salt".getBytes();

  /**
   * Null parameters give the raw secret; the first pair's private key agrees with the second
   * pair's public key in one phase.
   */
  static KeyAgreement agree(KeyAgreement ka, KeyPair a, KeyPair b, KDFParameterSpec p) throws Exception {
    ka.init(a.getPrivate(), p);
    ka.doPhase(b.getPublic(), true);
    return ka;
  }

  static KeyAgreement ours() throws Exception {
    return KeyAgreement.getInstance("ECDH", EC);
  }

  @Test
  public void rawSecretEqualsPeersAndJdkWithSideChannelProtectionOnAndOff() throws Exception {
    for (String curve : new String[] { "secp256r1", "secp384r1" }) {
      KeyPair a = keys(curve), b = keys(curve);
      byte[] jdk = agree(KeyAgreement.getInstance("ECDH", "SunEC"), a, b, null).generateSecret();
      // The roles are swapped against the SunEC run, so equality also shows both sides reach one
      // secret.
      assertArrayEquals(jdk, agree(ours(), b, a, null).generateSecret());
      ECCelerate.setSideChannelProtectionEnabled(false);
      byte[] unprotected = agree(ours(), a, b, null).generateSecret();
      // Protection is restored before asserting, so a failure does not leave it off for later
      // tests.
      ECCelerate.setSideChannelProtectionEnabled(true);
      assertArrayEquals(jdk, unprotected);
      assertArrayEquals(jdk, agree(ours(), a, b, new X963KDFParameterSpec("SHA-256", INFO, 24))
          .generateSecret("AES").getEncoded());
    }
  }

  static void assertDESede(DerivationFunction bc, DerivationParameters p, KeyAgreement ka) throws Exception {
    byte[] expected = new byte[24];
    // bcprov derives the expected 24 bytes from z; the agreement's DESede key must equal them
    // after parity adjustment.
    bc.init(p);
    bc.generateBytes(expected, 0, 24);
    SecretKeyFactory f = SecretKeyFactory.getInstance("DESede"); // sets the parity bits
    assertArrayEquals(f.generateSecret(new SecretKeySpec(expected, "DESede")).getEncoded(),
        ka.generateSecret("DESede").getEncoded());
  }

  @Test
  public void x963AndHkdfDeriveAsBouncyCastle() throws Exception {
    KeyPair a = keys("secp256r1"), b = keys("secp256r1");
    byte[] z = agree(KeyAgreement.getInstance("ECDH", "SunEC"), a, b, null).generateSecret();
    KeyAgreement ka = ours();
    // KDF2BytesGenerator counts from 1 and puts the shared info after the counter, the same layout
    // as X963KeyDerivationFunction.
    assertDESede(new KDF2BytesGenerator(new SHA256Digest()), new KDFParameters(z, INFO),
        agree(ka, a, b, new X963KDFParameterSpec("SHA-256", INFO, 24)));
    // the same object: the KDF follows the type of the parameters
    assertDESede(new HKDFBytesGenerator(new SHA256Digest()), new HKDFParameters(z, SALT, INFO),
        agree(ka, a, b, new HKDFParameterSpec("SHA-256", SALT, INFO, 24)));
  }

  @Test
  public void errorPaths() throws Exception {
    KeyPair a = keys("secp256r1"), b = keys("secp256r1");
    KeyAgreement ka = ours();
    // A public key and, below, a curve spec in place of KDF parameters are both refused.
    assertThrows(InvalidKeyException.class, () -> ka.init(a.getPublic()));
    assertThrows(InvalidAlgorithmParameterException.class,
        () -> ka.init(a.getPrivate(), new ECGenParameterSpec("secp256r1")));
    ka.init(a.getPrivate());
    assertThrows(InvalidKeyException.class, () -> ka.doPhase(b.getPrivate(), true));
    assertThrows(IllegalStateException.class, () -> ka.doPhase(b.getPublic(), false));
    ka.doPhase(b.getPublic(), true);
    byte[] buffer = new byte[40];
    // A 40-byte buffer at offset 9 leaves 31 bytes, one short of the 32-byte secp256r1 secret.
    assertThrows(ShortBufferException.class, () -> ka.generateSecret(buffer, 9));
    // The failed call keeps the secret, so offset 8 with 32 bytes free succeeds.
    assertEquals(32, ka.generateSecret(buffer, 8));
    // The successful call consumed the secret, so another one needs a new doPhase.
    assertThrows(IllegalStateException.class, () -> ka.generateSecret());
    // A fresh raw agreement on the same object must match the bytes written at offset 8.
    assertArrayEquals(agree(ka, a, b, null).generateSecret(), Arrays.copyOfRange(buffer, 8, 40));
  }
}
