/*
 * Signs and verifies ECDSA behind a JCA Signature: update feeds the current digest, sign truncates
 * its hash to the order's bit length and computes (r, s) with a random or RFC 6979 nonce, and
 * verify recomputes the x-coordinate from the decoded pair. An init must come first; setParameter
 * may switch digest and nonce mode, and subclasses pick the digest and may swap the encoding.
 */
package iaik.security.ec.ecdsa;

import iaik.security.ec.common.EllipticCurve;
import iaik.security.ec.common.SecurityStrength;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.provider.ECCelerate;

import java.math.BigInteger;
import java.security.*;
import java.security.interfaces.*;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;

/** ECDSA (FIPS 186-4) over a digest, with DER-encoded signatures. */
abstract class AbstractECDSASignature extends SignatureSpi {
  /**
   * Construction digest, restored when DeterministicSigning names no hash.
   */
  private final MessageDigest ownDigest;
  private final SecurityStrength strength;
  private MessageDigest digest;
  private boolean deterministic;
  private BigInteger d;
  private ECPoint q;
  /**
   * DER unless a plain subclass replaces it with itself.
   */
  SignatureEncoding encoding = SignatureDerCodec.getInstance();
  EllipticCurve curve;

  AbstractECDSASignature(String digestName, SecurityStrength strength) {
    this(getDigest(digestName), strength);
  }

  AbstractECDSASignature(MessageDigest digest, SecurityStrength strength) {
    this.ownDigest = this.digest = digest;
    this.strength = strength;
  }

  /** Returns the digest from the installed providers, else from bcprov. */
  private static MessageDigest getDigest(String name) {
    try {
      return MessageDigest.getInstance(name);
    } catch (NoSuchAlgorithmException e) {
      try {
        return MessageDigest.getInstance(name, new BouncyCastleProvider());
      } catch (NoSuchAlgorithmException e2) {
        // Absent from both becomes a ProviderException, which setParameter reports as
        // InvalidAlgorithmParameterException.
        throw new ProviderException(e2);
      }
    }
  }

