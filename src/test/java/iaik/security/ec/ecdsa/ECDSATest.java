/*
 * Tests each registered ECDSA name against SunEC, the fixed-length plain format, RFC 6979 nonces
 * against bcprov, the post-signing check, error paths and the DER codec; keys come from the JDK's
 * default EC generator.
 */
package iaik.security.ec.ecdsa;

import static org.junit.Assert.*;

import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.common.AbstractECPrivateKey;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.provider.ECCelerate;
import java.math.BigInteger;
import java.security.*;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.*;
import java.util.Arrays;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.crypto.signers.HMacDSAKCalculator;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.junit.Test;

public class ECDSATest {
  /**
   * Shared with ECDHTest, which imports it with keys.
   */
  public static final Provider EC = new ECCelerate();
  static final byte[] M = "message".getBytes();
  static final SignatureDerCodec DER = SignatureDerCodec.getInstance();

  public static KeyPair keys(String curve) throws Exception {
    KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
    g.initialize(new ECGenParameterSpec(curve));
    return g.generateKeyPair();
  }

  static byte[] sign(Signature s, KeyPair k, byte[] m) throws Exception {
    s.initSign(k.getPrivate());
    s.update(m);
    return s.sign();
  }

  static boolean verify(Signature s, KeyPair k, byte[] m, byte[] sig) throws Exception {
    s.initVerify(k.getPublic());
    s.update(m);
    return s.verify(sig);
  }

  @Test
  public void everyNameSignsAndVerifiesHereAndWithJdk() throws Exception {
    KeyPair k = keys("secp256r1");
    for (String n : new String[] { "SHA1", "SHA224", "SHA256", "SHA384", "SHA512", "SHA3-224",
        "SHA3-256", "SHA3-384", "SHA3-512", "NONE", "RIPEMD160", "WHIRLPOOL", "NONEwithPlain" }) {
      // NONEwithPlain plus ECDSA gives NONEwithPlainECDSA; the rest add withECDSA, e.g.
      // SHA3-256withECDSA.
      String name = n + (n.endsWith("Plain") ? "ECDSA" : "withECDSA");
      Signature s = Signature.getInstance(name, EC);
      byte[] sig = sign(s, k, M);
      assertTrue(name, verify(s, k, M, sig));
      assertFalse(name, verify(s, k, "massage".getBytes(), sig));
      // SHA3-256 has eight characters and is cross-checked, while RIPEMD160 and WHIRLPOOL, with
      // nine, are not.
      if (n.length() < 9) { // the JDK's names
        Signature jdk = Signature.getInstance(name, "SunEC");
        // Both directions: SunEC verifies ours and ours verifies SunEC's.
        assertTrue(name, verify(jdk, k, M, sig) && verify(s, k, M, sign(jdk, k, M)));
      }
    }
  }

  @Test
  public void plainIsPaddedRAndS() throws Exception {
    KeyPair k = keys("secp521r1");
    for (int i = 0; i < 8; i++) { // r or s below 2^520 needs padding about half the time
      byte[] sig = sign(Signature.getInstance("NONEwithPlainECDSA", EC), k, M);
      // secp521r1's order has 521 bits, so r and s take 66 bytes each.
      assertEquals(132, sig.length);
      // Re-encoding as DER lets SunEC check the plain halves.
      byte[] der = DER.encode(new BigInteger(1, Arrays.copyOf(sig, 66)),
          new BigInteger(1, Arrays.copyOfRange(sig, 66, 132)));
      assertTrue(verify(Signature.getInstance("NONEwithECDSA", "SunEC"), k, M, der));
    }
  }

