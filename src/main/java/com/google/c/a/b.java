package com.google.c.a;

/**
 * Protobuf wire-format helper used by a_2.
 */
public final class b {

  private b() {
  }

  /**
   * The tag written before a field: the field number in the high bits, the wire type in the low
   * three.
   */
  public static int a(int fieldNumber, int wireType) {
    return (fieldNumber << 3) | wireType;
  }
}
