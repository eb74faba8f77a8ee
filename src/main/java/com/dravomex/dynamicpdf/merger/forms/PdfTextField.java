/*
 * Extends the base parsing with a maximum-length entry read in a second pass over the dictionary,
 * and takes its text and value from its own value entry rather than from its parent.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.IntObject;
import com.dravomex.dynamicpdf.merger.PdfTextValue;
import com.dravomex.dynamicpdf.merger.DictEntry;

public class PdfTextField extends PdfFormField {

  private IntObject maxLength = null;

  PdfTextField(ObjectResolver resolver, PdfForm form, int index, PdfFormField parent, PdfDictionary dictionary) {
    super(resolver, form, index, parent, dictionary);

    // The base constructor has already read the other entries; this pass only picks out the
    // maximum length and leaves that entry's inclusion in output unchanged.
    DictEntry e = dictionary.getFirstEntry();
    if (PdfFormField.altFlow || e != null) {

      do {

        switch (e.getKey().getHash()) {
        case 226984715:
          this.maxLength = (IntObject) e.getValue();
          break;
        }

        e = e.getNext();
      } while (e != null);
    }

  }

  @Override
  FormField createFormField(int index) {

    return new MergedTextField(this, index);
  }

  /**
   * Returns its own maximum length, else the nearest text-field ancestor's, else -1 when no text
   * field in the chain has one.
   */
  public int getMaximumLength() {

    if (this.maxLength != null) {

      return this.maxLength.getValue();

    } else if (getParent() instanceof PdfTextField) {

      return ((PdfTextField) getParent()).getMaximumLength();

    } else {

      return -1;
    }
  }

  /**
   * The value entry was resolved when parsed and must be a text value for the cast to succeed; a
   * missing entry gives an empty string.
   */
  public String getText() {
    if (super.getValueEntry() == null) {
      return "";
    }

    return ((PdfTextValue) super.getValueEntry()).getText();

  }

  /**
   * Unlike the base class, a child does not defer to its parent, so one without its own value
   * entry reads as empty.
   */
  @Override
  public String getValue() {
    return getText();
  }

  IntObject getMaxLengthEntry() {

    return this.maxLength;

  }
}
