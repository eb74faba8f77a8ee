/*
 * Reads little-endian (least significant byte first) 16- and 32-bit TIFF values from the stream at
 * an offset or from byte arrays already read.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

public class LittleEndianTiffReader extends TiffByteReader {
    public LittleEndianTiffReader(RandomAccessReader tiffStream) {
        super(tiffStream);
    }
  private static int toUnsigned(byte value) {
    return (value < 0) ? ('Ā' + value) : value;
  }

  @Override
  int readShortAt(int offset) {
    setPosition(offset);
    return getStream().read() | (getStream().read() << 8);
  }
  
  @Override
  int bytesToShort(byte[] source, int pos) {
    // The first byte is the low byte: bytes 0x34, 0x12 give 0x1234.
    return toUnsigned(source[pos]) + (toUnsigned(source[pos + 1]) << 8);
  }
  @Override
  int bytesToInt(byte[] b, int offset) {
    // offset++ advances only the local parameter, so the caller's index is unchanged.
    return toUnsigned(b[offset++]) + (toUnsigned(b[offset++]) << 8) +
      (toUnsigned(b[offset++]) << 16) + (toUnsigned(b[offset++]) << 24);
  }
  
  @Override
  public int readLong(int offset) {
    setPosition(offset);
    return getStream().read() | (getStream().read() << 8) |
      (getStream().read() << 16) | (getStream().read() << 24);
  }
}
