package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * PDF417 Reed-Solomon error correction over GF(929), with the generator polynomial
 * (x - 3)(x - 3^2)...(x - 3^k).
 */
class ErrorCorrector {

   /**
    * Computes the error correction codewords of a level for the symbol's codewords.
    * @param codewords The length descriptor, data and padding codewords.
    * @param level The error correction level n, giving 2^(n+1) codewords.
    * @return int[] The error correction codewords, lowest order first: the symbol takes
    * them from the last to the first.
    */
   static int[] computeErrorCorrection(int[] codewords, ErrorCorrection level) {

      int k = 2 << level.getValue();
      int[] a = generator(k);
      int[] e = new int[k];

      for (int d : codewords) {

         int t = (d + e[k - 1]) % 929;

         for (int j = k - 1; j > 0; j--) {

            e[j] = (e[j - 1] + 929 - (t * a[j]) % 929) % 929;
         }

         e[0] = (929 - (t * a[0]) % 929) % 929;
      }

      for (int j = 0; j < k; j++) {

         if (e[j] != 0) {

            e[j] = 929 - e[j];
         }
      }

      return e;
   }

   /** The coefficients of the generator polynomial of degree k, lowest first, without the leading 1. */
   private static int[] generator(int k) {

      int[] g = new int[k + 1];
      int root = 1;
      g[0] = 1;

      for (int i = 1; i <= k; i++) {

         root = (root * 3) % 929;

         for (int j = i; j >= 0; j--) {

            g[j] = ((j > 0 ? g[j - 1] : 0) + (929 - root) * g[j]) % 929;
         }
      }

      int[] a = new int[k];
      System.arraycopy(g, 0, a, 0, k);

      return a;
   }
}
