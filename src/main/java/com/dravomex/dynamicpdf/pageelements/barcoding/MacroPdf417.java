/*
 * Splits one data value across a chain of MacroPDF417 symbols, each a PDF417 symbol whose
 * codewords end with a 928 macro control block holding its segment index and file id. The first
 * symbol is laid out lazily by buildFromFileId on the first call to draw, getSymbolWidth,
 * getSymbolHeight or getOverflowMacroPdf417. Each overflow symbol comes from the package-private
 * constructor, which reuses the same encoder, macro arrays and settings and is laid out by
 * buildCodeWords, starting where the previous symbol stopped. Optional metadata fields from
 * buildMacroSegments go only into the symbol that holds the end of the data. The file-id and
 * metadata setters must run before that first build, because overflow symbols reuse the arrays
 * built then.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.Calendar;

/**
 * The MacroPdf417 class represents a MacroPDF417 symbol.  MacroPDF417 is a
 * specialized profile of PDF417.  MacroPDF417 partitions messages into multiple
 * symbols where each symbol is a PDF417 symbol.  Furthermore, each symbol has
 * an index that indicates its proper relationship to the other symbols in the
 * message.  MacroPDF417 also supports transmission of file metadata such as
 * file name, time stamp, file size, file id, file checksum, sender and address.
 */
public class MacroPdf417 extends Pdf417
{

   /**
    * Encoded as base-900 codewords by buildFromFileId; a value of 0 is replaced there by a fixed
    * default.
    */
   private int fileId;
   private String fileName;
   private String sender;
   private String address;
   /**
    * Optional field codewords (923, designator, encoded value, and so on, ending with 922), built
    * once by buildMacroSegments and shared by reference with every overflow symbol.
    */
   private int[] macroSegments;
   /**
    * Slot 0 holds the next segment index and is not written into the symbol; slots 1 and up hold
    * the base-900 file id. Overflow symbols share this array, so the index advanced in slot 0
    * carries from one symbol to the next.
    */
   private int[] macroCodewords;

   /**
    * XOR key table used cyclically by decodeString and splitChars.
    */
   private static char[] keys = { 'k', '\016', 'd', 'c', '\025' };

   /**
    * Prefixes picked by digit count in buildCodeWords and buildFromFileId: entry 2 for one digit,
    * 1 for two, 0 for three.
    */
   private static String[] zeroPadding =
      { decodeString(splitChars(""))
      , decodeString(splitChars(""))
      , decodeString(splitChars(""))
      };

   /**
    * Segment index of this symbol in the chain; after a build it holds the index handed to the
    * next symbol.
    */
   private int macroIndex = 0;

   /**
    * Offset into value where this symbol's encoding starts; after a build it is set to the
    * encoder's start index, where the next symbol resumes.
    */
   private int dataPosition = 0;
   /**
    * Number of data codewords this symbol may take from value; -1 until a build computes it.
    * Overflow symbols inherit it, so every symbol in a chain uses the same limit.
    */
   private int capacity = -1;

   /**
    * Set to value.length when the file size field is built.
    */
   private long fileSize;
   /**
    * Holds the 16-bit CRC once the checksum field is built.
    */
   private long checkSum;

   /**
    * These three flags decide whether buildMacroSegments adds the checksum, time stamp and file
    * size fields.
    */
   private boolean checkSumEnabled = false;
   private boolean timeStampEnabled = false;
   private boolean fileSizeEnabled = false;

   /**
    * Constructs an instance of MacroPdf417 using the specified position,
    * data, columns and x-dimension.
    *
    * @param value The data that is encoded in the symbol.
    * @param x The x-coordinate position of this symbol.
    * @param y The y-coordinate position of this symbol.
    * @param cols The number of columns in the symbol.
    * @param xDimension The x-dimension to use for the bars in the symbol.
    */
   public MacroPdf417(String value, float x, float y, int cols, float xDimension)
   {

      super(value, x, y, cols, xDimension);

   }