  @Test
  public void deterministicSigningFollowsRfc6979() throws Exception {
    KeyPair k = keys("secp256r1");
    Signature s = Signature.getInstance("SHA256withECDSA", EC);
    Signature none = Signature.getInstance("NONEwithECDSA", EC);
    s.setParameter(new DeterministicSigning());
    none.setParameter(new DeterministicSigning());
    byte[] sig = sign(s, k, M);
    // The same key and message must give the same bytes twice.
    assertArrayEquals(sig, sign(s, k, M));
    // NONE over the SHA-256 hash must match, since NONE uses HMAC-SHA256 for the nonce and takes
    // the 32 bytes unchanged.
    assertArrayEquals(sig, sign(none, k, MessageDigest.getInstance("SHA-256").digest(M)));
    s.setParameter(new DeterministicSigning(new AlgorithmID("SHA-512")));
    // bcprov's RFC 6979 signer with HMAC-SHA512 gives the expected pair from the SHA-512 hash.
    ECDSASigner bc = new ECDSASigner(new HMacDSAKCalculator(new SHA512Digest()));
    bc.init(true, ECUtil.generatePrivateKeyParameter(k.getPrivate()));
    BigInteger[] rs = bc.generateSignature(MessageDigest.getInstance("SHA-512").digest(M));
    assertArrayEquals(DER.encode(rs[0], rs[1]), sign(s, k, M));
    // A null hash restores SHA-256 and false brings back random nonces, so two signatures differ.
    s.setParameter(new DeterministicSigning(null, false));
    assertFalse(Arrays.equals(sign(s, k, M), sign(s, k, M)));
  }

  @Test
  public void checkAfterSigningRejectsASignatureThatDoesNotVerify() throws Exception {
    ECPrivateKey d = (ECPrivateKey) keys("secp256r1").getPrivate();
    ECParameterSpec p = d.getParams();
    // Same scalar and curve, but the order is replaced by the next prime above it with cofactor 1,
    // so the signing arithmetic runs modulo a wrong order; no public key is needed to sign.
    KeyPair bad = new KeyPair(null, new AbstractECPrivateKey(d.getS(), new ECParameterSpec(
        p.getCurve(), p.getGenerator(), p.getOrder().nextProbablePrime(), 1)) { });
    Signature s = Signature.getInstance("SHA256withECDSA", EC);
    // With the check forced off the bad signature is returned; forced on, it is refused.
    DeterministicSigning.setECDSASignatureCheckEnabled(false);
    sign(s, bad, M);
    DeterministicSigning.setECDSASignatureCheckEnabled(true);
    assertThrows(SignatureException.class, () -> sign(s, bad, M));
  }

  @Test
  public void errorPaths() throws Exception {
    KeyPair k = keys("secp256r1");
    KeyPair x = KeyPairGenerator.getInstance("X25519").generateKeyPair();
    Signature s = Signature.getInstance("SHA256withECDSA", EC);
    // X25519 keys are not EC keys, so both inits refuse them.
    assertThrows(InvalidKeyException.class, () -> sign(s, x, M));
    assertThrows(InvalidKeyException.class, () -> verify(s, x, M, M));
    // Null is not a DeterministicSigning.
    assertThrows(InvalidAlgorithmParameterException.class, () -> s.setParameter(null));
    // The message bytes are not DER, so decoding fails.
    assertThrows(SignatureException.class, () -> verify(s, k, M, M));
    Signature plain = Signature.getInstance("NONEwithPlainECDSA", EC);
    // secp256r1 plain signatures need 64 bytes.
    assertThrows(SignatureException.class, () -> verify(plain, k, M, new byte[63]));
    BigInteger n = ((ECPrivateKey) k.getPrivate()).getParams().getOrder();
    BigInteger[] rs = DER.decode(sign(s, k, M));
    // An s of 0 and an s of s + n fail the range check rather than decoding.
    assertFalse(verify(s, k, M, DER.encode(rs[0], BigInteger.ZERO)));
    assertFalse(verify(s, k, M, DER.encode(rs[0], rs[1].add(n))));
  }

  @Test
  public void derCodecRoundTripsJdkSignaturesAndRejectsMalformedOnes() throws Exception {
    byte[] sig = sign(Signature.getInstance("SHA384withECDSA", "SunEC"), keys("secp384r1"), M);
    BigInteger[] rs = DER.decode(sig);
    assertArrayEquals(sig, DER.encode(rs[0], rs[1]));
    for (String hex : new String[] { "020101", "3009020101020101020101", "3006020101040101",
        "010203", "300602010102", "30060201010201010000", "30800201010201010000" }) {
      // Each string starts below 8, so toByteArray adds no sign byte and the bytes are exactly the
      // hex pairs.
      byte[] bad = new BigInteger(hex, 16).toByteArray();
      assertThrows(hex, DecodingException.class, () -> DER.decode(bad));
    }
  }
}
