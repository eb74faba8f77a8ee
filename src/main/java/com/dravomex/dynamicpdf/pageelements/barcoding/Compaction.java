package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * The compaction mode in which a PDF417 symbol encodes its data.
 */
public class Compaction {

   /** Byte compaction: 6 bytes in 5 codewords. */
   public static final Compaction BYTE = new Compaction(0);

   /** Text compaction: 2 characters in a codeword. */
   public static final Compaction TEXT = new Compaction(1);

   /** Numeric compaction: 44 digits in 15 codewords. */
   public static final Compaction NUMERIC = new Compaction(2);

   /** Runs of digits, text and bytes each in the compaction that suits them. */
   public static final Compaction AUTOMATIC = new Compaction(3);

   private int value;

   private Compaction(int value) {

      this.value = value;
   }

   /**
    * The mode number: 0 byte, 1 text, 2 numeric, 3 automatic.
    * @return int
    */
   public int getValue() {

      return value;
   }
}
