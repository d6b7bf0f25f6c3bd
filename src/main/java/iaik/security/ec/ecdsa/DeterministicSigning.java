package iaik.security.ec.ecdsa;

import iaik.asn1.structures.AlgorithmID;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Special parameter to specify that signatures should be generated deterministically.
 * 
 */
public final class DeterministicSigning implements AlgorithmParameterSpec {

  /** Switch to enable or disable the signature check after signing globally. */
  private static Boolean signatureCheckEnabled = null;

  /**
   * Enable or disable the check of a signature after it has been generated.
   * 
   * @param enabled
   *          Enable or disable a signature check after generation of a signature.
   */
  public static void setECDSASignatureCheckEnabled(boolean enabled) {
    // This setting is static, so it applies to all signatures in the JVM. Boxed so that null can
    // mean "never set", as distinct from false.
    signatureCheckEnabled = enabled;
  }
  
  /** Returns the global signature check setting, or <code>null</code> if it has not been set. */
  static Boolean isSignatureCheckEnabled() {
    return signatureCheckEnabled;
  }
  
  /** Switch to enable or disable deterministic signature generation. */
  private final boolean deterministic;
  
  /** Specify a specific hash function that should be used for message hashing. */
  private final AlgorithmID hash;

  /**
   * Instantiate {@link DeterministicSigning} parameters with the specified hash function and enable
   * deterministic behavior.
   * 
   * @param hash
   *          The hash function algorithm identifier.
   */
  public DeterministicSigning(AlgorithmID hash) {
    this(hash, true);
  }

  /**
   * Enable deterministic signature generation without specifying a hash function.
   */
  public DeterministicSigning() {
    // The hash stays null, so this spec does not fix a digest.
    this(null, true);
  }

  /**
   * Enable or disable deterministic signature generation specifying a hash function.
   * 
   * @param hash
   *          The hash function algorithm identifier. May be <code>null</code>.
   * @param deterministic
   *          If <code>true</code>, ECDSA signatures are generated deterministically.
   */
  public DeterministicSigning(AlgorithmID hash, boolean deterministic) {
    // The hash may be null. It is stored even when deterministic is false.
    this.hash = hash;
    this.deterministic = deterministic;
  }

  /**
   * Whether to use deterministic signature generation or not.
   * 
   * @return Whether signatures are generated deterministically or not.
   */
  final boolean isDeterministic() {
    return deterministic;
  }

  /**
   * The hash function that should be used to compute message digests.
   * 
   * @return The hash function algorithm identifier. May be <code>null</code>
   */
  final AlgorithmID getHash() {
    return hash;
  }
}