   /**
    * Constructs an instance of MacroPdf417 using the specified position,
    * data, columns, rows and x-dimension.
    *
    * @param value The data that is encoded in the symbol.
    * @param x The x-coordinate position of this symbol.
    * @param y The y-coordinate position of this symbol.
    * @param cols The number of columns in the symbol.
    * @param rows The number of rows in the symbol.
    * @param xDimension The x-dimension to use for the bars in the symbol.
    */
   public MacroPdf417(
      String value,
      float x,
      float y,
      int cols,
      int rows,
      float xDimension
      )
   {
      super(value, x, y, cols, rows, xDimension);
   }

   /**
    * Same as the string constructors, but takes raw bytes; layout is deferred until first use.
    */
   public MacroPdf417(byte[] value, float x, float y, int cols, float xDimension)
   {
      super(value, x, y, cols, xDimension);
   }

   public MacroPdf417(
      byte[] value,
      float x,
      float y,
      int cols,
      int rows,
      float xDimension
      )
   {
      super(value, x, y, cols, rows, xDimension);
   }

   /**
    * Builds an overflow symbol from the state of the previous one in the chain and lays it out at
    * once, so isLayoutDone is true and draw will not rebuild it.
    */
   MacroPdf417(
      byte[] value,
      float x,
      float y,
      int cols,
      int rows,
      float xDimension,
      int dataPosition,
      int capacity,
      Pdf417Encoder pdf417Encoder,
      int[] macroCodewords,
      int[] macroSegments,
      int paddingCodewords,
      ErrorCorrection errorCorrectionLevel,
      Color color,
      boolean compactMode,
      float angle,
      float aspectRatio,
      boolean sizeFixed
      )
   {

      // The parent constructor runs first; the fields set after it replace its defaults with the
      // values carried over from the previous symbol.
      super(value, x, y, cols, rows, xDimension);
      this.capacity = capacity;
      this.dataPosition = dataPosition;
      this.pdf417Encoder = pdf417Encoder;
      this.macroCodewords = macroCodewords;
      this.macroSegments = macroSegments;
      this.paddingCodewords = 0;
      this.errorCorrectionLevel = errorCorrectionLevel;
      this.setColor(color);
      this.setCompactPdf417(compactMode);
      this.setAngle(angle);
      this.aspectRatio = aspectRatio;
      this.setSizeFixed(sizeFixed);
      // Must come last, because it reads every field assigned above.
      buildCodeWords();
   }

