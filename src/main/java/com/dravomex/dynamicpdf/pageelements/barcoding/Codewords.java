package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * The PDF417 mode latch and shift codewords that the encoder writes before its segments.
 */
class Codewords {

   /** Latch to text compaction.
    * @return int
    */
   static int mainLatchCode() {

      return 900;
   }

   /** Latch to byte compaction for a byte count that is not a multiple of 6.
    * @return int
    */
   static int byteLatchCode() {

      return 901;
   }

   /** Latch to byte compaction for a byte count that is a multiple of 6.
    * @return int
    */
   static int byteLatch6Code() {

      return 924;
   }

   /** Latch to numeric compaction.
    * @return int
    */
   static int numericLatchCode() {

      return 902;
   }

   /** Shift to byte compaction for one byte.
    * @return int
    */
   static int shiftCode() {

      return 913;
   }
}
