package iaik.security.ec.ecdh;

import iaik.security.ec.common.AbstractECPrivateKey;
import iaik.security.ec.common.EllipticCurve;
import iaik.security.ec.common.HKDF;
import iaik.security.ec.common.HKDFParameterSpec;
import iaik.security.ec.common.KDFParameterSpec;
import iaik.security.ec.common.KeyDerivationFunction;
import iaik.security.ec.common.SecurityStrength;
import iaik.security.ec.common.X963KDFParameterSpec;
import iaik.security.ec.common.X963KeyDerivationFunction;
import iaik.security.ec.provider.ECCelerate;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base class for ECDH key agreement.
 */
abstract class ECDHKeyAgreementBase<T extends AlgorithmParameterSpec, S extends AbstractECPrivateKey>
    extends KeyAgreementSpi {

  T algorithmParams;
  transient S privateKey;
  transient byte[] sharedSecret;
  EllipticCurve curve;
  transient SecureRandom random;
  KDFParameterSpec kdfParams;
  boolean initialized = false;
  private KeyDerivationFunction kdf;
  /**
   * The derived key is kept so the KDF runs at most once per agreement. clearState() zeroes it
   * together with the shared secret.
   */
  private transient byte[] derivedKey;
  private transient SecurityStrength strength;

  /**
   * Sets up the random source used for side-channel protection, if that protection is enabled. The random source is
   * only replaced when none exists yet or the required security strength has changed.
   */
  final void initSecureRandom() {
    if (ECCelerate.isSideChannelProtectionEnabled()) {
      SecurityStrength requiredStrength = getSecurityStrength();
      // A generator is replaced only when none exists yet or the required strength differs from
      // the one it was built for.
      if (random == null || !requiredStrength.equals(strength)) {
        strength = requiredStrength;
        random = SecurityStrength.getSecureRandom(requiredStrength);
      }
    }
  }

  abstract SecurityStrength getSecurityStrength();

  /**
   * Zeroes the secret arrays before dropping them, so key bytes do not stay in memory. Afterwards
   * every generateSecret call fails until the object is initialized again. The curve, the random
   * source and the KDF are kept.
   */
  final void clearState() {
    initialized = false;
    if (sharedSecret != null) {
      Arrays.fill(sharedSecret, (byte) 0);
    }
    if (derivedKey != null) {
      Arrays.fill(derivedKey, (byte) 0);
    }
    algorithmParams = null;
    privateKey = null;
    sharedSecret = null;
    derivedKey = null;
    kdfParams = null;
  }

  /**
   * Engine method: generate a new shared secret.
   * 
   * @return a <code>byte[]</code> containing the newly created shared key
   */
  @Override
  protected byte[] engineGenerateSecret() throws IllegalStateException {
    if (!initialized) {
      throw new IllegalStateException("Not initialized!");
    }
    if (sharedSecret == null) {
      throw new IllegalStateException("Secret generation has not completed yet!");
    }
    // A copy is returned because clearState() zeroes the internal array right after.
    byte[] ss = sharedSecret.clone();

    // this has to be called to clean the internal states
    clearState();
    return ss;
  }

  /**
   * Engine method: generate a new shared secret.
   * 
   * @param sharedSecret
   *          a <code>byte[]</code> receiving the newly created shared key
   * @param offset
   *          offset in the array for storing the secret
   * @return a <code>int</code> containing the number of bytes placed to the secret array
   * @exception IllegalStateException
   *              if this key agreement has not been initialized or is not completed.
   * @exception ShortBufferException
   *              if the buffer is too small to hold the secret
   * 
   */
  @Override
  protected int engineGenerateSecret(byte[] sharedSecret, int offset)
      throws IllegalStateException, ShortBufferException {
    if (!initialized) {
      throw new IllegalStateException("Not initialized!");
    }

    if (this.sharedSecret == null) {
      throw new IllegalStateException("Secret generation has not completed yet!");
    }

    // Free space is counted from offset. For example, a 40-byte buffer with offset 10 holds at
    // most 30 bytes.
    if ((sharedSecret.length - offset) < this.sharedSecret.length) {
      throw new ShortBufferException("Output buffer is too small to hold the secret!");
    }

    int n = this.sharedSecret.length;

    System.arraycopy(this.sharedSecret, 0, sharedSecret, offset, n);

    // this has to be called to clean the internal states
    clearState();

    return n;
  }

  /**
   * The KDF is created on first use from the type of kdfParams and reused while that type stays.
   */
  final KeyDerivationFunction getKeyDerivationFunction(
      KDFParameterSpec kdfParams) {
    if (this.kdf == null || (kdfParams instanceof HKDFParameterSpec) != (this.kdf instanceof HKDF)) {
      if (kdfParams instanceof X963KDFParameterSpec) { 
        this.kdf = new X963KeyDerivationFunction();
      } else if (kdfParams instanceof HKDFParameterSpec) {
        this.kdf = new HKDF();
      }
    }
    return this.kdf;
  }

  /**
   * Generate a new shared secret.
   * 
   * @param algorithm
   *          the algorithm of the key that will be generated
   * @return a shared secret (key) of the specified algorithm
   * @throws IllegalStateException
   *           if this key agreement has not been initialized or is not completed.
   * @throws InvalidKeyException
   *           if the key cannot be generated for that algorithm
   */
  @Override
  protected SecretKey engineGenerateSecret(String algorithm)
      throws IllegalStateException, InvalidKeyException {
    if (!initialized) {
      throw new IllegalStateException("Not initialized!");
    }
    if (this.sharedSecret == null) {
      throw new IllegalStateException("Secret generation has not completed yet!");
    }

    try {
      // The factory is looked up before any derivation. If the algorithm is unknown, the fallback
      // below wraps the raw shared secret and the KDF is never run.
      SecretKeyFactory kf = SecretKeyFactory.getInstance(algorithm);

      if (this.kdfParams == null) {
        throw new IllegalStateException("No KDF parameters have been specified!");
      }

      if (this.derivedKey == null) {
        // The derived key is cloned below because clearState() zeroes this array.
        this.derivedKey = getKeyDerivationFunction(this.kdfParams).engineGenerateKey(this.sharedSecret);
      }

      // Make secret key
      SecretKeySpec secret = new SecretKeySpec(derivedKey.clone(),
          algorithm);

      // this has to be called to clean the internal states
      clearState();

      return kf.generateSecret(secret);
    } catch (NoSuchAlgorithmException nsae) {
      // if the algorithm is not known by the SecretKeyFactory API
      // we return a plain SecretKeySpec of the requested algorithm...
      return new SecretKeySpec(engineGenerateSecret(), algorithm);
    } catch (InvalidKeySpecException ikse) {
      throw new InvalidKeyException("Invalid key: " + ikse, ikse);
    }
  }
  
}
