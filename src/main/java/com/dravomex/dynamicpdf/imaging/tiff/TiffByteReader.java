/*
 * Wraps a RandomAccessReader so that byte-order subclasses can decode TIFF values; each positioned
 * read calls setPosition first, so offsets can be read in any order.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

public abstract class TiffByteReader {
    private RandomAccessReader stream;
    
    protected TiffByteReader(RandomAccessReader tiffStream) {
        stream = tiffStream;
    }
    
    abstract int readShortAt(int offset);
    
    abstract int bytesToShort(byte[] source, int offset);
  public abstract int readLong(int offset);
  RandomAccessReader getStream() {
    return stream;
  }
  
  void readBytes(int sourcePos, byte[] destination, int destPos, int byteCount) {
    setPosition(sourcePos);
    stream.read(destination, destPos, byteCount);
  }
	
  /**
   * Allocates exactly byteCount bytes and fills them starting at sourcePos.
   */
  byte[] readByteArray(int sourcePos, int byteCount) {
    byte[] destination = new byte[byteCount];
    setPosition(sourcePos);
    stream.read(destination, 0, byteCount);
    return destination;
  }
  
  abstract int bytesToInt(byte[] source, int offset);
  
  /**
   * Moves only when the file pointer differs from pos, by seeking to 0 and then skipping forward
   * pos bytes.
   */
  protected void setPosition(int pos) {
    if (getStream().getFilePointer() != pos) {
      getStream().seek(0);
      getStream().skip(pos);
    } 
  }
}
