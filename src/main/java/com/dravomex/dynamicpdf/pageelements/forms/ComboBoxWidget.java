/*
 * Builds a combo box form field that also acts as its own widget annotation when it has no child
 * fields. createField lazily creates one merged parent field with the same name and ComboBox,
 * registers it in the form's field list and attaches this widget as its child, so later calls
 * reuse that parent. drawDictionary first writes the choice entries (selected index, value,
 * default value and option list) unless the value is inherited. For a leaf widget it then writes
 * the annotation entries, the font resources, the MK characteristics and, when needed, a normal
 * appearance stream.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.ChoiceField;
import com.dravomex.dynamicpdf.forms.ComboBoxField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.ComboBoxAppearance;

public class ComboBoxWidget extends ComboBoxField {

    /**
     * Source element that supplies flags, items, colors, font and default choice. setComboBox
     * replaces it and re-applies its tool tip and flags.
     */
    private ComboBox box;
    /**
     * Parent field created on the first createField call and returned on every later call; null
     * until then.
     */
    private FormField mergedField = null;
    /**
     * Widget rectangle edges, written as the Rect array in left, bottom, right, top order. Only
     * the full constructor sets them, so they stay 0 on a merged parent.
     */
    private float left;
    private float bottom;
    private float right;
    private float top;
    /**
     * Index of the page whose object the P entry references.
     */
    private int pageIndex;
    /**
     * Size handed to ComboBoxAppearance; it stays 0 unless the full constructor was used.
     */
    private float width = 0;
    private float height = 0;

    /**
     * Builds a field without placement, as createField does for the merged parent. The tool tip
     * and mapping name are copied only when they are non-null.
     */
    ComboBoxWidget(String name, ComboBox comboBox) {
        super(name, comboBox.getFieldFlags());
        if (comboBox.getToolTip() != null) {
            super.setAlternateName(comboBox.getToolTip());
        }

        if (comboBox.getMappingName() != null) {
            super.setMappingName(comboBox.getMappingName());
        }

        this.box = comboBox;
    }

    /**
     * The parameters arrive as bottom, left, right, top, which differs from the Rect order used
     * when writing, so callers must match this signature exactly.
     */
    ComboBoxWidget(String name, ComboBox comboBox, float width,
                   float height, float bottom, float left, float right, float top,
                   int pageIndex) {
        super(name, comboBox.getFieldFlags());
        if (comboBox.getToolTip() != null) {
            super.setAlternateName(comboBox.getToolTip());
        }

        if (comboBox.getMappingName() != null) {
            super.setMappingName(comboBox.getMappingName());
        }

        this.box = comboBox;

        this.width = width;
        this.height = height;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.top = top;
        this.pageIndex = pageIndex;
    }

    /**
     * A second call adds nothing to formFieldList and returns the same parent. prepareAsChild runs
     * before this widget joins the parent's child list.
     */
    FormField createField(FormFieldList formFieldList) {
        if (this.mergedField == null) {
            this.mergedField = new ComboBoxWidget(super.getName(), box);
            formFieldList.add(mergedField);
            prepareAsChild();
            this.mergedField.getChildFields().add(this);
        }
        return this.mergedField;
    }

    // Returns true when a border or background color was written.
    private boolean writeCharacteristics(DocumentWriter writer) {
        boolean colorWritten = false;
        writer.writeName(FormField.text_MK);
        writer.writeDictionaryOpen();
        // Rotation is reduced modulo 360, so 450 becomes 90 and 360 becomes 0. R is written only
        // for a positive remainder; because Java's % keeps the sign, -90 stays -90 and is left
        // out.
        int rotation = box.getRotate();
        rotation %= 360;
        if (rotation > 0) {
            // R
            writer.writeName((byte) 82);
            writer.writeNumber(rotation);
        }

        if (this.box.getBorderColor() != null) {
            writer.writeName(FormField.text_BC);
            this.box.getBorderColor().drawArray(writer);
            colorWritten = true;
        }

        if (this.box.getBackgroundColor() != null) {
            writer.writeName(FormField.text_BG);
            this.box.getBackgroundColor().drawArray(writer);
            colorWritten = true;
        }

        writer.writeDictionaryClose();
        return colorWritten;
    }

    private void writeFontResources(DocumentWriter writer) {
        // A missing font or a size of 0 or less is filled from the form defaults and stored back
        // on the ComboBox itself, so the change lasts beyond this write.
        if (this.box.getFont() == null) {
            this.box.setFont(this.getForm().getDefaultFont());
        }

        if (this.box.getFontSize() <= 0) {
            this.box.setFontSize(this.getForm().getDefaultFontSize());
        }

        // The font is registered with the form's font resources before the resources and the
        // default appearance string that names it are written.
        this.getForm().getFontResources().addFont(this.box.getFont());
        this.getForm().writeResources(writer);
        this.getForm().writeDefaultAppearance(writer, this.box.getFont(),
                this.getComboBox().getFontSize(), box.getTextColor());
    }

    @Override
    protected void drawDictionary(DocumentWriter writer) {
        boolean requiresAppearance = false;
        super.drawDictionary(writer);
        // When this widget inherits its name, the default choice is resolved through the parent
        // (see getDefaultChoice).
        String defaultValue = getDefaultChoice();
        // Choice entries are skipped when the value is inherited or the box has no items.
        if (this.inheritsValue() == false && this.box.size() > 0) {
            if (defaultValue != null) {
                int defaultIndex = this.box
                        .getIndexOf(defaultValue);
                if (defaultIndex >= 0) {
                    // I
                    writer.writeName((byte) 73);
                    writer.writeArrayOpen();
                    writer.writeNumber(defaultIndex);
                    writer.writeArrayClose();
                }

                // V
                writer.writeName((byte) 86);
                // V prefers the export value over the default choice text when one is set.
                if (this.box.getExportValue() != null) {
                    writer.writeText(this.box.getExportValue());
                    if (FormElement.alternateFlow != false) {
                        writer.writeText(defaultValue);
                    }
                } else {
                    writer.writeText(defaultValue);
                }

                writer.writeName(FormField.text_DV);
                writer.writeText(defaultValue);
            }

            writer.writeName(ChoiceField.text_Opt);
            writer.writeArrayOpen();

            // Writes each item in order into the Opt array and leaves the loop once the
            // incremented index reaches the item count.
            int i = 0;
            while (FormElement.alternateFlow != false || i < this.box.size()) {

                writer.writeText(this.box.getItem(i));

                if (++i >= this.box.size()) {
                    break;
                }
            }
            writer.writeArrayClose();

        }

        // Only a leaf field is also a widget annotation; a merged parent with children writes just
        // the field entries above.
        if (this.hasChildFields() == false) {
            writer.writeName(Resource.text_Type);
            writer.writeName(FormField.text_Annot);
            writer.writeName(Resource.text_SubType);
            writer.writeName(FormField.text_Widget);
            if (this.box.getAnnotationFlags() != AnnotationFlags.DEFAULT) {
                // F
                writer.writeName((byte) 70);
                writer.writeNumber(this.box.getAnnotationFlags().getValue());
            }

            // P
            writer.writeName((byte) 80);
            writer.writeReferenceShallow(writer
                    .getPageObject(this.pageIndex));
            writer.writeName(FormField.text_Rect);
            writer.writeArrayOpen();
            writer.writeNumber(this.left);
            writer.writeNumber(this.bottom);
            writer.writeNumber(this.right);
            writer.writeNumber(this.top);
            writer.writeArrayClose();

            if (this.box.getBorderStyle() != null) {
                this.box.getBorderStyle().draw(writer);
            }

            writeFontResources(writer);
            // An appearance stream is written only when the form does not ask viewers to build
            // appearances and there is something to show: a border color, a background color or a
            // default choice.
            requiresAppearance = writeCharacteristics(writer);
            requiresAppearance = requiresAppearance || defaultValue != null;
            if (!getForm().needsAppearances() && requiresAppearance == true) {
                writeAppearanceStream(writer);
            }
        }
    }

    /**
     * AP gets a single normal (N) entry. The ComboBoxAppearance is drawn and finished before it is
     * added to the writer's resources, and N holds the reference returned by that add.
     */
    private void writeAppearanceStream(DocumentWriter writer) {
        writer.writeName(FormField.text_AP);
        writer.writeDictionaryOpen();
        // N
        writer.writeName((byte) 78);

        ComboBoxAppearance appearanceStream = new ComboBoxAppearance(this,
                this.width, this.height, writer, writer.getAppearanceContext());
        appearanceStream.drawContents();
        appearanceStream.finishContents();
        writer.writeReference(writer.getResources().add(appearanceStream));
        writer.writeDictionaryClose();
    }

    /**
     * Only the tool tip and field flags are re-applied from the new ComboBox; the mapping name set
     * at construction is kept.
     */
    void setComboBox(ComboBox value) {
        this.box = value;

        if (this.box.getToolTip() != null) {
            setAlternateName(this.box.getToolTip());
        }

        super.setFlag(this.box.getFieldFlags());
    }

    public ComboBox getComboBox() {
        return box;
    }

    /**
     * A child that inherits its name from a ComboBoxWidget parent reports the parent's default
     * choice. Otherwise it reports its own ComboBox's, which may be null.
     */
    public String getDefaultChoice() {
        String defaultChoice = null;
        if (this.getParent() instanceof ComboBoxWidget && this.inheritsName() == true) {
            ComboBoxWidget cb = (ComboBoxWidget) this.getParent();
            defaultChoice = cb.getComboBox().getDefaultChoice();
        } else {
            defaultChoice = this.box.getDefaultChoice();
        }
        return defaultChoice;
    }

}
