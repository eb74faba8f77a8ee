/*
 * Holds package-private integer constants that other classes in this barcoding package can share.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

class CodeConstants {
    static final int ZERO = 0;
    static final int ONE = 1;
    static final int THREE = 3;
    static final int FOUR = 4;
    static final int THIRTEEN = 13;
    static final int THIRTY_ONE = 31;
}
