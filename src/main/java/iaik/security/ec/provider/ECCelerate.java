/*
 * Registers the ECDSA and ECDH classes with the JCA and holds the process-wide side-channel
 * switch.
 */
package iaik.security.ec.provider;

import java.security.Provider;

/** The provider of the ECDSA signatures and the ECDH key agreement. */
public final class ECCelerate extends Provider {
  /**
   * Static and volatile, so one setting applies to every instance in the JVM and a change is seen
   * by all threads; ECDH blinding and the default post-signing check read it.
   */
  private static volatile boolean sideChannelProtection = true;

  /** Registers each signature and the key agreement under its JCA name. */
  public ECCelerate() {
    super("ECC", "1.0", "ECDSA signatures and ECDH key agreement");
    String[] names = { "SHA1", "SHA", "SHA224", "SHA224", "SHA256", "SHA256", "SHA384", "SHA384",
        "SHA512", "SHA512", "SHA3-224", "SHA3_224", "SHA3-256", "SHA3_256", "SHA3-384", "SHA3_384",
        "SHA3-512", "SHA3_512", "RIPEMD160", "RipeMD160", "WHIRLPOOL", "Whirlpool", "NONE", "NONE" };
    // Pairs of JCA prefix and class prefix: SHA3-256 registers SHA3-256withECDSA as
    // iaik.security.ec.ecdsa.SHA3_256WithECDSASignature, and SHA1 maps to SHAWithECDSASignature.
    for (int i = 0; i < names.length; i += 2) {
      put("Signature." + names[i] + "withECDSA",
          "iaik.security.ec.ecdsa." + names[i + 1] + "WithECDSASignature");
    }
    put("Signature.NONEwithPlainECDSA", "iaik.security.ec.ecdsa.NONEWithPlainECDSASignature");
    put("KeyAgreement.ECDH", "iaik.security.ec.ecdh.ECDHKeyAgreement");
  }

  /** Whether side-channel protection is on; it is by default. */
  public static boolean isSideChannelProtectionEnabled() {
    return sideChannelProtection;
  }

  public static void setSideChannelProtectionEnabled(boolean enabled) {
    sideChannelProtection = enabled;
  }
}
