package iaik.security.ec.common;

import java.security.InvalidAlgorithmParameterException;

/** Derives a key from a shared secret. */
public interface KeyDerivationFunction {

  /** Sets the parameters, refusing an unknown digest. */
  void engineInit(KDFParameterSpec params) throws InvalidAlgorithmParameterException;

  /** Returns the key derived from the shared secret. */
  byte[] engineGenerateKey(byte[] sharedSecret);
}