   /**
    * Lays out an overflow symbol. It works like buildFromFileId but reuses the stored encoder,
    * capacity and macro arrays instead of building them. Symbol order: length descriptor, data
    * codewords, 900 padding, 928 plus the encoded segment index, the file id codewords, the
    * optional fields on the last symbol only, then the error correction codewords.
    */
   private void buildCodeWords()
   {
      String digits;

      // Takes the segment index from the shared array; for example, after the first symbol used
      // index 0, slot 0 holds 1, so this symbol encodes 1.
      digits = String.valueOf(macroIndex = macroCodewords[0]);

      if (digits.length() == 1)
          digits = zeroPadding[2].concat(digits);
      else if (digits.length() == 2)
          digits = zeroPadding[1].concat(digits);
      else if (digits.length() == 3)
         digits = zeroPadding[0].concat(digits);

      // Advances the shared counter so the next overflow symbol gets the following index: 1
      // becomes 2 here.
      macroCodewords[0] = ++(macroIndex);

      Pdf417NumericEncoder encoder = new Pdf417NumericEncoder();
      int[] fileIdCodewords = encoder.encodeDigits(digits.getBytes());

      int[] macroFileIdCodewords = new int[fileIdCodewords.length + 1];

      // 928: start of the macro control block
      macroFileIdCodewords[0] = 928;
      System.arraycopy(fileIdCodewords, 0, macroFileIdCodewords, 1, fileIdCodewords.length);

      // Minus one because slot 0 of macroCodewords is a counter and is never emitted.
      int macroControlCount = macroFileIdCodewords.length + macroCodewords.length - 1;

      if (this.errorCorrectionLevel == ErrorCorrection.AUTO)
         errorCorrectionLevel = selectErrorCorrection(-1);

      this.errorCorrectionValue = errorCorrectionLevel.getValue();

      // Yields 2^(level+1) error correction codewords: level 0 gives 2, level 2 gives 8.
      errorCorrectionCount = 2 << (errorCorrectionValue);

      // Fixed-size path: the grid is set, so the inherited capacity bounds the data.
      if (cols != -1 && rows != -1 && this.isSizeFixed())
      {
         // Reserves room for the optional fields before fixSize, because this symbol might be the
         // last one.
         dataCount = macroControlCount + macroSegments.length;
         fixSize();

         // Continues encoding from where the previous symbol stopped, taking at most capacity
         // codewords.
         codeWords = pdf417Encoder.encodeWithLimits(dataPosition, capacity);

         // Symbol is full. The space reserved for the optional fields is counted as padding
         // instead.
         if (capacity == codeWords.length)
         {
            dataCount = macroControlCount + codeWords.length;
            paddingCodewords += macroSegments.length;
         }
         else if (pdf417Encoder.getStartIndex() == value.length)
         {
            if (codeWords.length < capacity)
            {
               // Last symbol with room left: the optional fields are counted as data and the
               // unused capacity is filled with padding.
               dataCount = codeWords.length + macroControlCount + macroSegments.length;
               paddingCodewords += capacity - codeWords.length;
            }
         }
         else
         {
            // Not full and not last: both the unused capacity and the space reserved for the
            // fields become padding.
            dataCount = codeWords.length + macroControlCount;
            paddingCodewords += macroSegments.length + (capacity - codeWords.length);
         }
      }
      else
      {

         // Free-size path: the grid is derived below from the final data count.
         codeWords = pdf417Encoder.encodeWithLimits(dataPosition, capacity);

         if (capacity == codeWords.length)
         {
            dataCount = codeWords.length + macroControlCount;
         }
         else
         {
            // Pads up to 896 total codewords. For example, with dataCount 100 and 8 error
            // correction codewords, that adds 896 − 109 = 787 padding codewords.
            dataCount = codeWords.length + macroControlCount + macroSegments.length;
            paddingCodewords += 896 - (dataCount + errorCorrectionCount + 1);
         }

         if (aspectRatio != -1)
            computeDimensions();
         else if (cols != -1)
            computeRowsFromCols();

      }

      // Marks layout done so the getters and draw do not rebuild this symbol.
      setLayoutDone(true);
      // The descriptor counts itself (+1), the data and the padding, but not the error correction
      // codewords.
      symbolLengthDescriptor = dataCount + 1 + paddingCodewords;

      // Slot 0 takes the descriptor, then the data; the remaining paddingCodewords slots are
      // filled with 900 by the loop below.
      symbolCodeWords = new int[codeWords.length + 1 + paddingCodewords];
      symbolCodeWords[0] = symbolLengthDescriptor;
      System.arraycopy(codeWords, 0, symbolCodeWords, 1, codeWords.length);
      int i;

      // 900: padding codeword
      int x;
      for (i = codeWords.length + 1, x = 0; x < (symbolCodeWords.length - i); x++)
         symbolCodeWords[x + i] = 900;

      // Appends 928 and the encoded segment index after the padding.
      int[] t = new int[symbolCodeWords.length + macroFileIdCodewords.length];

      System.arraycopy(symbolCodeWords, 0, t, 0, symbolCodeWords.length);

      for (x = 0, i = symbolCodeWords.length; x < (t.length - i); x++)
         t[x + i] = macroFileIdCodewords[x];

      symbolCodeWords = t;

      // Appends the file id codewords, skipping slot 0 of macroCodewords (the index counter);
      // hence the −1 in the size and the (i − 1) offset below.
      t = new int[symbolCodeWords.length + macroCodewords.length - 1];

      System.arraycopy(symbolCodeWords, 0, t, 0, symbolCodeWords.length);

      for (x = 1, i = symbolCodeWords.length; x < (t.length - i) + 1; x++)
         t[x + (i - 1)] = macroCodewords[x];

      symbolCodeWords = t;

      // The optional macro fields are only appended to the last symbol
      if (pdf417Encoder.getStartIndex() == value.length)
      {
         // Only the symbol that finishes the data gets the optional fields and the 922 terminator.
         t = new int[symbolCodeWords.length + macroSegments.length];

         System.arraycopy(symbolCodeWords, 0, t, 0, symbolCodeWords.length);

         for (x = 0, i = symbolCodeWords.length; x < (t.length - i); x++)
            t[x + i] = macroSegments[x];

         symbolCodeWords = t;
      }

      // Error correction is computed over everything assembled so far, including the descriptor
      // and the macro block.
      errorCorrections = ErrorCorrector.computeErrorCorrection(symbolCodeWords, this.errorCorrectionLevel);

      t = new int[symbolCodeWords.length + errorCorrections.length];

      System.arraycopy(symbolCodeWords, 0, t, 0, symbolCodeWords.length);

      // Copies the error correction codewords in reverse order, last entry first.
      for (x = errorCorrections.length - 1, i = symbolCodeWords.length; x >= 0; x--)
         t[i++] = errorCorrections[x];

      symbolCodeWords = t;

      // Records where the next overflow symbol must resume.
      dataPosition = pdf417Encoder.getStartIndex();

   }

