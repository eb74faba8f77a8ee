/*
 * Parses a signature field exactly as the base class does and differs only in creating a
 * MergedSignatureField, which receives the page index that the base version ignores.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.ObjectResolver;

public class PdfSignatureField extends PdfFormField {

  PdfSignatureField(ObjectResolver resolver, PdfForm form, int index, PdfFormField parent, PdfDictionary dictionary) {
    super(resolver, form, index, parent, dictionary);

  }

  @Override
  FormField createFormField(int index) {

    return new MergedSignatureField(this, index);
  }

}
