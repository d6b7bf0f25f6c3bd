/*
 * Derives keys by X9.63: engineInit looks up the digest by name and keeps the parameters;
 * engineGenerateKey, called after it, hashes blocks until the key is full.
 */
package iaik.security.ec.common;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** ANSI X9.63 key derivation: digests of Z || counter || shared info, counter from 1. */
public final class X963KeyDerivationFunction implements KeyDerivationFunction {
  private MessageDigest digest;
  private X963KDFParameterSpec params;

  @Override
  public void engineInit(KDFParameterSpec params) throws InvalidAlgorithmParameterException {
    try {
      digest = MessageDigest.getInstance(params.getDigestName());
    } catch (NoSuchAlgorithmException e) {
      throw new InvalidAlgorithmParameterException(e);
    }
    this.params = (X963KDFParameterSpec) params;
  }

  @Override
  public byte[] engineGenerateKey(byte[] sharedSecret) {
    byte[] key = new byte[params.getKeyLength()];
    for (int done = 0, counter = 1; done < key.length; counter++) {
      digest.update(sharedSecret);
      // The counter goes in as four big-endian bytes, e.g. 00 00 00 01 for the first block.
      digest.update(ByteBuffer.allocate(4).putInt(counter).array());
      digest.update(params.getSharedInfo());
      // digest() also resets the digest, so each block starts clean; 24 bytes with SHA-256 use one
      // 32-byte block, cut to 24.
      byte[] block = digest.digest();
      System.arraycopy(block, 0, key, done, Math.min(block.length, key.length - done));
      done += block.length;
    }
    return key;
  }
}
