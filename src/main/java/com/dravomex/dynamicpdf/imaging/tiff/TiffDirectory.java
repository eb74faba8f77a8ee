package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import java.util.Hashtable;

/**
 * Holds one TIFF image file directory. The constructor reads the entry count and the raw 12-byte
 * entries (tag, type, count, value or offset) once. A cursor made of currentIndex and currentTag
 * selects the entry that the read methods decode. moveTo and moveBackTo step that cursor through
 * entries sorted by tag, and a tag-to-index table replaces the scan when the tags are out of
 * order. Values too large for an entry are fetched through the shared TiffByteReader at the offset
 * held in the entry's last four bytes.
 */
public class TiffDirectory {
    private byte[] entries = null;
    
    private int entryCount;
    
    private Hashtable tagIndex = null;
    private TiffByteReader reader;
    private int offset;
    private int currentIndex;
    private int currentTag;
    private int subfileType;
    
    public TiffDirectory(TiffByteReader tiffByteReader, int startOffset) {
        offset = startOffset;
        reader = tiffByteReader;
        entryCount = tiffByteReader.readShortAt(startOffset);
        // Each entry is 12 bytes, so 5 entries fill 60 bytes right after the 2-byte count.
        entries = tiffByteReader.readByteArray(startOffset + 2, entryCount * 12);
        // The cursor must be on entry 0 before verifySorted, which starts comparing from
        // currentTag. Because the tag of entry 0 is read here, the directory needs at least one
        // entry.
        resetToFirst();
        verifySorted();
        // NewSubfileType
        if (moveTo(254)) {
            subfileType = readLong();
        } else {
            subfileType = 0;
        } 
    }
    
    private void resetToFirst() {
        currentIndex = 0;
        currentTag = reader.bytesToShort(entries, 0);
    }
    
    public TiffDirectory getNextSubFile() {
        // The 4-byte offset of the next directory follows the entries: for 5 entries at offset 100
        // it is read at 100 + 2 + 60 = 162.
        int nextSubFileOffset = reader.readLong(offset + 2 + entryCount * 12);
        // Returns null when that offset is 0 or negative, or when the directory found there has no
        // entries.
        if (nextSubFileOffset > 0)
          if (reader.readShortAt(nextSubFileOffset) > 0)
            return new TiffDirectory(reader, nextSubFileOffset);  
        return null;
    }
    int getSubfileType() {
        return subfileType;
    }
    
    public boolean moveTo(int toTag) {
        if (null != tagIndex)
            return seekTag(toTag); 
        // This is a forward scan that stops at the first tag not below toTag. With tags 256, 257,
        // 273, moveTo(259) returns false and leaves the cursor on 273, so a later request for a
        // lower tag needs moveBackTo.
        while (currentTag < toTag && currentIndex < entryCount - 1) {
            currentIndex++;
            currentTag = reader.bytesToShort(entries, currentIndex * 12);
        } 
        return (currentTag == toTag);
    }
    
    public boolean moveBackTo(int toTag) {
        if (null != tagIndex)
            return seekTag(toTag); 
        // Mirrors moveTo in the other direction, stopping at the first tag not above toTag.
        while (currentTag > toTag && currentIndex > 0) {
            currentIndex--;
            currentTag = reader.bytesToShort(entries, currentIndex * 12);
        } 
        return (currentTag == toTag);
    }
    
    int getFieldCount() {
        return reader.bytesToInt(entries, currentIndex * 12 + 4);
    }
    
    private int getCheckedFieldCount(int valueSize) {
        int fieldCount = getFieldCount();
        // Rejects counts that need more bytes than the whole stream holds: a 1000-byte stream with
        // 2-byte values allows at most 500.
        if (fieldCount < 0 || fieldCount > getStreamLength() / valueSize)
            throw new ImageParsingException("Invalid TIFF field count.");
        return fieldCount;
    }
    
    int getStreamLength() {
        return reader.getStream().length();
    }
    
    int getFieldType() {
        return reader.bytesToShort(entries, currentIndex * 12 + 2);
    }
    
    void readBytes(int offset, byte[] destination, int destIndex, int length) {
        reader.readBytes(offset, destination, destIndex, length);
    }
    
    public int readShort() {
        return reader.bytesToShort(entries, currentIndex * 12 + 8);
    }
  public int readShortOrLong() {
    // Field type 3 is a 16-bit SHORT read from the value field; any other type is read as a 32-bit
    // value.
    if (getFieldType() == 3)
      return readShort(); 
    return readLong();
  }
    
