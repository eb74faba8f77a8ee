/*
 * Builds and holds the fields named by an array of indirect references, keeping them in array
 * order and also indexed by partial name. Dotted names are looked up one level at a time through
 * each field's child list.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.ArrayObject;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfIndirectRef;

import java.util.ArrayList;
import java.util.Hashtable;

public class PdfFormFieldList {

  private ArrayList fields;
  private Hashtable fieldsByName;

  PdfFormFieldList(ObjectResolver resolver, PdfForm form, PdfFormField parent, ArrayObject items) {

    this.fields = new ArrayList();
    this.fieldsByName = new Hashtable();

    int i = 0;
    if (PdfFormField.altFlow || i < items.size()) {
      do {
        addField(resolver, form, parent, (PdfIndirectRef) items.get(i));
      } while (++i < items.size());
    }

  }

  /**
   * A reference whose object is null is skipped, so getSize can be smaller than the array and
   * indexes follow the kept fields. Unnamed fields are kept in order but not in the name table,
   * and a repeated name keeps only the last field there.
   */
  private void addField(ObjectResolver resolver, PdfForm form, PdfFormField parent, PdfIndirectRef ref) {
    if (ref.getObject() == null) {
      return;
    }

    PdfFormField pf = ref.getObject().toFormField(ref, form, parent, resolver);

    this.fields.add(pf);

    if (pf.getNameEntry() != null) {
      this.fieldsByName.put(pf.getNameEntry().getText(), pf);
    }

  }

  public PdfFormField getPdfFormField(int i) {

    return (PdfFormField) this.fields.get(i);
  }

  /**
   * Example: a.b.c finds a here and passes b.c to a's child list; null comes back when any part is
   * missing or a field on the way has no child list.
   */
  public PdfFormField getPdfFormField(String s) {

    int i = s.indexOf('.');

    if (i < 0) {

      return (PdfFormField) this.fieldsByName.get(s);
    }

    PdfFormField f = (PdfFormField) this.fieldsByName.get(s.substring(0, i));

    return f == null || f.getChildFields() == null ? null : f.getChildFields().getPdfFormField(s.substring(i + 1));

  }

  public int getSize() {

    return this.fields.size();
  }

}