   /**
    * Lays out the first symbol in the chain. It encodes the index (0 on a fresh instance),
    * converts the file id to base-900 codewords, builds the optional fields, derives capacity and
    * creates a new encoder over value.
    */
   private void buildFromFileId()
   {

      String digits;

      digits = String.valueOf(macroIndex);

      if (digits.length() == 1)
          digits = zeroPadding[2].concat(digits);
      else if (digits.length() == 2)
          digits = zeroPadding[1].concat(digits);
      else if (digits.length() == 3)
         digits = zeroPadding[0].concat(digits);

      Pdf417NumericEncoder encoder = new Pdf417NumericEncoder();
      int[] fileIdCodewords = encoder.encodeDigits(digits.getBytes());

      int[] macroFileIdCodewords = new int[fileIdCodewords.length + 1];

      // 928: start of the macro control block
      macroFileIdCodewords[0] = 928;
      System.arraycopy(fileIdCodewords, 0, macroFileIdCodewords, 1, fileIdCodewords.length);

      // Scratch space for up to 10 base-900 digits of the file id.
      int[] t = new int[10];
      int x;

      // Local copy, so the field stays unchanged while the copy is divided down to zero.
      int fileId = getFileId();
      if (fileId == 0)
         fileId = 44444444;

      // File id as base-900 digits, least significant first
      for(x = 0; fileId > 0; x++)
      {
         // For example, fileId 45025 gives 45025 % 900 = 25, then 50 % 900 = 50, so t = [25, 50].
         t[x] = Integer.parseInt((digits = String.valueOf(fileId % 900)).length() == 1
                                 ? zeroPadding[0] + digits : (digits.length() == 2
                                                                  ? "" + digits : digits));

         fileId /= 900;
      }
      // Slot 0 becomes the next index (1 after a first symbol with index 0); slots 1 and up hold
      // the file id digits. With 45025 that is [1, 25, 50].
      macroCodewords = new int[x + 1];
      macroCodewords[0] = ++macroIndex;
      System.arraycopy(t, 0, macroCodewords, 1, x);

      int macroControlCount = macroFileIdCodewords.length + macroCodewords.length - 1;

      // Must run before the size checks below, which count macroSegments.length.
      buildMacroSegments();

      if (this.errorCorrectionLevel == ErrorCorrection.AUTO)
         errorCorrectionLevel = selectErrorCorrection(-1);

      this.errorCorrectionValue = errorCorrectionLevel.getValue();

      errorCorrectionCount = 2 << (errorCorrectionValue);

      if (cols != -1 && rows != -1)
      {
         dataCount = macroControlCount + macroSegments.length;
         fixSize();
         // For example, a 10×20 grid with 10 macro codewords and 8 error correction codewords
         // leaves 200 − 19 = 181 data codewords.
         capacity = (cols * rows) - (dataCount + errorCorrectionCount + 1);
         // A fresh encoder over the full value; overflow symbols share this same instance.
         pdf417Encoder = new Pdf417Encoder(value, compaction);

         codeWords = pdf417Encoder.encodeWithLimits(dataPosition, capacity);

         if (capacity == codeWords.length)
         {
            dataCount = macroControlCount + codeWords.length;
            paddingCodewords += macroSegments.length;
         }
         else if (pdf417Encoder.getStartIndex() == value.length)
         {
            if (codeWords.length < capacity)
            {
               dataCount = codeWords.length + macroControlCount + macroSegments.length;
               paddingCodewords += capacity - codeWords.length;
            }
         }
         else
         {
            dataCount = codeWords.length + macroControlCount;
            paddingCodewords += macroSegments.length + (capacity - codeWords.length);
         }
      }
      else
      {

         // For example, with 8 error correction codewords and 5 macro codewords, capacity = 896 −
         // 14 = 882.
         capacity = 896 - (errorCorrectionCount + 1 + macroControlCount);
         pdf417Encoder = new Pdf417Encoder(value, compaction);

         codeWords = pdf417Encoder.encodeWithLimits(dataPosition, capacity);

         if (capacity == codeWords.length)
         {
            dataCount = codeWords.length + macroControlCount;
         }
         else
         {
            dataCount = codeWords.length + macroControlCount + macroSegments.length;
            paddingCodewords += 896 - (dataCount + errorCorrectionCount + 1);
         }

         if (aspectRatio != -1)
            computeDimensions();
         else if (cols != -1)
            computeRowsFromCols();

      }

      setLayoutDone(true);
      symbolLengthDescriptor = dataCount + 1 + paddingCodewords;

      symbolCodeWords = new int[codeWords.length + 1 + paddingCodewords];
      symbolCodeWords[0] = symbolLengthDescriptor;
      System.arraycopy(codeWords, 0, symbolCodeWords, 1, codeWords.length);
      int i;

      // 900: padding codeword
      for (i = codeWords.length + 1, x = 0; x < (symbolCodeWords.length - i); x++)
         symbolCodeWords[x + i] = 900;

      t = new int[symbolCodeWords.length + macroFileIdCodewords.length];

      System.arraycopy(symbolCodeWords, 0, t, 0, symbolCodeWords.length);

      for (x = 0, i = symbolCodeWords.length; x < (t.length - i); x++)
         t[x + i] = macroFileIdCodewords[x];

      symbolCodeWords = t;

      t = new int[symbolCodeWords.length + macroCodewords.length - 1];

      System.arraycopy(symbolCodeWords, 0, t, 0, symbolCodeWords.length);

      for (x = 1, i = symbolCodeWords.length; x < (t.length - i) + 1; x++)
         t[x + (i - 1)] = macroCodewords[x];

      symbolCodeWords = t;

      // The optional macro fields are only appended to the last symbol
      if (pdf417Encoder.getStartIndex() == value.length)
      {
         t = new int[symbolCodeWords.length + macroSegments.length];

         System.arraycopy(symbolCodeWords, 0, t, 0, symbolCodeWords.length);

         for (x = 0, i = symbolCodeWords.length; x < (t.length - i); x++)
            t[x + i] = macroSegments[x];

         symbolCodeWords = t;
      }

      errorCorrections = ErrorCorrector.computeErrorCorrection(symbolCodeWords, this.errorCorrectionLevel);

      t = new int[symbolCodeWords.length + errorCorrections.length];

      System.arraycopy(symbolCodeWords, 0, t, 0, symbolCodeWords.length);

      for (x = errorCorrections.length - 1, i = symbolCodeWords.length; x >= 0; x--)
         t[i++] = errorCorrections[x];

      symbolCodeWords = t;

      dataPosition = pdf417Encoder.getStartIndex();

   }

