package com.google.b.a;

/**
 *  Implements RC4, which allows for encryption/decryption of arbitrary amounts of data.
 *  Once initialized, to encrypt data simply call crypt(byte[]) on each block.
 *  To decrypt, reinitialize the cipher with the same parameters, and call crypt(byte[]) on each
 *  block of data. (Decrypted files bear an identical size to the encrypted versions)
 */
public class RC4 {
  /**
   * Permutation state; always holds each value 0..255 exactly once because it is only ever changed
   * by swaps.
   */
  private final byte[] state = new byte[256];

  // Stream indices i and j, kept between calls.
  private int i;
  private int j;

  /**
   * Initialize this cipher with the key array.
   */
  public RC4(byte[] key) {
    for (int i = 0; i < 256; i++) {
      state[i] = (byte) i;
    }

    int j = 0;
    for (int i = 0; i < 256; i++) {
      // An empty key throws ArithmeticException from the modulo; the mask keeps j within 0..255
      // even though Java bytes are signed.
      j = (j + state[i] + key[i % key.length]) & 0xff;
      byte tmp = state[i];
      state[i] = state[j];
      state[j] = tmp;
    }

    // The key schedule above used its own local i and j, so the stream indices start at zero and
    // the first crypt call begins with the first keystream byte.
    this.i = 0;
    this.j = 0;
  }

  /**
   * Encrypt/decrypt the data in place.
   */
  public void crypt(byte[] data) {
    // Reassign to temporaries for performance.
    int i = this.i;
    int j = this.j;

    // The keystream continues from where the previous call stopped, so crypting a buffer in two
    // calls gives the same bytes as one call on the whole buffer.
    for (int index = 0; index < data.length; index++) {
      i = (i + 1) & 0xff;
      j = (j + state[i]) & 0xff;
      byte tmp = state[i];
      state[i] = state[j];
      state[j] = tmp;

      // Masking the signed byte sum keeps the index in range, e.g. -3 + 10 = 7 and 100 + 100 =
      // 200.
      data[index] = (byte) (state[(state[i] + state[j]) & 0xff] ^ data[index]);
    }

    // Restore class-level i and j
    this.i = i;
    this.j = j;
  }
}
