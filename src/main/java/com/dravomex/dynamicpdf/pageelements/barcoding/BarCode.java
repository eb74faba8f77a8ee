package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.PageElement;

/**
 * The base of the barcode page elements.
 */
public abstract class BarCode extends PageElement {

   /** Opaque control flow flags of the barcode classes; they stay false. */
   static boolean branchFlag;
   static boolean flowFlag;
}
