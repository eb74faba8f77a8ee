/*
 * Pairs a button state name with an optional text value; getText returns the value's text when one
 * was given, and otherwise the state name's text, which is what the one-argument constructor leads
 * to.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.NameObject;
import com.dravomex.dynamicpdf.merger.PdfTextValue;

class ButtonFieldValue {

  private NameObject key;
  private PdfTextValue value;

  ButtonFieldValue(NameObject k) {

    this(k, null);

  }

  ButtonFieldValue(NameObject k, PdfTextValue v) {
    this.key = k;
    this.value = v;

  }

  NameObject getKey() {
    return this.key;
  }

  PdfTextValue getValue() {
    return this.value;
  }

  String getText() {

    if (this.value == null) {

      return this.key.getName();

    } else {

      return this.value.getText();

    }
  }

}
