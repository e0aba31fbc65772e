package com.google.c.a;

/**
 * Protobuf wire-format helper used by CodedOutputByteBufferNano.
 */
public final class WireFormatNano {

  private WireFormatNano() {
  }

  /**
   * The tag written before a field: the field number in the high bits, the wire type in the low
   * three.
   */
  public static int makeTag(int fieldNumber, int wireType) {
    // Field 1 with wire type 2 gives (1 << 3) | 2 = 10.
    return (fieldNumber << 3) | wireType;
  }
}
