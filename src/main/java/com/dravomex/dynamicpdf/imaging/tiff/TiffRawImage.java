/*
 * Copies uncompressed strips from a TIFF directory into one buffer and writes that buffer in draw
 * as a PDF image XObject, followed by an optional color-table object. The constructor reads the
 * FillOrder, strip and color-table tags, sums the strip byte counts to size the buffer, and copies
 * each strip in at a running offset. It then reverses the bit order of the whole buffer when
 * FillOrder is 2. draw relies on the imageData and colorTable set there.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class TiffRawImage extends TiffImageBase {
   private static String[] errorMessages;
   private static byte[] emptyFilterName;
   private byte[] imageData = null;
   /**
    * Raw bytes of tag 320; when present, draw writes them as a separate stream and the Indexed
    * color space refers to it.
    */
   private byte[] colorTable = null;
   private TiffImageData tiffImage;

   public TiffRawImage(TiffImageData tiffImage, TiffDirectory directory) {
      int guard = TiffImageBase.guard;
      this.tiffImage = tiffImage;
      // FillOrder
      boolean reverseBitOrder = directory.moveTo(266) && directory.readShort() == 2;
      int[] stripOffsets = null;
      if(directory.moveTo(273)) {
         stripOffsets = directory.readIntValues();
      }

      int[] stripByteCounts = null;
      if(directory.moveTo(279)) {
         stripByteCounts = directory.readIntValues();
      }

      if(directory.moveTo(320)) {
         this.colorTable = directory.readByteValues();
      }

      // Both tags are required because strip byte counts alone set the buffer size and the amount
      // copied from each offset.
      if(stripOffsets == null || stripByteCounts == null) {
         throw new ImageParsingException(errorMessages[2]);
      }

      // Every count and each running sum goes through checkedSize, so a negative count or a total
      // beyond int range throws; counts 4000, 4000 and 1200 give a 9200-byte buffer.
      int acc = 0;
      int i = 0;
      // When guard is zero, an empty count array skips the loop and leaves a zero-length buffer.
      if(guard != 0 || i < stripByteCounts.length) {
         do {
            acc = checkedSize((long)acc + checkedSize(stripByteCounts[i]));
         } while(++i < stripByteCounts.length);
      }

      this.imageData = new byte[acc];
      acc = 0;
      i = 0;
      if(guard != 0 || i < stripOffsets.length) {
         do {
            // More offsets than counts, or a count larger than the space left in the buffer,
            // throws before anything is read.
            if(i >= stripByteCounts.length || stripByteCounts[i] > this.imageData.length - acc) {
               throw new ImageParsingException(errorMessages[2]);
            }

            // stripLength checks that the strip lies within the stream before readBytes copies it
            // at the running offset acc.
            directory.readBytes(stripOffsets[i], this.imageData, acc, stripLength(directory, stripOffsets[i], stripByteCounts[i]));
            acc += stripByteCounts[i];
         } while(++i < stripOffsets.length);
      }

      // Bit reversal is applied once to the whole buffer after every strip has been copied.
      if(reverseBitOrder) {
         reverseBitOrder(this.imageData);
      }
   }

   @Override
   public void draw(DocumentWriter writer) {
      int guard = TiffImageBase.guard;
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(TiffImageBase.text_Type);
      writer.writeName(TiffImageBase.text_XObject);
      writer.writeName(TiffImageBase.text_Subtype);
      writer.writeName(TiffImageBase.text_Image);
      if(this.tiffImage.getInterpolate()) {
         writer.writeName(TiffImageBase.text_Interpolate);
         writer.writeBoolean(true);
      }

      writer.writeName(TiffImageBase.text_Width);
      writer.writeNumber(this.tiffImage.getWidth());
      writer.writeName(TiffImageBase.text_Height);
      writer.writeNumber(this.tiffImage.getHeight());
      writer.writeName(TiffImageBase.text_BitsPerComponent);
      writer.writeNumber(this.tiffImage.getBitsPerSample()[0]);
      // WHITE_IS_ZERO writes Decode [1 0] and falls into the DeviceGray case. Other branches break
      // when guard is zero; otherwise control falls into the next case.
      switch(this.tiffImage.getPhotometricInterpretation()) {
      case TiffConstants.WHITE_IS_ZERO:
         writer.writeName(TiffImageBase.text_Decode);
         writer.writeArrayOpen();
         writer.writeNumber1();
         writer.writeNumber0();
         writer.writeArrayClose();
      case TiffConstants.BLACK_IS_ZERO:
         writer.writeName(TiffImageBase.text_ColorSpace);
         writer.writeName(TiffImageBase.text_DeviceGray);
         if(guard == 0) {
            break;
         }
      case 2:
         writer.writeName(TiffImageBase.text_ColorSpace);
         writer.writeName(TiffImageBase.text_DeviceRGB);
         if(guard == 0) {
            break;
         }
      case TiffConstants.PALETTE:
         writer.writeName(TiffImageBase.text_ColorSpace);
         writer.writeArrayOpen();
         writer.writeName(TiffImageBase.text_Indexed);
         writer.writeName(TiffImageBase.text_DeviceRGB);
         // The highest palette index is entries minus one: a 768-byte table gives 768 / 3 − 1 =
         // 255.
         writer.writeNumber(this.colorTable.length / 3 - 1);
         writer.writeReference(writer.getObjectNumber(1));
         writer.writeArrayClose();
         if(guard == 0) {
            break;
         }
      case TiffConstants.TRANSPARENCY:
         throw new ImageParsingException(errorMessages[1]);
      case 5:
         writer.writeName(TiffImageBase.text_ColorSpace);
         writer.writeName(TiffImageBase.text_DeviceCMYK);
         if(guard == 0) {
            break;
         }
      case 6:
         throw new ImageParsingException(errorMessages[0]);
      case 8:
         writer.writeName(TiffImageBase.text_ColorSpace);
         writer.writeName(TiffImageBase.text_Lab);
         if(guard == 0) {
            break;
         }
      case 7:
      default:
         throw new ImageParsingException(errorMessages[2]);
      }

      writer.writeName(TiffImageBase.text_Filter);
      writer.writeArrayOpen();
      // The filter array holds the single name stored in emptyFilterName, and Length is the raw
      // byte count of the copied strips.
      writer.writeName(emptyFilterName);
      writer.writeArrayClose();
      writer.writeName(TiffImageBase.text_Length);
      writer.writeNumber(this.imageData.length);
      writer.writeDictionaryClose();
      writer.writeStream(this.imageData, this.imageData.length);
      writer.writeEndObject();
      if(this.colorTable != null) {
         writer.writeBeginObject();
         writer.writeDictionaryOpen();
         writer.writeName(TiffImageBase.text_Length);
         writer.writeNumber(this.colorTable.length);
         writer.writeDictionaryClose();
         writer.writeStream(this.colorTable, this.colorTable.length);
         writer.writeEndObject();
      }

   }

   /**
    * Rejects negatives and values above Integer.MAX_VALUE, which both the per-strip counts and
    * their running total need.
    */
   private static int checkedSize(long size) {
      if(size < 0L || size > Integer.MAX_VALUE) {
         throw new ImageParsingException(errorMessages[2]);
      }

      return (int)size;
   }

   /**
    * The strip must start at a non-negative offset and end within the stream; the long sum keeps
    * offset + count from wrapping.
    */
   private static int stripLength(TiffDirectory directory, int offset, int count) {
      if(offset < 0 || count < 0 || (long)offset + count > directory.getStreamLength()) {
         throw new ImageParsingException(errorMessages[2]);
      }

      return count;
   }

   /**
    * XORs each character in place with one of five keys chosen by index modulo 5 and returns the
    * interned string.
    */
   private static String decodeString(char[] chars) {
      char[] buffer = chars;
      int length = chars.length;
      int index = 0;

      while(true) {
         if(length <= index) {
            return new String(buffer).intern();
         }

         char current = buffer[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 17;
            break;
         case 1:
            key = 19;
            break;
         case 2:
            key = 62;
            break;
         case 3:
            key = 99;
            break;
         default:
            key = 119;
         }

         buffer[index] = (char)(current ^ key);
         ++index;
      }
   }

   /**
    * Only a one-character string is changed here, XORed with the key that decodeString uses for
    * index 4 modulo 5.
    */
   private static char[] decodeChars(String str) {
      char[] arr = str.toCharArray();
      if(arr.length == 1) {
         arr[0] = (char)(arr[0] ^ 119);
      }

      return arr;
   }

   static {
      // The decoded error strings and the filter name are built here, before any constructor runs.
      errorMessages = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
      emptyFilterName = new byte[0];
   }
}