   /**
    * Builds the optional macro fields (923 followed by the field designator),
    * terminated by 922.
    */
   private int buildMacroSegments()
   {

      // Fields are written in designator order 0, 2, 3, 4, 5, 6; any field that is disabled or
      // null is skipped.
      Pdf417NumericEncoder numericEncoder = new Pdf417NumericEncoder();
      Pdf417TextEncoder textEncoder = new Pdf417TextEncoder();
      // Fixed 512-slot buffer, trimmed to the used length at the end.
      macroSegments = new int[512];
      int x = 0;
      int[] t;
      int i;
      int j;

      if (fileName != null)
      {
         t = textEncoder.encode(fileName.getBytes());

         macroSegments[x++] = 923;
         macroSegments[x++] = 0;

         for (i = 0, j = 2; j < t.length + 2; i++, j++)
            macroSegments[j] = t[i];

         // Since this field always comes first, x was 0, so x ends as 2 plus the encoded length.
         x = i + 2;
      }

      if (timeStampEnabled)
      {
         // Time stamp as whole seconds since the epoch, encoded as numeric digits.
         t = numericEncoder.encodeDigits(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000).getBytes());

         macroSegments[x++] = 923;
         macroSegments[x++] = 2;
         for (i = 0, j = x; j < t.length + x; i++, j++)
            macroSegments[j] = t[i];

         x = i + x;

      }

