/*
 * Serializes protobuf fields into a fixed slice of a caller-supplied byte array. Space runs from
 * the start offset up to offset plus length, and `position` advances with each byte written. Typed
 * writers emit a tag through `writeTag` (built by `WireFormatNano.makeTag`) and then the value as
 * a varint or as length-prefixed bytes. Any write that would pass `limit` throws
 * `OutOfSpaceException` instead of growing the buffer.
 */
package com.google.c.a;

import java.io.IOException;

/**
 * Writer object that can write protos into preset byte arrays without allocating memory.
 */
public final class CodedOutputByteBufferNano {
  
  private final byte[] buffer;
  private int position;
  /**
   * Exclusive end of the writable slice; for offset 4 and length 10 the bytes 4..13 can be
   * written.
   */
  private final int limit;

  private CodedOutputByteBufferNano(byte[] buffer, int offset, int length) {
    this.buffer = buffer;
    position = offset;
    limit = offset + length;
  }

  public static CodedOutputByteBufferNano newInstance(byte[] buffer) {
    return newInstance(buffer, 0, buffer.length);
  }

  public static CodedOutputByteBufferNano newInstance(byte[] data, int offset, int length) {
    return new CodedOutputByteBufferNano(data, offset, length);
  }

  public void writeInt64(int fieldNumber, long ln) throws IOException {
    // Wire type 0 is the protobuf varint encoding.
    writeTag(fieldNumber, 0);
    writeInt64NoTag(ln);
  }

  public void writeString(int fieldNumber, String field) throws IOException {
    // Wire type 2 is length-delimited: a varint byte count followed by the bytes.
    writeTag(fieldNumber, 2);
    writeStringNoTag(field);
  }

  public void writeInt64NoTag(long ln) throws IOException {
    writeRawVarint64(ln);
  }

  public void writeStringNoTag(String field) throws IOException {
    // The prefix counts UTF-8 bytes, not chars, so a two-byte character adds 2 to the length.
    byte[] bytes = field.getBytes("UTF-8");
    writeRawVarint32(bytes.length);
    writeRawBytes(bytes);
  }

  public int spaceLeft() {
    return limit - position;
  }

  public void writeRawByte(byte value) throws IOException {
    // A varint that runs out of room mid-way leaves its earlier bytes written and `position`
    // advanced.
    if (position == limit) {
      throw new OutOfSpaceException(position, limit);
    }
    buffer[position++] = value;
  }

  public void writeRawByte(int value) throws IOException {
    writeRawByte((byte) value);
  }

  public void writeRawBytes(final byte[] value) throws IOException {
    writeRawBytes(value, 0, value.length);
  }

  public void writeRawBytes(final byte[] value, int offset, int length)
      throws IOException {
    // Room is checked before copying, so a too-long array writes nothing.
    if (limit - position >= length) {
      // We have room in the current buffer.
      System.arraycopy(value, offset, buffer, position, length);
      position += length;
    } else {
      throw new OutOfSpaceException(position, limit);
    }
  }

  public void writeTag(int fieldNumber, int wireType) throws IOException {
    writeRawVarint32(WireFormatNano.makeTag(fieldNumber, wireType));
  }

  public void writeRawVarint32(int value) throws IOException {
    while (true) {
      // Seven bits per byte, low group first, high bit set on all but the last; 300 becomes 0xAC
      // then 0x02.
      if ((value & ~0x7F) == 0) {
        writeRawByte(value);
        return;
      } else {
        writeRawByte((value & 0x7F) | 0x80);
        // The unsigned shift lets negative values end; a negative int takes 5 bytes.
        value >>>= 7;
      }
    }
  }

  public void writeRawVarint64(long value) throws IOException {
    while (true) {
      // A negative long shifts down through all 64 bits and so takes 10 bytes.
      if ((value & ~0x7FL) == 0) {
        writeRawByte((int) value);
        return;
      } else {
        // Only the low 7 bits are kept, so narrowing to int first loses nothing.
        writeRawByte(((int) value & 0x7F) | 0x80);
        value >>>= 7;
      }
    }
  }

  public static class OutOfSpaceException extends IOException {
    OutOfSpaceException(int pos, int limit) {
      super(new StringBuilder(
          "CodedOutputStream was writing to a flat byte array and ran out of space (pos ".length() + 31)
          .append("CodedOutputStream was writing to a flat byte array and ran out of space (pos ")
          .append(pos).append(" limit ").append(limit).append(").")
          .toString());
    }
  }
}
