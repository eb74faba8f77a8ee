package com.dravomex.dynamicpdf.imaging.tiff;

/**
 * TIFF photometric interpretation codes that choose the colour handling, plus two plain numeric
 * constants.
 */
class TiffConstants {
  static final int WHITE_IS_ZERO = 0;
  
  static final int BLACK_IS_ZERO = 1;
  
  static final int PALETTE = 3;
  
  static final int TRANSPARENCY = 4;
  
  static final int THIRTEEN = 13;
  
  static final int THIRTY_ONE = 31;
}