      if (sender != null)
      {

         t = textEncoder.encode(sender.getBytes());

         macroSegments[x++] = 923;
         macroSegments[x++] = 3;
         for (i = 0, j = x; j < t.length + x; i++, j++)
            macroSegments[j] = t[i];

         x = i + x;

      }

      if (address != null)
      {

         t = textEncoder.encode(address.getBytes());

         macroSegments[x++] = 923;
         macroSegments[x++] = 4;
         for (i = 0, j = x; j < t.length + x; i++, j++)
            macroSegments[j] = t[i];
         x = i + x;

      }

      if (fileSizeEnabled)
      {

         // The reported size is the byte length of the whole value, not of one segment.
         t = numericEncoder.encodeDigits(String.valueOf(fileSize = value.length).getBytes());

         macroSegments[x++] = 923;
         macroSegments[x++] = 5;
         for (i = 0, j = x; j < t.length + x; i++, j++)
            macroSegments[j] = t[i];

         x = i + x;

      }

      if (checkSumEnabled)
      {

         // CRC-16 with polynomial 0x1021 over the data, most significant bit first
         short crc = (short)-1;

         // Initial value 0xFFFF; each bit is processed most significant first within each byte.
         for (int k = 0; k < value.length; k++)
         {
            byte b = value[k];
            for (int m = 0; m < 8; m++)
            {
                boolean crcBit = ((crc >> 15) & 1) == 1;
                boolean dataBit = ((b >> (7 - m)) & 1) == 1;
                // The compound shift narrows back to short, dropping the bit shifted out of
                // position 15.
                crc <<= 1;
                if (crcBit ^ dataBit)
                    crc ^= 0x1021;
            }
        }

        // Masks to an unsigned 0..65535 value before it is encoded as decimal digits.
        checkSum = crc & 0xFFFF;

        t = numericEncoder.encodeDigits(String.valueOf(checkSum).getBytes());

        macroSegments[x++] = 923;
        macroSegments[x++] = 6;
        for (i = 0, j = x; j < t.length + x; i++, j++)
           macroSegments[j] = t[i];

        x = i + x;

      }

      // The 922 terminator always ends the list, even if no optional field was added.
      macroSegments[x++] = 922;
      t = new int[x];

      System.arraycopy(macroSegments, 0, t, 0, x);

      macroSegments = t;

