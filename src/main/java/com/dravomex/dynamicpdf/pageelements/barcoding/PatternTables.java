package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.google.zxing.pdf417.PDF417Common;

/**
 * The bar and space patterns of the PDF417 standard. Each codeword pattern is written as its
 * eight element widths in modules (bar, space, bar, ...), e.g. 31111136. The codeword patterns
 * of the three clusters are taken from the standard's symbol table held by zxing.
 */
class PatternTables {

   /** The patterns of cluster 0 (rows 1, 4, 7, ...), indexed by codeword value. */
   static int[] cluster0Table = new int[929];

   /** The patterns of cluster 3 (rows 2, 5, 8, ...), indexed by codeword value. */
   static int[] cluster1Table = new int[929];

   /** The patterns of cluster 6 (rows 3, 6, 9, ...), indexed by codeword value. */
   static int[] cluster2Table = new int[929];

   static {

      int[][] tables = {cluster0Table, null, null, cluster1Table, null, null, cluster2Table};

      for (int symbol : PDF417Common.SYMBOL_TABLE) {

         // the 17 modules, first one highest, as run lengths
         int pattern = 0;
         int[] widths = new int[8];

         for (int bit = 16, element = 0; bit >= 0; bit--) {

            widths[element]++;

            if (bit > 0 && ((symbol >> bit) & 1) != ((symbol >> (bit - 1)) & 1)) {

               element++;
            }
         }

         for (int w : widths) {

            pattern = pattern * 10 + w;
         }

         int cluster = (widths[0] - widths[2] + widths[4] - widths[6] + 9) % 9;

         tables[cluster][PDF417Common.getCodeword(symbol)] = pattern;
      }
   }

   /** The start pattern.
    * @return String
    */
   static String startPattern() {

      return "81111113";
   }

   /** The stop pattern.
    * @return String
    */
   static String stopPattern() {

      return "711311121";
   }

   /** The stop pattern of a compact symbol: one bar of one module.
    * @return String
    */
   static String alternateStopPattern() {

      return "1";
   }

   /**
    * The pattern of a codeword in a row.
    * @param codeword The codeword value.
    * @param row The one-based row number, which chooses the cluster.
    * @return String
    */
   static String codewordPattern(int codeword, int row) {

      int[][] tables = {cluster0Table, cluster1Table, cluster2Table};

      return String.valueOf(tables[(row - 1) % 3][codeword]);
   }
}
