package com.google.c.a;

import java.io.IOException;

/**
 * Writer object that can write protos into preset byte arrays without allocating memory.
 */
public final class a_2 {
  
  private final byte[] a;
  private int c;
  private final int b_3;

  private a_2(byte[] buffer, int offset, int length) {
    this.a = buffer;
    c = offset;
    // Exclusive limit: offset 4 and length 10 allow writes at positions 4..13.
    b_3 = offset + length;
  }

  public static a_2 a(byte[] buffer) {
    return a(buffer, 0, buffer.length);
  }

  public static a_2 a(byte[] data, int offset, int length) {
    return new a_2(data, offset, length);
  }

  public void a(int fieldNumber, long ln) throws IOException {
    // Wire type 0 is a varint.
    a(fieldNumber, 0);
    a(ln);
  }

  public void a(int fieldNumber, String field) throws IOException {
    // Wire type 2 is length-delimited: a varint byte count, then the UTF-8 bytes.
    a(fieldNumber, 2);
    a(field);
  }

  public void a(long ln) throws IOException {
    b(ln);
  }

  public void a(String field) throws IOException {
    byte[] bytes = field.getBytes("UTF-8");
    // The prefix counts encoded bytes, not chars, so a multi-byte character is counted correctly.
    b(bytes.length);
    b(bytes);
  }

  public int a() {
    return b_3 - c;
  }

  public void a(byte value) throws IOException {
    if (c == b_3) {
      // Thrown before any write, so a full buffer is left unchanged.
      throw new a_3(c, b_3);
    }
    a[c++] = value;
  }

  public void a(int value) throws IOException {
    a((byte) value);
  }

  public void b(final byte[] value) throws IOException {
    b(value, 0, value.length);
  }

  public void b(final byte[] value, int offset, int length)
      throws IOException {
    // Checked up front, so a write that does not fit copies nothing and the position stays put.
    if (b_3 - c >= length) {
      // We have room in the current buffer.
      System.arraycopy(value, offset, a, c, length);
      c += length;
    } else {
      throw new a_3(c, b_3);
    }
  }

  public void a(int fieldNumber, int wireType) throws IOException {
    b(b.a(fieldNumber, wireType));
  }

  public void b(int value) throws IOException {
    while (true) {
      // Seven bits per byte, high bit set on all but the last; 300 encodes as 0xAC 0x02. A
      // negative int never passes this test until shifted, so it takes five bytes.
      if ((value & ~0x7F) == 0) {
        a(value);
        return;
      } else {
        a((value & 0x7F) | 0x80);
        value >>>= 7;
      }
    }
  }

  public void b(long value) throws IOException {
    while (true) {
      if ((value & ~0x7FL) == 0) {
        a((int) value);
        return;
      } else {
        a(((int) value & 0x7F) | 0x80);
        // Unsigned shift, so a negative long ends after ten bytes instead of looping forever.
        value >>>= 7;
      }
    }
  }

  public static class a_3 extends IOException {
    a_3(int pos, int limit) {
      super(new StringBuilder(
          "CodedOutputStream was writing to a flat byte array and ran out of space (pos ".length() + 31)
          .append("CodedOutputStream was writing to a flat byte array and ran out of space (pos ")
          .append(pos).append(" limit ").append(limit).append(").")
          .toString());
    }
  }
}
