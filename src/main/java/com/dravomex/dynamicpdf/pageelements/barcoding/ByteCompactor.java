package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * PDF417 byte compaction: each full group of 6 bytes becomes 5 base-900 codewords, and each
 * byte after the last full group becomes one codeword.
 */
class ByteCompactor {

   private Pdf417Encoder encoder;

   ByteCompactor(Pdf417Encoder encoder) {

      this.encoder = encoder;
   }

   /**
    * Encodes all the bytes.
    * @param data The bytes to encode.
    * @return int[] The codewords.
    */
   int[] encode(byte[] data) {

      return compact(data, 0, data.length);
   }

   /**
    * Encodes the encoder's data from its start index, in at most its codeword budget less one
    * codeword for the latch. The bytes taken become the encoder's data length and the position
    * after them its start index.
    * @return int[] The codewords.
    */
   int[] encode() {

      byte[] data = encoder.getData();
      int start = encoder.getStartIndex();
      int count = Math.min(data.length - start, capacity(encoder.getMaxCount() - 1));

      encoder.setDataLength(count);
      encoder.setStartIndex(start + count);

      return compact(data, start, count);
   }

   /**
    * Encodes as many of the bytes as fit in the limit. The count taken becomes the encoder's
    * start index and the codewords left its remaining budget.
    * @param data The bytes to encode.
    * @param limit The codeword budget.
    * @return int[] The codewords.
    */
   int[] encodeWithLimit(byte[] data, int limit) {

      int count = Math.min(data.length, capacity(limit));
      int[] codewords = compact(data, 0, count);

      encoder.setStartIndex(count);
      encoder.setRemaining(limit - codewords.length);

      return codewords;
   }

   /** The number of bytes that fit in a codeword budget. */
   private static int capacity(int codewords) {

      return codewords <= 0 ? 0 : 6 * (codewords / 5) + codewords % 5;
   }

   private static int[] compact(byte[] data, int offset, int length) {

      int[] codewords = new int[(length / 6) * 5 + length % 6];
      int k = 0;
      int i = offset;

      for (int end = offset + (length / 6) * 6; i < end; i += 6, k += 5) {

         long value = 0;

         for (int j = 0; j < 6; j++) {

            value = (value << 8) | (data[i + j] & 0xFF);
         }

         for (int j = 4; j >= 0; j--) {

            codewords[k + j] = (int) (value % 900);
            value /= 900;
         }
      }

      for (; i < offset + length; i++) {

         codewords[k++] = data[i] & 0xFF;
      }

      return codewords;
   }
}
