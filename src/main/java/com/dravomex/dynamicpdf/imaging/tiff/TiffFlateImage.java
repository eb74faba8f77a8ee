/*
 * Reads LZW-compressed strips from a TIFF directory, decodes them into one pixel buffer and
 * recompresses that buffer with java.util.zip.Deflater so that draw can write it as a
 * Flate-filtered PDF image XObject. For an RGB image with exactly one extra sample, the
 * constructor splits the fourth byte of each pixel into a separate alpha buffer, which draw writes
 * as a second image object referenced from the first. A color table read from the directory is
 * written last as a third stream object. All state that draw reads is set in the constructor, so
 * an instance is ready to draw once it is constructed.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.compression.LzwDecoder;

import java.util.zip.Deflater;

public class TiffFlateImage extends TiffImageBase {
   /**
    * Filled once in the static initializer by passing each entry through decodeChars and then
    * decodeString.
    */
   private static String[] errorMessages;
   private static byte[] predictorName;
   private static byte[] flateFilterName;
   private static byte[] smaskDecodeName;
   private static byte[] alphaDecodeName;
   private static byte[] smaskColorSpaceName;
   private static byte[] smaskReferenceName;
   private static final byte[] subtypeName;
   /**
    * Deflate-compressed alpha channel, one byte per pixel before compression; it stays null unless
    * the extra-sample path ran, and draw uses that null to decide whether to write the soft-mask
    * object.
    */
   private byte[] alphaData = null;
   /**
    * Deflate-compressed color bytes covering only the part of the pixel buffer that decoded strips
    * actually filled.
    */
   private byte[] imageData = null;
   private int rowsPerStrip;
   private TiffDirectory directory;
   private TiffImageData tiffImage;
   /**
    * Set when the Predictor tag equals 2; draw then adds Predictor 2 to every DecodeParms
    * dictionary it writes.
    */
   private boolean usePredictor;
   /**
    * Output color bytes per pixel, chosen from the photometric interpretation; it sizes the pixel
    * buffer and the per-strip decode lengths.
    */
   private int bytesPerPixel;
   /**
    * Set from the ExtraSamples value and read only when draw writes the soft mask, where it adds a
    * decode entry.
    */
   private boolean useDecodeArray = false;
   /**
    * Raw bytes of tag 320; when present, draw writes them as a separate unfiltered stream object.
    */
   private byte[] colorTable = null;

   public TiffFlateImage(TiffImageData tiffImage, TiffDirectory directory) {
      int guard = TiffImageBase.guard;
      this.directory = directory;
      this.tiffImage = tiffImage;
      // FillOrder
      boolean reverseBitOrder = directory.moveTo(266) && directory.readShort() == 2;
      int[] stripOffsets = null;
      if(directory.moveTo(273)) {
         stripOffsets = directory.readIntValues();
      }

      // RowsPerStrip can be stored as a short or a long, so readShortOrLong accepts either width.
      if(directory.moveTo(278)) {
         this.rowsPerStrip = directory.readShortOrLong();
      } else {
         // RowsPerStrip is optional: without it the whole image is one strip
         this.rowsPerStrip = tiffImage.getHeight();
      }

      int[] stripByteCounts = null;
      if(directory.moveTo(279)) {
         stripByteCounts = directory.readIntValues();
      }

      if(directory.moveTo(317)) {
         this.usePredictor = directory.readShort() == 2;
      }

      if(directory.moveTo(320)) {
         this.colorTable = directory.readByteValues();
      }

      int rawDataIndex = 0;
      // Sets bytesPerPixel to 1 for gray and palette, 3 for RGB and Lab, and 4 for CMYK, and
      // rejects transparency, 6, 7 and unknown values. When guard is zero each case breaks;
      // otherwise control falls into the next case.
      switch(tiffImage.getPhotometricInterpretation()) {
      case TiffConstants.WHITE_IS_ZERO:
      case TiffConstants.BLACK_IS_ZERO:
         this.bytesPerPixel = 1;
         if(guard == 0) {
            break;
         }
      case 2:
         this.bytesPerPixel = 3;
         if(guard == 0) {
            break;
         }
      case TiffConstants.PALETTE:
         this.bytesPerPixel = 1;
         if(guard == 0) {
            break;
         }
      case TiffConstants.TRANSPARENCY:
         throw new ImageParsingException(errorMessages[4]);
      case 5:
         this.bytesPerPixel = 4;
         if(guard == 0) {
            break;
         }
      case 6:
         throw new ImageParsingException(errorMessages[3]);
      case 7:
      default:
         throw new ImageParsingException(errorMessages[0]);
      case 8:
         this.bytesPerPixel = 3;
         if(guard == 0) {
            break;
         }
         throw new ImageParsingException(errorMessages[0]);
      }

      // Strip offsets are the only way to find pixel data, so an image without them is rejected
      // before any buffer is allocated.
      if(stripOffsets == null) {
         throw new ImageParsingException(errorMessages[0]);
      }

      // The product is computed in long so checkedSize can reject sizes beyond int range instead
      // of wrapping; for example, 1000 × 1000 RGB gives 3,000,000 bytes.
      byte[] rawData = new byte[checkedSize((long)tiffImage.getWidth() * tiffImage.getHeight() * this.bytesPerPixel)];
      int i;
      // More samples than color bytes is accepted only for RGB with exactly one extra sample, and
      // the ExtraSamples tag must be present with a nonzero first value.
      if(this.bytesPerPixel < tiffImage.getSamplesPerPixel()) {
         if(tiffImage.getPhotometricInterpretation() != 2) {
            throw new ImageParsingException(errorMessages[4]);
         }

         if(tiffImage.getSamplesPerPixel() - this.bytesPerPixel != 1) {
            throw new ImageParsingException(errorMessages[2]);
         }

         // ExtraSamples
         if(!directory.moveTo(338) || directory.readShort() == 0) {
            throw new ImageParsingException(errorMessages[1]);
         }

         // A further read from ExtraSamples that returns 1 turns on the soft mask's decode entry.
         if(directory.readShort() == 1) {
            this.useDecodeArray = true;
         }

         tiffImage.setPhotometricInterpretation(2);
         // One alpha byte per pixel, sized from the same width × height product and checked for
         // overflow in the same way.
         byte[] alphaData = new byte[checkedSize((long)tiffImage.getWidth() * tiffImage.getHeight())];
         int alphaIndex = 0;
         i = 0;
         boolean decodeStrip = guard != 0;

         // The loop alternates on decodeStrip: the false state ends the loop once every offset is
         // used, and the true state decodes strip i. When guard is zero it starts in the check
         // state, so an empty offset array decodes nothing.
         while(true) {
            if(decodeStrip) {
               int samplesPerPixel = tiffImage.getSamplesPerPixel();
               byte[] compressedData = new byte[stripLength(directory, stripOffsets, stripByteCounts, i)];

               directory.readBytes(stripOffsets[i], compressedData, 0, compressedData.length);
               if(reverseBitOrder) {
                  reverseBitOrder(compressedData);
               }

               LzwDecoder decoder;
               // Only the last strip can hold fewer rows: with height 100 and rowsPerStrip 30
               // there are four strips, and the last holds 100 % 30 = 10 rows, so its decode size
               // is width × 10 × samplesPerPixel. A rowsPerStrip of zero makes the modulo throw
               // ArithmeticException.
               if(i == stripOffsets.length - 1 && tiffImage.getHeight() % this.rowsPerStrip != 0) {
                  decoder = new LzwDecoder(compressedData, checkedSize((long)tiffImage.getWidth() * (tiffImage.getHeight() % this.rowsPerStrip) * samplesPerPixel));
                  if(guard != 0) {
                     decoder = new LzwDecoder(compressedData, checkedSize((long)tiffImage.getWidth() * this.rowsPerStrip * samplesPerPixel));
                  }
               } else {
                  decoder = new LzwDecoder(compressedData, checkedSize((long)tiffImage.getWidth() * this.rowsPerStrip * samplesPerPixel));
               }

               byte[] decData = decoder.getData();
               int decIndex = 0;
               boolean copyPixel = guard != 0;

               // split each RGBA pixel into the color data and the alpha channel
               while(true) {
                  if(copyPixel) {
                     rawData[rawDataIndex++] = decData[decIndex++];
                     rawData[rawDataIndex++] = decData[decIndex++];
                     rawData[rawDataIndex++] = decData[decIndex++];
                     alphaData[alphaIndex++] = decData[decIndex++];
                     copyPixel = false;
                     continue;
                  }

                  if(decIndex + 4 > decData.length || rawDataIndex + 3 > rawData.length || alphaIndex >= alphaData.length) {
                     break;
                  }

                  copyPixel = true;
               }

               ++i;
               decodeStrip = false;
            } else {
               if(i >= stripOffsets.length) {
                  // Alpha is compressed once, after the last strip, over the whole buffer even if
                  // strips filled only part of it.
                  this.alphaData = deflate(alphaData, 0, alphaData.length);
                  break;
               }

               decodeStrip = true;
            }
         }

         // With guard zero the constructor ends here and skips the single-buffer loop below,
         // compressing only the rawDataIndex bytes that were filled.
         if(guard == 0) {
            this.imageData = deflate(rawData, 0, rawDataIndex);
            return;
         }
      }

      // Uses the same alternating check-then-decode loop, but each decoded strip is copied whole
      // into rawData.
      i = 0;
      boolean decodeStrip = guard != 0;

      while(true) {
         if(decodeStrip) {
            byte[] compressedData = new byte[stripLength(directory, stripOffsets, stripByteCounts, i)];

            directory.readBytes(stripOffsets[i], compressedData, 0, compressedData.length);
            if(reverseBitOrder) {
               reverseBitOrder(compressedData);
            }

            LzwDecoder decoder;
            if(i == stripOffsets.length - 1 && tiffImage.getHeight() % this.rowsPerStrip != 0) {
               decoder = new LzwDecoder(compressedData, checkedSize((long)tiffImage.getWidth() * (tiffImage.getHeight() % this.rowsPerStrip) * this.bytesPerPixel));
               if(guard != 0) {
                  decoder = new LzwDecoder(compressedData, checkedSize((long)tiffImage.getWidth() * this.rowsPerStrip * this.bytesPerPixel));
               }
            } else {
               decoder = new LzwDecoder(compressedData, checkedSize((long)tiffImage.getWidth() * this.rowsPerStrip * this.bytesPerPixel));
            }

            // Clipping to the remaining space drops surplus decoded bytes, as can happen when a
            // last strip decodes to a full strip's length; rawDataIndex then records how much of
            // rawData is valid for deflate.
            int copyLength = Math.min(decoder.getLength(), rawData.length - rawDataIndex);
            System.arraycopy(decoder.getData(), 0, rawData, rawDataIndex, copyLength);
            rawDataIndex += copyLength;
            ++i;
            decodeStrip = false;
         } else {
            if(i >= stripOffsets.length) {
               break;
            }

            decodeStrip = true;
         }
      }

      this.imageData = deflate(rawData, 0, rawDataIndex);
   }

   /**
    * Rejects negative sizes and sizes above Integer.MAX_VALUE; for example, 50,000 × 50,000 × 3 =
    * 7,500,000,000 throws instead of wrapping to a wrong array length.
    */
   private static int checkedSize(long size) {
      if(size < 0L || size > Integer.MAX_VALUE) {
         throw new ImageParsingException(errorMessages[0]);
      }

      return (int)size;
   }

   /**
    * The offset must lie within the stream. Without byte counts a strip runs to the end of the
    * stream; otherwise a count must exist for the index, be non-negative and fit, so offset 900
    * with count 200 in a 1000-byte stream throws.
    */
   private static int stripLength(TiffDirectory directory, int[] stripOffsets, int[] stripByteCounts, int index) {
      int streamLength = directory.getStreamLength();
      int offset = stripOffsets[index];
      if(offset < 0 || offset > streamLength) {
         throw new ImageParsingException(errorMessages[0]);
      }

      if(stripByteCounts == null) {
         return streamLength - offset;
      }

      if(index >= stripByteCounts.length || stripByteCounts[index] < 0 || (long)offset + stripByteCounts[index] > streamLength) {
         throw new ImageParsingException(errorMessages[0]);
      }

      return stripByteCounts[index];
   }

   /**
    * Compresses in a single deflate call into a buffer of length × 1.002 + 12 bytes (10,000 input
    * bytes give 10,032), then copies the bytes actually produced into an exactly sized array.
    */
   private static byte[] deflate(byte[] input, int offset, int length) {
      Deflater compresser = new Deflater();
      compresser.setInput(input, offset, length);
      compresser.finish();
      byte[] buffer = new byte[(int)((float)length * 1.002F + 12.0F)];
      int compressedLength = compresser.deflate(buffer);
      compresser.end();
      byte[] compressedData = new byte[compressedLength];
      System.arraycopy(buffer, 0, compressedData, 0, compressedLength);
      return compressedData;
   }

   /**
    * Writes the image dictionary and its Flate stream, then the soft-mask object if alpha exists,
    * then the color-table object if one was read; references to a later object use
    * writer.getObjectNumber(1).
    */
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
      // WHITE_IS_ZERO writes Decode [1 0] and falls into BLACK_IS_ZERO so that both use
      // DeviceGray. Each color branch writes DecodeParms with Columns set to the width, Colors 3
      // for RGB and Lab or 4 for CMYK, and Predictor 2 when usePredictor is set.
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
         writer.writeName(TiffImageBase.text_DecodeParms);
         writer.writeArrayOpen();
         writer.writeDictionaryOpen();
         if(this.usePredictor) {
            writer.writeName(predictorName);
            writer.writeNumber(2);
         }

         writer.writeName(TiffImageBase.text_Columns);
         writer.writeNumber(this.tiffImage.getWidth());
         writer.writeDictionaryClose();
         writer.writeArrayClose();
         if(guard == 0) {
            break;
         }
         Resource.stateFlag = !Resource.stateFlag;
      case 2:
         writer.writeName(TiffImageBase.text_ColorSpace);
         writer.writeName(TiffImageBase.text_DeviceRGB);
         writer.writeName(TiffImageBase.text_DecodeParms);
         writer.writeArrayOpen();
         writer.writeDictionaryOpen();
         if(this.usePredictor) {
            writer.writeName(predictorName);
            writer.writeNumber(2);
         }

         writer.writeName(TiffImageBase.text_Colors);
         writer.writeNumber(3);
         writer.writeName(TiffImageBase.text_Columns);
         writer.writeNumber(this.tiffImage.getWidth());
         writer.writeDictionaryClose();
         writer.writeArrayClose();
         if(guard == 0) {
            break;
         }
      case TiffConstants.PALETTE:
         writer.writeName(TiffImageBase.text_ColorSpace);
         writer.writeArrayOpen();
         writer.writeName(TiffImageBase.text_Indexed);
         writer.writeName(TiffImageBase.text_DeviceRGB);
         // Indexed takes the highest palette index, which is entries minus one: a 768-byte table
         // holds 256 three-byte entries and gives 255.
         writer.writeNumber(this.colorTable.length / 3 - 1);
         writer.writeReference(writer.getObjectNumber(1));
         writer.writeArrayClose();
         writer.writeName(TiffImageBase.text_DecodeParms);
         writer.writeArrayOpen();
         writer.writeDictionaryOpen();
         if(this.usePredictor) {
            writer.writeName(predictorName);
            writer.writeNumber(2);
         }

         writer.writeName(TiffImageBase.text_Columns);
         writer.writeNumber(this.tiffImage.getWidth());
         writer.writeDictionaryClose();
         writer.writeArrayClose();
         if(guard == 0) {
            break;
         }
      case 5:
         writer.writeName(TiffImageBase.text_ColorSpace);
         writer.writeName(TiffImageBase.text_DeviceCMYK);
         writer.writeName(TiffImageBase.text_DecodeParms);
         writer.writeArrayOpen();
         writer.writeDictionaryOpen();
         if(this.usePredictor) {
            writer.writeName(predictorName);
            writer.writeNumber(2);
         }

         writer.writeName(TiffImageBase.text_Colors);
         writer.writeNumber(4);
         writer.writeName(TiffImageBase.text_Columns);
         writer.writeNumber(this.tiffImage.getWidth());
         writer.writeDictionaryClose();
         writer.writeArrayClose();
         if(guard == 0) {
            break;
         }
      case 8:
         writer.writeName(TiffImageBase.text_ColorSpace);
         writer.writeName(TiffImageBase.text_Lab);
         writer.writeName(TiffImageBase.text_DecodeParms);
         writer.writeArrayOpen();
         writer.writeDictionaryOpen();
         if(this.usePredictor) {
            writer.writeName(predictorName);
            writer.writeNumber(2);
         }

         writer.writeName(TiffImageBase.text_Colors);
         writer.writeNumber(3);
         writer.writeName(TiffImageBase.text_Columns);
         writer.writeNumber(this.tiffImage.getWidth());
         writer.writeDictionaryClose();
         writer.writeArrayClose();
         if(guard == 0) {
            break;
         }
      case TiffConstants.TRANSPARENCY:
      case 6:
      case 7:
      default:
         throw new ImageParsingException(errorMessages[0]);
      }

      // The image points at the soft-mask object that follows it.
      if(this.alphaData != null) {
         writer.writeName(smaskReferenceName);
         writer.writeReference(writer.getObjectNumber(1));
      }

      writer.writeName(TiffImageBase.text_Filter);
      writer.writeArrayOpen();
      writer.writeName(flateFilterName);
      writer.writeArrayClose();
      writer.writeName(TiffImageBase.text_Length);
      // Length is the compressed size, because the stream written is the deflated imageData.
      writer.writeNumber(this.imageData.length);
      writer.writeDictionaryClose();
      writer.writeStream(this.imageData, this.imageData.length);
      writer.writeEndObject();
      // The soft mask is an 8-bit DeviceGray image with the same width and height as the color
      // image.
      if(this.alphaData != null) {
         writer.writeBeginObject();
         writer.writeDictionaryOpen();
         writer.writeName(TiffImageBase.text_Type);
         writer.writeName(TiffImageBase.text_XObject);
         writer.writeName(subtypeName);
         writer.writeName(TiffImageBase.text_Image);
         writer.writeName(TiffImageBase.text_Width);
         writer.writeNumber(this.tiffImage.getWidth());
         writer.writeName(TiffImageBase.text_Height);
         writer.writeNumber(this.tiffImage.getHeight());
         writer.writeName(TiffImageBase.text_BitsPerComponent);
         writer.writeNumber(8);
         writer.writeName(TiffImageBase.text_ColorSpace);
         writer.writeName(TiffImageBase.text_DeviceGray);
         // Alpha is only produced after the interpretation is set to 2, so with guard zero the
         // branch taken writes alphaDecodeName.
         if(this.useDecodeArray) {
            switch(this.tiffImage.getPhotometricInterpretation()) {
            case TiffConstants.WHITE_IS_ZERO:
               writer.writeName(smaskDecodeName);
               if(guard == 0) {
                  break;
               }
            case TiffConstants.BLACK_IS_ZERO:
               writer.writeName(smaskDecodeName);
               if(guard == 0) {
                  break;
               }
            case 2:
               writer.writeName(alphaDecodeName);
               if(guard == 0) {
                  break;
               }
            case TiffConstants.PALETTE:
               writer.writeName(alphaDecodeName);
               if(guard == 0) {
                  break;
               }
            case 5:
               writer.writeName(smaskColorSpaceName);
               if(guard != 0) {
                  writer.writeName(alphaDecodeName);
               }
               break;
            case 8:
               writer.writeName(alphaDecodeName);
               break;
            }
         }

         writer.writeName(TiffImageBase.text_Filter);
         writer.writeArrayOpen();
         writer.writeName(flateFilterName);
         writer.writeArrayClose();
         writer.writeName(TiffImageBase.text_Length);
         writer.writeNumber(this.alphaData.length);
         writer.writeDictionaryClose();
         writer.writeStream(this.alphaData, this.alphaData.length);
         writer.writeEndObject();
      }

      // The color table is written without a filter, so its Length equals its raw byte count.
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
    * XORs each character in place with one of five keys chosen by index modulo 5, cycling through
    * them, and returns the interned result.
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
            key = 32;
            break;
         case 1:
            key = 2;
            break;
         case 2:
            key = 29;
            break;
         case 3:
            key = 18;
            break;
         default:
            key = 114;
         }

         buffer[index] = (char)(current ^ key);
         ++index;
      }
   }

   /**
    * A one-character string is first XORed with the key that decodeString uses for index 4 modulo
    * 5; longer strings are returned unchanged.
    */
   private static char[] decodeChars(String str) {
      char[] arr = str.toCharArray();
      if(arr.length == 1) {
         arr[0] = (char)(arr[0] ^ 114);
      }

      return arr;
   }

   static {
      // Both the decoded error strings and the name byte arrays are built here, before any
      // constructor runs.
      errorMessages = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
      predictorName = new byte[0];
      flateFilterName = new byte[0];
      smaskDecodeName = new byte[0];
      alphaDecodeName = new byte[0];
      smaskColorSpaceName = new byte[0];
      smaskReferenceName = new byte[0];
      subtypeName = new byte[0];
   }
}