    int[] readIntValues() {
        if (getFieldType() == 3)
          return readShortArray(); 
        return readLongArray();
    }
    
    public int readLong() {
        return reader.bytesToInt(entries, currentIndex * 12 + 8);
    }
    public int[] readShortArray() {
        int fieldCount = getCheckedFieldCount(2);
        int[] intValues = new int[fieldCount];
        // up to two values are stored inline in the entry
        if (fieldCount <= 2) {
            if (fieldCount > 0)
                intValues[0] = readShort();
            if (fieldCount == 2) {
                intValues[1] = reader
                    .bytesToShort(entries, currentIndex * 12 + 10);
            } 
            return intValues; 
        } 
        // More than two values do not fit in the entry, so its value field holds the offset of the
        // array.
        byte[] sourceBytes = reader.readByteArray(readLong(), fieldCount * 2);
        for (int sourceCounter = 0; sourceCounter < fieldCount; sourceCounter++) {
            intValues[sourceCounter] = reader.bytesToShort(sourceBytes, sourceCounter * 2);
        }
        return intValues;
    }
    
    boolean seekTag(int tag) {
        Integer idx = (Integer)tagIndex.get(new Integer(tag));
        if (idx == null)
          return false; 
        currentIndex = idx.intValue();
        currentTag = tag;
        return true;
    }
    
    // falls back to a tag lookup table when the entries are not sorted by tag
    void verifySorted() {
        int prevTagVal = currentTag;
        for (int entry = 1; entry < entryCount; entry++) {
            int tagVal = reader.bytesToShort(entries, entry * 12);
            if (tagVal < prevTagVal) {
              buildTagIndex();
              return;
            } 
            prevTagVal = tagVal;
        }
    }
    
    void buildTagIndex() {
        tagIndex = new Hashtable(entryCount);
        for (int entry = 0; entry < entryCount; entry++) {
            int tagVal = reader.bytesToShort(entries, entry * 12);
            // A repeated tag overwrites its earlier index, so seekTag finds the last entry with
            // that tag.
            tagIndex.put(new Integer(tagVal), new Integer(entry));
        }
    }
    
    byte[] readByteValues() {
        int fieldCount = getCheckedFieldCount(2);
        // The colour map holds all red values, then all green, then all blue, each 16 bits wide:
        // with 768 values, green starts at byte 512 and blue at byte 1024.
        int greenOffset = fieldCount / 3 * 2;
        int blueOffset = greenOffset * 2;
        int redOffset = 0;
        // only the high byte of each 16-bit value is kept
        if (reader instanceof LittleEndianTiffReader) {
            // In little-endian order the high byte is the second of each pair, so every plane
            // start moves forward by one.
            redOffset++;
            greenOffset++;
            blueOffset++;
        } 
        byte[] byteValues = new byte[fieldCount];
        byte[] sourceValues = reader.readByteArray(readLong(), fieldCount * 2);
        int sourceIndex = 0;
        // Each pass takes one value from each plane and writes interleaved red, green and blue
        // bytes.
        while (sourceIndex + 2 < fieldCount) {
            byteValues[sourceIndex++] = sourceValues[redOffset];
            byteValues[sourceIndex++] = sourceValues[greenOffset];
            byteValues[sourceIndex++] = sourceValues[blueOffset];
            redOffset += 2;
            greenOffset += 2;
            blueOffset += 2;
        }
        return byteValues;
    }
    
    int[] readLongArray() {
        int fieldCount = getCheckedFieldCount(4);
        int[] intValues = new int[fieldCount];
        // a single value is stored inline in the entry
        if (fieldCount == 1) {
            intValues[0] = readLong();
            return intValues; 
        } 
        byte[] sourceBytes = reader.readByteArray(readLong(), fieldCount * 4);
        for (int sourceCounter = 0; sourceCounter < fieldCount; sourceCounter++) {
            intValues[sourceCounter] = reader.bytesToInt(sourceBytes, sourceCounter * 4);
        }
        return intValues;
    }
    
    public float readRational() {
        byte[] sourceBytes = new byte[8];
        // A rational is two 32-bit values, numerator then denominator, stored at the offset in the
        // entry: 300 and 1 give 300.0, and a zero in either gives 0.
        readBytes(readLong(), sourceBytes, 0, 8);
        int denominator = reader.bytesToInt(sourceBytes, 4);
        if (denominator == 0)
          return 0.0F; 
        int numerator = reader.bytesToInt(sourceBytes, 0);
        if (numerator == 0)
          return 0.0F; 
        return ((float) numerator / denominator);
    }
  int getCurrentTag() {
    return currentTag;
  }
}
