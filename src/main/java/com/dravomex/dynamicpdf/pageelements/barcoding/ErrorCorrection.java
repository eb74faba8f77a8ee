package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * The error correction level of a PDF417 symbol: level n adds 2^(n+1) error correction
 * codewords. AUTO lets the symbol choose the level from its data length.
 */
public class ErrorCorrection {

   /** The level is chosen from the data length. */
   public static final ErrorCorrection AUTO = new ErrorCorrection(-1);

   /** Level 1: 4 error correction codewords. */
   public static final ErrorCorrection LEVEL1 = new ErrorCorrection(1);

   /** Level 2: 8 error correction codewords. */
   public static final ErrorCorrection LEVEL2 = new ErrorCorrection(2);

   /** Level 3: 16 error correction codewords. */
   public static final ErrorCorrection LEVEL3 = new ErrorCorrection(3);

   /** Level 4: 32 error correction codewords. */
   public static final ErrorCorrection LEVEL4 = new ErrorCorrection(4);

   /** Level 5: 64 error correction codewords. */
   public static final ErrorCorrection LEVEL5 = new ErrorCorrection(5);

   /** Level 6: 128 error correction codewords. */
   public static final ErrorCorrection LEVEL6 = new ErrorCorrection(6);

   /** Level 7: 256 error correction codewords. */
   public static final ErrorCorrection LEVEL7 = new ErrorCorrection(7);

   /** Level 8: 512 error correction codewords. */
   public static final ErrorCorrection LEVEL8 = new ErrorCorrection(8);

   private int value;

   private ErrorCorrection(int value) {

      this.value = value;
   }

   /**
    * The level number.
    * @return int
    */
   public int getValue() {

      return value;
   }
}