  @Override
  protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
    if (!(key instanceof ECPrivateKey)) {
      throw new InvalidKeyException("Not an EC private key");
    }
    curve = new EllipticCurve(((ECPrivateKey) key).getParams());
    d = ((ECPrivateKey) key).getS();
    // Clears SignatureSpi's appRandom so a random from an earlier initSign is not reused; reset
    // drops data fed before this init.
    appRandom = null;
    digest.reset();
  }

  @Override
  protected void engineInitSign(PrivateKey key, SecureRandom random) throws InvalidKeyException {
    // The one-argument init clears appRandom, so the random is stored after it.
    engineInitSign(key);
    appRandom = random;
  }

  @Override
  protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
    if (!(key instanceof ECPublicKey)) {
      throw new InvalidKeyException("Not an EC public key");
    }
    curve = new EllipticCurve(((ECPublicKey) key).getParams());
    q = curve.toPoint(((ECPublicKey) key).getW());
    digest.reset();
  }

  @Override
  protected void engineUpdate(byte b) {
    digest.update(b);
  }

  @Override
  protected void engineUpdate(byte[] b, int offset, int length) {
    digest.update(b, offset, length);
  }

  /** Returns the byte length of the curve order n. */
  final int length() {
    // Rounds up: 256 bits give 32 bytes, 521 bits give 66.
    return (curve.getOrder().bitLength() + 7) / 8;
  }

  /** Returns the leftmost bits of the hash, up to the bit length of n, as an integer. */
  private BigInteger bitsToInt(byte[] hash) {
    BigInteger e = new BigInteger(1, hash);
    // SHA-512 on secp256r1 gives excess 256, keeping the top 256 bits; SHA-1's 160 bits there give
    // a negative excess and stay whole.
    int excess = hash.length * 8 - curve.getOrder().bitLength();
    return excess > 0 ? e.shiftRight(excess) : e;
  }

  @Override
  protected byte[] engineSign() throws SignatureException {
    BigInteger n = curve.getOrder();
    // digest() also resets the digest, so the next signature starts empty.
    BigInteger e = bitsToInt(digest.digest());
    BigInteger k;
    if (deterministic) {
      k = deterministicK(e);
    } else {
      if (appRandom == null) {
        // Without a caller's random, a DRBG of this class's strength is made and kept until the
        // next initSign.
        appRandom = SecurityStrength.getSecureRandom(strength);
      }
      // The 64 extra bits make the reduction's bias negligible; mod (n − 1) plus 1 puts k in 1 to
      // n − 1.
      k = new BigInteger(n.bitLength() + 64, appRandom).mod(n.subtract(BigInteger.ONE)).add(BigInteger.ONE);
    }
    BigInteger r = curve.getGenerator().multiply(k).normalize().getAffineXCoord().toBigInteger().mod(n);
    BigInteger s = k.modInverse(n).multiply(e.add(d.multiply(r))).mod(n);
    // Null means the check follows side-channel protection, while true or false override it; it
    // verifies against d·G, so it needs no public key and catches results inconsistent with the
    // key's parameters.
    Boolean check = DeterministicSigning.isSignatureCheckEnabled();
    if ((check == null ? ECCelerate.isSideChannelProtectionEnabled() : check)
        && !verify(e, r, s, curve.getGenerator().multiply(d))) {
      throw new SignatureException("Signature check after signing failed");
    }
    return encoding.encode(r, s);
  }

  /** Returns k as in RFC 6979, section 3.2, with the HMAC of the message's digest. */
  private BigInteger deterministicK(BigInteger e) throws SignatureException {
    BigInteger n = curve.getOrder();
    int length = length();
    String name = digest.getAlgorithm();
    // NONE gives HMAC-SHA256, so NONE over a SHA-256 hash matches SHA256withECDSA; SHA becomes
    // SHA1, and SHA-384 becomes SHA384.
    name = name.equals("NONE") ? "SHA256" : name.equals("SHA") ? "SHA1" : name.replace("SHA-", "SHA");
    try {
      Mac mac;
      try {
        mac = Mac.getInstance("Hmac" + name);
      } catch (NoSuchAlgorithmException notInstalled) {
        mac = Mac.getInstance("Hmac" + name, new BouncyCastleProvider());
      }
      // The private key and the hash mod n, each padded to the order's byte length.
      byte[] x = BigIntegers.asUnsignedByteArray(length, d);
      byte[] h = BigIntegers.asUnsignedByteArray(length, e.mod(n));
      // V starts as hLen bytes of 0x01 and K as hLen zero bytes.
      byte[] v = new byte[mac.getMacLength()];
      Arrays.fill(v, (byte) 1);
      byte[] key = new byte[v.length];
      // Two rounds with separator byte 0, then 1: K = HMAC_K(V || i || x || h), then V =
      // HMAC_K(V).
      for (int i = 0; i < 2; i++) {
        mac.init(new SecretKeySpec(key, "HMAC"));
        mac.update(v);
        mac.update((byte) i);
        mac.update(x);
        key = mac.doFinal(h);
        mac.init(new SecretKeySpec(key, "HMAC"));
        v = mac.doFinal(v);
      }
      while (true) {
        byte[] t = new byte[0];
        // T grows by whole V blocks up to the order's byte length: 66 bytes on secp521r1 take
        // three SHA-256 blocks.
        while (t.length < length) {
          v = mac.doFinal(v);
          t = Arrays.concatenate(t, v);
        }
        BigInteger k = bitsToInt(t);
        // A candidate outside 1 to n − 1 refreshes K with V || 0x00, then V, and tries again.
        if (k.signum() > 0 && k.compareTo(n) < 0) {
          return k;
        }
        key = mac.doFinal(Arrays.append(v, (byte) 0));
        mac.init(new SecretKeySpec(key, "HMAC"));
        v = mac.doFinal(v);
      }
    } catch (GeneralSecurityException ex) {
      throw new SignatureException("No HMAC for " + name, ex);
    }
  }

  private boolean verify(BigInteger e, BigInteger r, BigInteger s, ECPoint q) {
    BigInteger n = curve.getOrder();
    // Range checks come before any inversion, so s = 0 or s + n never verifies.
    if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
      return false;
    }
    BigInteger w = s.modInverse(n);
    ECPoint x = curve.getGenerator().multiply(e.multiply(w).mod(n)).add(q.multiply(r.multiply(w).mod(n)))
        .normalize();
    return !x.isInfinity() && x.getAffineXCoord().toBigInteger().mod(n).equals(r);
  }

  @Override
  protected boolean engineVerify(byte[] signature) throws SignatureException {
    // Hashing first resets the digest even when decoding then fails.
    byte[] hash = digest.digest();
    try {
      BigInteger[] rs = encoding.decode(signature);
      return verify(bitsToInt(hash), rs[0], rs[1], q);
    } catch (DecodingException e) {
      throw new SignatureException(e.getMessage(), e);
    }
  }

  /** Takes DeterministicSigning only. */
  @Override
  protected void engineSetParameter(AlgorithmParameterSpec params)
      throws InvalidAlgorithmParameterException {
    if (!(params instanceof DeterministicSigning)) {
      throw new InvalidAlgorithmParameterException("Only DeterministicSigning is supported");
    }
    DeterministicSigning spec = (DeterministicSigning) params;
    try {
      // A null hash restores the construction digest; otherwise one is looked up by name.
      digest = spec.getHash() == null ? ownDigest : getDigest(spec.getHash().getName());
    } catch (ProviderException e) {
      throw new InvalidAlgorithmParameterException(e);
    }
    digest.reset();
    deterministic = spec.isDeterministic();
  }

  @Override
  @Deprecated
  protected void engineSetParameter(String param, Object value) {
    throw new UnsupportedOperationException();
  }

  @Override
  @Deprecated
  protected Object engineGetParameter(String param) {
    throw new UnsupportedOperationException();
  }
}