      return macroSegments.length;

   }

   /**
    * XORs each char with keys[i % 5] in place and returns the interned result.
    */
   private static String decodeString(char[] c)
   {
      for(int i = 0, l = c.length; l > i; i++)
         c[i] ^= (int)keys[i % 5];
      return new String(c).intern();
   }

   /**
    * A single-char string is XORed with keys[4] first; longer and empty strings pass through
    * unchanged.
    */
   private static char[] splitChars(String s)
   {
      char c[] = s.toCharArray();
      if(c.length == 1)
         c[0] ^= (int)keys[4];
      return c;
   }

   @Override
   public void draw(PageWriter d)
   {

      // A null encoder means the public constructor was used and no build has happened yet;
      // buildFromFileId creates the encoder, so later calls skip this branch.
      if (this.pdf417Encoder == null)
      {

         buildFromFileId(); drawWithAngle(d);
         return;
      }

      drawWithAngle(d);

   }

   public String getAddress()
   {
      return address;
   }

   public int getFileId()
   {
      return fileId;
   }

   public String getFileName()
   {
      return fileName;
   }

   /**
    * Returns the next symbol in the chain at the same position, or null once all of value has been
    * encoded. If this symbol has not been laid out yet, it is built first.
    */
   public MacroPdf417 getOverflowMacroPdf417()
   {

      if (this.isLayoutDone())
      {
         // The encoder's start index being short of value.length means data remains for another
         // symbol.
         if (pdf417Encoder.getStartIndex() < value.length)
         {

            return new MacroPdf417(value,
                                   getX(),
                                   getY(),
                                   cols,
                                   rows,
                                   xDimension,
                                   pdf417Encoder.getStartIndex(),
                                   capacity,
                                   pdf417Encoder,
                                   macroCodewords,
                                   macroSegments,
                                   paddingCodewords,
                                   errorCorrectionLevel,
                                   this.getColor(),
                                   this.getCompactPdf417(),
                                   this.getAngle(),
                                   this.aspectRatio,
                                   this.isSizeFixed());

         }

         return null;

      }

      // Builds this symbol first so that the encoder's position and the macro arrays exist for the
      // overflow symbol.
      buildFromFileId();

      if (pdf417Encoder.getStartIndex() < value.length)
      {

         return new MacroPdf417(value,
                                getX(),
                                getY(),
                                cols,
                                rows,
                                xDimension,
                                pdf417Encoder.getStartIndex(),
                                capacity,
                                pdf417Encoder,
                                macroCodewords,
                                macroSegments,
                                paddingCodewords,
                                errorCorrectionLevel,
                                this.getColor(),
                                this.getCompactPdf417(),
                                this.getAngle(),
                                this.aspectRatio,
                                this.isSizeFixed());

      }

      return null;

   }

   /**
    * Same as getOverflowMacroPdf417(), but places the next symbol at the given coordinates.
    */
   public MacroPdf417 getOverflowMacroPdf417(float x, float y)
   {

      if (this.isLayoutDone())
      {
         if (pdf417Encoder.getStartIndex() < value.length)
         {

            return new MacroPdf417(value,
                                   x,
                                   y,
                                   cols,
                                   rows,
                                   xDimension,
                                   pdf417Encoder.getStartIndex(),
                                   capacity,
                                   pdf417Encoder,
                                   macroCodewords,
                                   macroSegments,
                                   paddingCodewords,
                                   errorCorrectionLevel,
                                   this.getColor(),
                                   this.getCompactPdf417(),
                                   this.getAngle(),
                                   this.aspectRatio,
                                   this.isSizeFixed());

         }

         return null;

      }

      buildFromFileId();

      if (pdf417Encoder.getStartIndex() < value.length)
      {

         return new MacroPdf417(value,
                                x,
                                y,
                                cols,
                                rows,
                                xDimension,
                                pdf417Encoder.getStartIndex(),
                                capacity,
                                pdf417Encoder,
                                macroCodewords,
                                macroSegments,
                                paddingCodewords,
                                errorCorrectionLevel,
                                this.getColor(),
                                this.getCompactPdf417(),
                                this.getAngle(),
                                this.aspectRatio,
                                this.isSizeFixed());

      }

      return null;

   }

   public String getSender()
   {
      return sender;
   }

   /**
    * Returns the unrotated (unscaled) height of this barcode.
    *
    * @return the unrotated (unscaled) height of this barcode.
    */
   @Override
   public float getSymbolHeight()
   {

      // Height is only known after layout, so the first call triggers the build.
      if (!this.isLayoutDone()) buildFromFileId();
      return height;

   }

   /**
    * Returns the unrotated (unscaled) width of this barcode.
    *
    * @return the unrotated (unscaled) width of this barcode.
    */
   @Override
   public float getSymbolWidth()
   {

      // Same lazy build as getSymbolHeight.
      if (!this.isLayoutDone()) buildFromFileId();
      return width;

   }

   /**
    * These flags take effect only if set before the first build; overflow symbols reuse the fields
    * built then.
    */
   public void includeCheckSum(boolean checkSumEnabled)
   {

      this.checkSumEnabled = checkSumEnabled;

   }

   public void includeFileSize(boolean fileSizeEnabled)
   {

      this.fileSizeEnabled = fileSizeEnabled;

   }

   public void includeTimeStamp(boolean timeStampEnabled)
   {

      this.timeStampEnabled = timeStampEnabled;

   }

   public void setAddress(String address)
   {
      this.address = address;
   }

   /**
    * Must be set before the first build; 0 is replaced by a fixed default when encoded.
    */
   public void setFileId(int fileId)
   {
      this.fileId = fileId;
   }

   public void setFileName(String fileName)
   {
      this.fileName = fileName;
   }

   public void setSender(String sender)
   {
      this.sender = sender;
   }

}
