/*
 * Wraps a parsed button field from a source PDF as a check box in the output form, copying its
 * name, flags, annotation dictionary and alternate and mapping names when built. A value passed to
 * setValue is looked up among the source field's widgets and kept as the selected state; until
 * then, output and getValue fall back to the source field's own value entry. A field that inherits
 * its value reads and writes through its parent instead.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.CheckBoxField;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class MergedCheckBoxField extends CheckBoxField {

  private PdfButtonField sourceField;
  private boolean valueSet = false;
  private ButtonFieldValue selectedValue = null;
  private int pageIndex;

  public MergedCheckBoxField(PdfButtonField sourceField, int pageIndex) {

    super(sourceField.getName(), sourceField.getFlags());
    super.setAnnotation(sourceField.getAnnotation());

    this.sourceField = sourceField;
    this.pageIndex = pageIndex;

    if (sourceField.getAlternateName() != null) {

      super.setAlternateName(sourceField.getAlternateName().getText());
    }

    if (sourceField.getMappingName() != null) {

      super.setMappingName(sourceField.getMappingName().getText());
    }
  }

  /**
   * Linear search of b for the merged field whose source field has the same index as f; returns
   * null when none matches. With altFlow clear the loop body runs only when b is non-empty.
   */
  private MergedCheckBoxField findByField(PdfFormField f, MergedCheckBoxField[] b) {

    int i = 0;
    if (PdfFormField.altFlow || i < b.length) {
      do {

        if (b[i].getSourceField().getIndex() == f.getIndex()) {
          return b[i];
        }

      } while (++i < b.length);
    }

    return null;
  }

  /**
   * Reorders the merged children w to follow the source field's child list, matching each source
   * child to a merged one by index through findByField. Example: w holding merged fields for
   * source indexes 7 then 5, with source children 5 then 7, comes back as 5 then 7. A source child
   * with no merged match leaves a null in its slot, and every element of w must be a
   * MergedCheckBoxField for the cast to succeed. Without source children, w is returned unchanged.
   */
  @Override
  public ArrayList orderChildFields(ArrayList w) {

    if (this.sourceField.hasChildFields()) {

      MergedCheckBoxField[] b = new MergedCheckBoxField[w.size()];

      int i = 0;
      if (PdfFormField.altFlow || i < w.size()) {
        do {
          b[i] = (MergedCheckBoxField) w.get(i);
        } while (++i < w.size());
      }

      PdfFormFieldList fl = this.sourceField.getChildFields();
      MergedCheckBoxField[] r = new MergedCheckBoxField[fl.getSize()];

      i = 0;
      if (PdfFormField.altFlow || i < fl.getSize()) {
        do {
          r[i] = findByField(fl.getPdfFormField(i), b);
        } while (++i < fl.getSize());
      }

      ArrayList l = new ArrayList(w.size());
      i = 0;
      if (PdfFormField.altFlow || i < r.length) {
        do {
          l.add(r[i]);
        } while (++i < r.length);
      }

      return l;
    }

    return w;
  }

  /**
   * Writes the source dictionary's entries first, then the base field's, then the value, resource,
   * default appearance, appearance state, appearance and page entries taken from the parsed source
   * field.
   */
  @Override
  protected void drawDictionary(DocumentWriter writer) {

    this.sourceField.drawEntries(writer);

    super.drawDictionary(writer);

    // A value entry is written only for a field that does not inherit its value, and then only
    // when setValue found a matching widget or, with no value set, the source field had its own
    // value entry.
    if (!inheritsValue()
        && (this.valueSet && this.selectedValue != null || !this.valueSet
            && this.sourceField.getValueEntry() != null)) {

      writer.writeName((byte) 86);

      if (this.valueSet) {

        this.selectedValue.getKey().draw(writer);

        if (PdfFormField.altFlow) {
          this.sourceField.getValueEntry().draw(writer);
        }

      } else {

        this.sourceField.getValueEntry().draw(writer);

      }
    }

    // Resource and default appearance may come from the parent chain or the form, not only from
    // this field's dictionary.
    getForm().writeResource(writer, this.sourceField.getResource());
    getForm().writeTextValue(writer, this.sourceField.getDefaultAppearance());

    // After any setValue call isChecked is true, so a value that matched no widget writes no
    // appearance state at all, not even the source field's.
    if (isChecked()) {
      if (this.selectedValue != null) {
        writer.writeName(text_AS);
        this.selectedValue.getKey().draw(writer);
        if (PdfFormField.altFlow && this.sourceField.getAppearanceState() != null) {
          writer.writeName(text_AS);
          this.sourceField.getAppearanceState().draw(writer);
        }
      }
    } else if (this.sourceField.getAppearanceState() != null) {
      writer.writeName(text_AS);
      this.sourceField.getAppearanceState().draw(writer);
    }

    if (this.sourceField.getAppearance() != null) {

      writer.writeName(text_AP);
      this.sourceField.getAppearance().draw(writer);

    }

    // Non-positive page indexes, such as the -1 from resolveFormField, write no page reference.
    if (this.pageIndex > 0) {

      writer.writeName((byte) 80);
      writer.writeReferenceShallow(writer.getPageObject(this.pageIndex));

    }

  }

  @Override
  public PdfFormField getSourceField() {

    return this.sourceField;
  }

  /**
   * Follows inheriting fields up to the nearest parent check box; otherwise a field counts as
   * checked once setValue has been called, whatever value was passed.
   */
  boolean isChecked() {

    if (inheritsValue() && getParent() instanceof MergedCheckBoxField) {

      return ((MergedCheckBoxField) getParent()).isChecked();

    } else {

      return this.valueSet;

    }
  }

  /**
   * Order of precedence: the parent's value when inheriting, then the text of the selected widget
   * (empty when setValue matched none), then the source field's value.
   */
  @Override
  public String getValue() {

    if (inheritsValue()) {

      return getParent().getValue();

    } else if (this.valueSet) {

      if (this.selectedValue == null) {

        return "";

      } else {

        return this.selectedValue.getText();

      }
    } else {

      return this.sourceField.getValue();

    }
  }

  @Override
  public void setValue(String v) {

    // With altFlow clear, an inheriting field passes the value to its parent and drops its own
    // selection without marking itself set, so isChecked and getValue keep deferring to the
    // parent.
    if (inheritsValue()) {

      getParent().setValue(v);
      if (!PdfFormField.altFlow) {
        this.selectedValue = null;
        return;
      }

    }

    // When findWidget yields no widget, selectedValue is null but valueSet is still true;
    // drawDictionary then skips the value entry and getValue returns an empty string.
    this.selectedValue = this.sourceField.findWidget(v);

    this.valueSet = true;

    getForm().setNeedsAppearances(true);
    getForm().requireLicense(13);

  }

}
