package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;

/** 
 * This class extends the {@link Dim2Barcode} class to provide the ability
 * to place two-dimensional PDF417 barcodes on a page.  
 * The class provides that ability to bar code any string of characters.  Various
 * properties are provided to customize the appearance of the bar code.
 */
public class Pdf417 extends Dim2Barcode {

   private static String[] strings = new String[] {decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars("")),
   decodeString(splitChars(""))};

   /** An <code>int</code> value stating the number of error correction codewords
    * to be appended to the symbol.
    */
   protected int errorCorrectionCount;

   /** The height of the symbol in points.
    */
   protected float height;

   /** An <code>int</code> value indicating the number of data codewords.
    */
   protected int dataCount;

   /** An array of codewords representing the data.
    */
   protected int[] codeWords = new int[0];

   /** Bar width used during position computations.
    */
   protected float xDimension;

   /** Array of error correction codewords.
    */
   protected int[] errorCorrections;

   /** Integer value of the error correction level in use.
    */
   protected int errorCorrectionValue;

   /** The PDF417 encoder object.
    */
   protected Pdf417Encoder pdf417Encoder;

   /** Number of padding codewords used to completely fill the symbol.
    */
   protected int paddingCodewords;

   /** Array of codewords that form the symbol.
    */
   protected int[] symbolCodeWords = new int[1024];

   /** The row height of the symbol.
    */
   protected float yDimension;

   /** The symbol length descriptor: the number of data codewords plus
    * the descriptor itself and the padding codewords.
    */
   protected int symbolLengthDescriptor;

   /** The bar text of the symbol.
    */
   private String text;

   /** The bar data value of the symbol.
    */
   protected byte[] value;

   /** The rendering aspect ratio of this barcode.
    */
   protected float aspectRatio = -1;

   /** The ErrorCorrection object for this barcode.
    */
   protected ErrorCorrection errorCorrectionLevel = ErrorCorrection.AUTO;

   /** An int specifying the number of barcode rows.
    */
   protected int rows = -1;

   /** An int specifying the number of barcode columns.
    */
   protected int cols = -1;

   /** Whether the symbol is drawn as a compact PDF417 symbol.
    */
   private boolean compactMode = false;

   /** The Compaction property.
    */
   protected Compaction compaction = Compaction.AUTOMATIC;

   /** The width of a symbol bar in points for positioning.
    */
   private float barWidth;

   /** The width of the barcode in points and set automatically.
    */
   protected float width;

   /** An <code>int</code> identifying the current cluster pattern to display.
    */
   private int cluster;

   /** The current horizontal drawing position.
    */
   protected float currentX;

   /** The current vertical drawing position.
    */
   protected float currentY;

   /** The row height used while drawing the symbol.
    */
   private float rowHeight;

   /** Was the layout completed during the encode operation?
    */
   private boolean layoutDone = false;

   /** Flag indicating whether the rows and columns of the symbol are fixed.
    */
   private boolean sizeFixed = false;

   /** 
    * Constructor accepting the text string to bar code, horizontal 
    * position, vertical position, width of the barcode in characters,
    * and the x dimension.
    * @param value The data to encode as a bar code.
    * @param horizPosition The horizontal position of the barcode.
    * @param vertPosition The vertical position of the barcode.
    * @param widthChars The width of the barcode in characters.
    * @param xDimension The x dimension in points.
    */
   public Pdf417(String value, float horizPosition, float vertPosition, int widthChars, float xDimension) {

      super(horizPosition, vertPosition);
      this.text = value;

      try {

         this.value = value.getBytes(strings[0]);

      } catch (UnsupportedEncodingException e) {

         throw new GeneratorException(strings[1] + e);
      }

      cols = widthChars;
      this.xDimension = xDimension;
   }

   /** 
    * Constructor accepting the text string to bar code, horizontal 
    * position, vertical position, width of the barcode in characters,
    * and the height of the barcode in characters and the x dimension.
    * @param value The data to encode as a bar code.
    * @param horizPosition The horizontal position of the barcode.
    * @param vertPosition The vertical position of the barcode.
    * @param widthChars The width of the barcode in characters.
    * @param heightChars The height of the barcode in characters.
    * @param xDimension The x dimension in points.
    */
   Pdf417(String value, float horizPosition, float vertPosition, int widthChars, int heightChars, float xDimension) {

      super(horizPosition, vertPosition);
      this.text = value;

      try {

         this.value = value.getBytes(strings[0]);

      } catch (UnsupportedEncodingException e) {

         throw new GeneratorException(strings[1] + e);
      }

      cols = widthChars;
      rows = heightChars;
      this.xDimension = xDimension;
   }

   /** 
    * Constructor accepting the data in a byte array to bar code, horizontal 
    * position, vertical position, width of the barcode in characters,
    * and the x dimension.
    * @param value The data to encode as a bar code.
    * @param horizPosition The horizontal position of the barcode.
    * @param vertPosition The vertical position of the barcode.
    * @param widthChars The width of the barcode in characters.
    * @param xDimension The x dimension in points.
    */
   public Pdf417(byte[] value, float horizPosition, float vertPosition, int widthChars, float xDimension) {

      super(horizPosition, vertPosition);
      this.value = value;
      cols = widthChars;
      this.xDimension = xDimension;
   }

   /** 
    * Constructor accepting the data in a byte array to bar code, horizontal 
    * position, vertical position, width of the barcode in characters,
    * and the height of the barcode in characters and the x dimension.
    * @param data The data to encode as a bar code.
    * @param horizPosition The horizontal position of the barcode.
    * @param vertPosition The vertical position of the barcode.
    * @param widthChars The width of the barcode in characters.
    * @param heightChars The height of the barcode in characters.
    * @param xDimension The x dimension in points.
    */
   Pdf417(byte[] data, float horizPosition, float vertPosition, int widthChars, int heightChars, float xDimension) {

      super(horizPosition, vertPosition);
      this.value = data;
      cols = widthChars;
      rows = heightChars;
      this.xDimension = xDimension;
   }

   /** 
    * Draw this PDF417 symbol on the page at the specified position.
    * @param writer The PageWriter.
    * @param tx The horizontal position.
    * @param ty The vertical position.
    */
   void drawAt(PageWriter writer, float tx, float ty) {

      currentX = tx;
      currentY = ty;

      if (!compactMode) {

         drawSymbol(writer);

         if (!BarCode.branchFlag) {

            return;
         }
      }

      drawCompactSymbol(writer);
   }

   /** 
    * Compute the PDF417 row count, padding and symbol size from the
    * column count.
    */
   void computeRowsFromCols() {

      boolean branchFlag = BarCode.branchFlag;

      yDimension = 3 * xDimension;

      if (cols <= 30) {

         rows = ((dataCount + 1 + errorCorrectionCount) / cols) + 1;

         if ((cols * rows) >= (dataCount + 1 + errorCorrectionCount + cols)) {

            rows--;

         }

         if (rows < 3) {

            rows = 3;
         }

         if (((dataCount + 1 + errorCorrectionCount) <= (cols * rows)) && ((cols * rows) < 929)) {

            paddingCodewords = (cols * rows) - (dataCount + 1 + errorCorrectionCount);

         }

         width = ((17 * cols) + 69) * xDimension;
         height = yDimension * rows;

         if (!branchFlag) {

            if (rows > 90) {

               throw new GeneratorException(strings[12]);
            }

            return;
         }
      }

      throw new GeneratorException(strings[13]);
   }

   /** 
    * Check the fixed column and row counts and compute the symbol size
    * from them.  It also marks the size as fixed.
    */
   void fixSize() {

      boolean branchFlag = BarCode.branchFlag;

      yDimension = 3 * xDimension;

      if ((cols <= 30) && (rows <= 90)) {

         if ((cols * rows) > 929) {

            throw new GeneratorException(strings[5]);
         }

         if ((cols * rows) < dataCount + 1 + errorCorrectionCount) {

            throw new GeneratorException(strings[6]);
         }

         width = ((17 * cols) + 69) * xDimension;
         height = yDimension * rows;

         sizeFixed = true;

         if (!branchFlag) {

            return;
         }
      }

      throw new GeneratorException(strings[7]);
   }

   /** 
    * Draw the barcode, rotating it around its position when an angle is set.
    * @param writer The PageWriter to draw the barcode.
    */
   void drawWithAngle(PageWriter writer) {

      float angle = getAngle();

      if (angle != 0.0f) {

         writer.write_q_(true);
         AreaDimensions ad = writer.getDimensions();

         writer.write_cm(writer.getDimensions().getPdfX(getX()), writer.getDimensions().getPdfY(getY()));
         writer.write_cm(angle);

         writer.setDimensions(new PageDimensions(new Dimensions(-getX(), 0.0f, 0.0f, getY()), 0.0f));

         drawAt(writer, super.getX(), super.getY());

         writer.setDimensions(ad);
         writer.write_Q(true);

         if (!BarCode.branchFlag) {

            return;
         }
      }

      drawAt(writer, super.getX(), super.getY());
   }

   /** 
    * This method draws the barcode at its position on the page. 
    * @param writer The PageWriter.
    */
   @Override
   public void draw(PageWriter writer) {

      if (!layoutDone) {

         encode();
      }

      drawWithAngle(writer);
   }

   /** 
    * Returns the left row indicator pattern for a row.
    * @param row The one-based row number.
    * @return String
    */
   private String getLeftPattern(int row) {

      boolean branchFlag = BarCode.branchFlag;
      cluster = ((row - 1) % 3) * 3;
      String result = "";

      if (cluster == 0) {

         result = String.valueOf(PatternTables.cluster0Table[(30 * ((row - 1) / 3)) + (rows - 1) / 3]);

         if (!branchFlag) {

            return result;
         }
      }

      if (cluster == 3) {

         result = String.valueOf(PatternTables.cluster1Table[(30 * ((row - 1) / 3)) + (3 * errorCorrectionValue) + ((rows - 1) % 3)]);

         if (!branchFlag) {

            return result;
         }
      }

      if (cluster == 6) {

         result = String.valueOf(PatternTables.cluster2Table[(30 * ((row - 1) / 3)) + (cols - 1)]);
      }

      return result;
   }

   /** 
    * Returns the right row indicator pattern for a row.
    * @param row The one-based row number.
    * @return String
    */
   private String getRightPattern(int row) {

      boolean branchFlag = BarCode.branchFlag;
      cluster = ((row - 1) % 3) * 3;
      String result = "";

      if (cluster == 0) {

         result = String.valueOf(PatternTables.cluster0Table[(30 * ((row - 1) / 3)) + (cols - 1)]);

         if (!branchFlag) {

            return result;
         }
      }

      if (cluster == 3) {

         result = String.valueOf(PatternTables.cluster1Table[(30 * ((row - 1) / 3)) + (rows - 1) / 3]);

         if (!branchFlag) {

            return result;
         }
      }

      if (cluster == 6) {

         result = String.valueOf(PatternTables.cluster2Table[(30 * ((row - 1) / 3)) + (3 * errorCorrectionValue) + ((rows - 1) % 3)]);
      }

      return result;
   }

   /** 
    * This method draws a pattern, parsing the pattern string and drawing its black bars.
    * @param writer The PageWriter object with which to draw the pattern.
    * @param rh The row height.
    * @param ptn The pattern to be drawn.
    */
   private void drawPattern(PageWriter writer, float rh, String ptn) {

      int i = 0;
      boolean branchFlag = BarCode.branchFlag;

      if (branchFlag || i < ptn.length()) {

         do {
            barWidth = xDimension * Character.digit(ptn.charAt(i), 10);

            if (i % 2 == 0) {

               writer.write_m_(currentX, currentY);
               writer.write_re(currentX, currentY, barWidth, rh);
            }

            currentX += barWidth;

            i++;

         } while (i < ptn.length());
      }
   }

   /** 
    * This method draws a symbol.
    * @param writer The PageWriter object with which to draw the symbol.
    */
   private void drawSymbol(PageWriter writer) {

      boolean branchFlag = BarCode.branchFlag;
      int k = 0;
      float topX = currentX;
      float topY = currentY;
      rowHeight = yDimension;
      float sh = yDimension * rows;
      writer.setGraphicsMode();
      writer.setColor(super.getColor(), Apply.FILL);
      drawPattern(writer, sh, PatternTables.startPattern());
      float left = currentX;

      int row = 1;

      if (branchFlag || row <= rows) {

         do {

            currentX = left;

            drawPattern(writer, rowHeight, getLeftPattern(row));

            int j = 1;

            if (branchFlag || j <= cols) {

               do {

                  drawPattern(writer, rowHeight, PatternTables.codewordPattern(symbolCodeWords[k], row));
                  k++;

               } while (++j <= cols);
            }

            drawPattern(writer, rowHeight, getRightPattern(row));
            currentY += rowHeight;

         } while (++row <= rows);
      }

      currentY = topY;

      drawPattern(writer, sh, PatternTables.stopPattern());

      writer.write_f();
   }

   /** 
    * This method draws a compact symbol, without right row indicators.
    * @param writer The PageWriter object with which to draw the symbol.
    */
   private void drawCompactSymbol(PageWriter writer) {

      boolean branchFlag = BarCode.branchFlag;

      int codewordIndex = 0;

      float topX = currentX;
      float topY = currentY;

      rowHeight = yDimension;

      float sh = yDimension * rows;

      writer.setGraphicsMode();
      writer.setColor(super.getColor(), Apply.FILL);

      drawPattern(writer, sh, PatternTables.startPattern());

      float left = currentX;

      int j = 1;

      if (branchFlag || j <= rows) {

         do {

            currentX = left;

            drawPattern(writer, rowHeight, getLeftPattern(j));

            int k = 1;

            if (branchFlag || k <= cols) {

               do {

                  drawPattern(writer, rowHeight, PatternTables.codewordPattern(symbolCodeWords[codewordIndex], j));
                  codewordIndex++;

               } while (++k <= cols);
            }

            currentY += rowHeight;

         } while (++j <= rows);
      }

      currentY = topY;

      drawPattern(writer, sh, PatternTables.alternateStopPattern());

      writer.write_f();
   }

   /** 
    * This method encodes the data, lays out the symbol and appends
    * the padding and error correction codewords.
    */
   private void encode() {

      boolean branchFlag = BarCode.branchFlag;
      // the level chosen for this data stays local, so an AUTO setting holds for later encodes
      ErrorCorrection errorCorrectionLevel = this.errorCorrectionLevel;

      Pdf417Encoder encoder = new Pdf417Encoder(value, compaction);

      codeWords = encoder.encode();
      dataCount = codeWords.length;

      if (errorCorrectionLevel == ErrorCorrection.AUTO) {

         errorCorrectionLevel = selectErrorCorrection(codeWords.length);
         errorCorrectionValue = errorCorrectionLevel.getValue();
         errorCorrectionCount = (int) Math.pow(2, errorCorrectionValue + 1);

         if (branchFlag) {

            errorCorrectionValue = errorCorrectionLevel.getValue();
            errorCorrectionCount = (int) Math.pow(2, errorCorrectionValue + 1);
         }

      } else {

         errorCorrectionValue = errorCorrectionLevel.getValue();
         errorCorrectionCount = (int) Math.pow(2, errorCorrectionValue + 1);
      }

      if (aspectRatio != -1) {

         computeDimensions();
      }

      // the column count is only used when no aspect ratio is set
      if ((aspectRatio == -1 || branchFlag) && cols != -1) {

         computeRowsFromCols();
      }

      layoutDone = true;
      symbolLengthDescriptor = dataCount + 1 + paddingCodewords;
      symbolCodeWords = new int[codeWords.length + 1 + paddingCodewords];
      symbolCodeWords[0] = symbolLengthDescriptor;
      System.arraycopy(codeWords, 0, symbolCodeWords, 1, codeWords.length);

      int i = codeWords.length + 1;

      if (branchFlag || i < symbolCodeWords.length) {

         do {

            symbolCodeWords[i] = 900;

         } while (++i < symbolCodeWords.length);
      }

      errorCorrections = ErrorCorrector.computeErrorCorrection(symbolCodeWords, errorCorrectionLevel);

      int[] tmp = new int[symbolCodeWords.length + errorCorrections.length];

      System.arraycopy(symbolCodeWords, 0, tmp, 0, symbolCodeWords.length);

      i = errorCorrections.length;

      int j = symbolCodeWords.length;

      if (branchFlag || j < tmp.length) {

         do {

            tmp[j] = errorCorrections[--i];

         } while (++j < tmp.length);
      }

      symbolCodeWords = new int[tmp.length];
      System.arraycopy(tmp, 0, symbolCodeWords, 0, tmp.length);
   }

   /**
    * Compute the PDF417 column and row counts, padding and symbol size
    * from the aspect ratio.
    */
   void computeDimensions() {

      boolean branchFlag = BarCode.branchFlag;

      yDimension = 3 * xDimension;

      if (aspectRatio >= 1) {

         throw new GeneratorException(strings[4]);
      }

      // columns
      float r = (float) Math.pow(aspectRatio * 17 * 4 * ((1 + dataCount + errorCorrectionCount) * (yDimension / xDimension))
            + (float) Math.pow((aspectRatio * 73) - 4, 2), 0.5);
      r = -((aspectRatio * 73) - 4) + r;
      r = r / (aspectRatio * 17 * 2);

      cols = (int) r;
      rows = ((1 + dataCount + errorCorrectionCount) / cols) + 1;

      if ((cols * rows) >= (1 + dataCount + errorCorrectionCount + cols)) {

         rows--;
      }

      if (((1 + dataCount + errorCorrectionCount) <= (cols * rows)) && ((cols * rows) < 929)) {

         paddingCodewords = (cols * rows) - (1 + dataCount + errorCorrectionCount);
      }

      width = ((17 * cols) + 69) * xDimension;
      height = yDimension * rows;

      if (cols > 30) {

         throw new GeneratorException(strings[2]);
      }

      if (rows > 90) {

         throw new GeneratorException(strings[3]);
      }

      if (branchFlag) {

         Resource.branchToggle = !Resource.branchToggle;
      }
   }

   /**
    * This method decodes a string.
    * @param str
    * @return String The decoded string.
    */
   private static String decodeString(char[] str) {

      for (int i = 0, n = str.length; i < n; i++) {

         char c = str[i];
         int m = 97;

         switch (i % 5) {

            case 0:

               m = 94;

               break;

            case 1:

               m = 70;

               break;

            case 2:

               m = 108;

               break;

            case 3:

               m = 62;

               break;

            default:

               break;
         }

         str[i] = (char) (c ^ m);
      }

      return new String(str).intern();
   }

   /**
    * This method applies char splitting.
    * @param str
    * @return char[]
    */
   private static char[] splitChars(String str) {

      char[] c = str.toCharArray();

      if (c.length == 1) {

         c[0] ^= 97;
      }

      return c;
   }

   /**
    * This method selects the error correction level to use based on data length.
    * @param dataLength The encoded data size.
    * @return ErrorCorrection for the ErrorCorrectionLevel.
    */
   ErrorCorrection selectErrorCorrection(int dataLength) {

      boolean branchFlag = BarCode.branchFlag;
      ErrorCorrection errorCorrectionLevel = ErrorCorrection.LEVEL1;

      if ((dataLength >= 1) && (dataLength <= 10)) {

         errorCorrectionLevel = ErrorCorrection.LEVEL1;

         if (!branchFlag) {

            return errorCorrectionLevel;
         }
      }

      if ((dataLength >= 11) && (dataLength <= 40)) {

         errorCorrectionLevel = ErrorCorrection.LEVEL2;

         if (!branchFlag) {

            return errorCorrectionLevel;
         }
      }

      if ((dataLength >= 41) && (dataLength <= 160)) {

         errorCorrectionLevel = ErrorCorrection.LEVEL3;

         if (!branchFlag) {

            return errorCorrectionLevel;
         }
      }

      if ((dataLength >= 161) && (dataLength <= 320)) {

         errorCorrectionLevel = ErrorCorrection.LEVEL4;

         if (!branchFlag) {

            return errorCorrectionLevel;
         }
      }

      if ((dataLength >= 321) && (dataLength <= 863)) {

         errorCorrectionLevel = ErrorCorrection.LEVEL5;
      }

      return errorCorrectionLevel;
   }

   /**
    * This method tests if the layout for the barcode has been completed.
    * @return boolean True if layout is completed
    */
   boolean isLayoutDone() {

      return layoutDone;
   }

   /**
    * This method sets the layout for the barcode.
    * @param layoutDone If true sets the layout as completed.
    */
   void setLayoutDone(boolean layoutDone) {

      this.layoutDone = layoutDone;
   }

   /**
    * This method tests if the size for the barcode is fixed.
    * @return boolean True if the size is fixed.
    */
   boolean isSizeFixed() {

      return sizeFixed;
   }

   /**
    * This method sets whether the size is fixed.
    * @param fixed Flag to set the size mode.
    */
   void setSizeFixed(boolean fixed) {

      sizeFixed = fixed;
   }

   /** 
    * A boolean specifying whether or not to enable compact PDF417 barcode.
    * @return boolean State of the compact mode. Default value is <i>false</i>.
    */
   public boolean getCompactPdf417() {

      return compactMode;
   }

   /** 
    * This method sets the compact mode. 
    * @param  value Value to set. If true mode is set to true.
    */
   public void setCompactPdf417(boolean value) {

      compactMode = value;
   }

   /** 
    * This property gets the Compaction mode. 
     * @return Compaction
    */
   public Compaction getCompaction() {

      return compaction;
   }

   /**
    * This method sets the compaction mode.
    * @param compaction Compaction mode.
    */
   public void setCompaction(Compaction compaction) {

      this.compaction = compaction;
   }

   /** 
    * This property gets the error correction level. 
     * @return ErrorCorrection
    */
   public ErrorCorrection getErrorCorrectionLevel() {

      return errorCorrectionLevel;
   }

   /**
    * This method sets the error correction level.
    * @param errorCorrection The error correction level.
    */
   public void setErrorCorrection(ErrorCorrection errorCorrection) {

      if ((codeWords.length >= 415) && (errorCorrection == ErrorCorrection.LEVEL8)) {

         throw new GeneratorException(strings[10]);
      }

      if ((codeWords.length >= 671) && ((errorCorrection == ErrorCorrection.LEVEL7) || (errorCorrection == ErrorCorrection.LEVEL8))) {

         throw new GeneratorException(strings[9]);
      }

      if ((codeWords.length >= 799)
            && ((errorCorrection == ErrorCorrection.LEVEL6) || (errorCorrection == ErrorCorrection.LEVEL7) || (errorCorrection == ErrorCorrection.LEVEL8))) {

         throw new GeneratorException(strings[8]);
      }

      errorCorrectionLevel = errorCorrection;
   }

   /** 
    * This property represents the PDF417 barcode height. 
     * @return float
    * The symbol height in points.  This is a read-only value.  Note that the 
    * <i>getSymbolHeight()</i> method causes the symbol to be laid out 
    * to compute the value.  
    */
   public float getSymbolHeight() {

      if (!layoutDone) {

         encode();
         layoutDone = false;
      }

      return height;
   }

   /** 
    * This property represents the PDF417 barcode width. 
     * @return float
    * The symbol width in points.  This is a read-only value.  Note that the 
    * <i>getSymbolWidth()</i> method causes the symbol to be laid out 
    * to compute the value.  
    */
   public float getSymbolWidth() {

      if (!layoutDone) {

         encode();
         layoutDone = false;
      }

      return width;
   }

   /** 
    * This property represents the text bar code value. 
     * @return String
    */
   public String getValue() {

      return text;
   }

   /**
    * This method sets the text value of the barcode.
    * @param value The textual representation of the barcode.
    */
   public void setValue(String value) {

      this.text = value;

      try {

         this.value = value.getBytes(strings[0]);

      } catch (UnsupportedEncodingException e) {

         throw new GeneratorException(strings[11] + e);
      }

      layoutDone = false;
   }

   /** 
    * This property represents the PDF417 barcode xDimension of the narrowest bar width. 
     * @return float
    */
   public float getXDimension() {

      return xDimension;
   }

   /**
    * This method sets the xDimension of the barcode.
    * @param xDim The xDimension value.
    */
   public void setXDimension(float xDim) {

      xDimension = xDim;
   }

   /** 
    * This property represents the PDF417 barcode x dimension 
    * of the narrowest bar in millimeters. 
     * @return float
    */
   public float getXDimensionMilliMeters() {

      return (getXDimension() * 0.35277778f);
   }

   /**
    * This method sets the xDimension in mm.
     * @param mmXDim xDimension in mm.
    */
   public void setXDimensionMilliMeters(float mmXDim) {

      setXDimension(mmXDim / 0.35277778f);
   }

   /** 
    * This property represents the PDF417 barcode x dimension 
    * of the narrowest bar in mils. 
     * @return float
    */
   public float getXDimensionMils() {

      return (getXDimension() * 13.888889f);
   }

   /**
    * This method sets the xDimension length in mils.
     * @param xDims xDimension in mils
    */
   public void setXDimensionMils(float xDims) {

      setXDimension(xDims / 13.888889f);
   }

   /** 
    * This property represents the PDF417 barcode x dimension 
    * per centimeter. 
     * @return float
    */
   public float getXDimensionsPerCentiMeter() {

      return xDimension * 28.346457f;
   }

   /**
    * This method sets the xDimension per centimeter.
    * @param xDims xDimension per centimeter.
    */
   public void setXDimensionsPerCentiMeter(float xDims) {

      xDimension = xDims / 28.346457f;
   }

   /** 
    * This property represents the PDF417 barcode x dimension 
    * per inch. 
     * @return float
    */
   public float getXDimensionsPerInch() {

      return xDimension * 72.0f;
   }

   /**
    * This method sets the xDimension per inch.
    * @param xDims xDimension per inch.
    */
   public void setXDimensionsPerInch(float xDims) {

      xDimension = xDims / 72.0f;
   }

   /** 
    * This property represents the PDF417 barcode row height. 
     * @return float
    */
   public float getYDimension() {

      return yDimension;
   }

   /**
    * This method sets the yDimension value.
    * @param yDim yDimension value.
    */
   public void setYDimension(float yDim) {

      yDimension = yDim;
      xDimension = yDimension / 3;
   }

   /** 
    * This property represents the PDF417 barcode row height in millimeters. 
     * @return float
    */
   public float getYDimensionMilliMeters() {

      return (getYDimension() * 0.35277778f);
   }

   /**
    * This method sets the yDimension in mm.
     * @param value yDimension in mm.
    */
   public void setYDimensionMilliMeters(float value) {

      setYDimension(value / 0.35277778f);
   }

   /** 
    * This property represents the PDF417 barcode row height in mils. 
     * @return float
    */
   public float getYDimensionMils() {

      return (getYDimension() * 13.888889f);
   }

   /**
    * This method sets the yDimension length in mils.
     * @param value yDimension in mils
    */
   public void setYDimensionMils(float value) {

      setYDimension(value / 13.888889f);
   }

   /** 
    * This property represents the PDF417 barcode row height per centimeter. 
     * @return float
    */
   public float getYDimensionsPerCentiMeter() {

      return yDimension * 28.346457f;
   }

   /**
    * This method sets the yDimension per centimeter.
    * @param value yDimension per centimeter.
    */
   public void setYDimensionsPerCentiMeter(float value) {

      yDimension = value / 28.346457f;
      xDimension = yDimension / 3;
   }

   /** 
    * This property represents the PDF417 barcode row height per inch. 
     * @return float
    */
   public float getYDimensionsPerInch() {

      return yDimension * 72.0f;
   }

   /**
    * This method sets the yDimension per inch.
     * @param value yDimension per inch.
    */
   public void setYDimensionsPerInch(float value) {

      yDimension = value / 72.0f;
      xDimension = yDimension / 3;
   }
}
