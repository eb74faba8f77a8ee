/*
 * Builds a radio button form field that also serves as its widget annotation when it has no
 * children. createField lazily creates a merged parent sharing this RadioButton and puts this
 * widget under it. drawDictionary writes V and DV as the export value when the button is selected
 * by default and does not inherit its value. For a leaf it then writes the annotation entries, the
 * MK dictionary and, unless the form asks viewers to build appearances, the N and D appearance
 * dictionaries with an on and an off state each, plus AS.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.RadioButtonField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.RadioButtonAppearance;

public class RadioButtonWidget extends RadioButtonField {
    /**
     * Computed once at class load and used as the off-state key in the N and D dictionaries and as
     * the AS value when the button is not selected.
     */
    private static String offStateName = xorDecode(toXorChars(""));
    /**
     * Source RadioButton for the export value, default-checked state, colors and flags.
     */
    private RadioButton button;
    /**
     * Merged parent, created by the first createField call and reused after that.
     */
    private FormField mergedField = null;
    /**
     * Rect edges, which stay 0 unless the placement constructor set them.
     */
    private float left;
    private float bottom;
    private float right;
    private float top;
    /**
     * Page referenced by the P entry.
     */
    private int pageIndex;
    /**
     * Size passed to each RadioButtonAppearance.
     */
    private float width = 0;
    private float height = 0;

    RadioButtonWidget(String name, RadioButton radioButton) {
        super(name, radioButton.getFieldFlags());
        if (radioButton.getToolTip() != null) {
            super.setAlternateName(radioButton.getToolTip());
        }

        if (radioButton.getMappingName() != null) {
            super.setMappingName(radioButton.getMappingName());
        }

        this.button = radioButton;

    }

    /**
     * The parameter order is bottom, left, right, top; Rect is written as left, bottom, right,
     * top.
     */
    RadioButtonWidget(String name, RadioButton radioButton,
                      float width, float height, float bottom,
                      float left, float right, float top,
                      int pageIndex) {
        super(name, radioButton.getFieldFlags());
        if (radioButton.getToolTip() != null) {
            super.setAlternateName(radioButton.getToolTip());
        }

        if (radioButton.getMappingName() != null) {
            super.setMappingName(radioButton.getMappingName());
        }

        this.button = radioButton;

        this.width = width;
        this.height = height;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.top = top;
        this.pageIndex = pageIndex;
    }

    /**
     * Only the first call creates the parent and adds it to formFieldList. prepareAsChild runs
     * before this widget is added as the parent's child.
     */
    FormField createField(FormFieldList formFieldList) {
        if (this.mergedField == null) {
            this.mergedField = new RadioButtonWidget(super.getName(), button);
            formFieldList.add(mergedField);
            prepareAsChild();
            this.mergedField.getChildFields().add(this);
        }
        return this.mergedField;
    }

    void applyFlags(FormFieldFlags flags) {
        super.setFlag(flags);
    }

    private void writeCharacteristics(DocumentWriter p_writer) {
        p_writer.writeName(FormField.text_MK);
        p_writer.writeDictionaryOpen();
        // Rotation modulo 360 maps 360 to 0 and 405 to 45. Only a positive remainder writes R, so
        // negatives such as -90 are left out.
        int rotation = button.getRotate();
        rotation %= 360;
        if (rotation > 0) {
            // R
            p_writer.writeName((byte) 82);
            p_writer.writeNumber(rotation);
        }

        if (button.getBorderColor() != null) {
            p_writer.writeName(FormField.text_BC);
            button.getBorderColor().drawArray(p_writer);

        }

        if (button.getBackgroundColor() != null) {
            p_writer.writeName(FormField.text_BG);
            button.getBackgroundColor().drawArray(p_writer);
        }

        p_writer.writeDictionaryClose();
    }

    @Override
    protected void drawDictionary(DocumentWriter writer) {
        super.drawDictionary(writer);
        // V and DV are written as names, not text, so the export value must also work as a name
        // key, because it reappears as a state key in the appearance dictionaries.
        if (inheritsValue() == false && isSelectedByDefault()) {
            // V
            writer.writeName((byte) 86);
            writer.writeName(this.button.getExportValue());
            writer.writeName(FormField.text_DV);
            writer.writeName(this.button.getExportValue());
        }

        if (this.hasChildFields() == false) {
            writer.writeName(Resource.text_Type);
            writer.writeName(FormField.text_Annot);
            writer.writeName(Resource.text_SubType);
            writer.writeName(FormField.text_Widget);
            if (this.button.getAnnotationFlags() != AnnotationFlags.DEFAULT) {
                // F
                writer.writeName((byte) 70);
                writer.writeNumber(this.button.getAnnotationFlags().getValue());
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
            writeCharacteristics(writer);
            if (this.getForm().needsAppearances() == false) {
                writeAppearanceStates(writer);
            }
        }
    }

    /**
     * Each of N and D gets a dictionary with the export value as the on state first and the off
     * state second. Each state is drawn by its own RadioButtonAppearance, built with a code from 1
     * to 4.
     */
    private void writeAppearanceStates(DocumentWriter p_writer) {
        String exportValue = this.button.getExportValue();
        p_writer.writeName(FormField.text_AP);
        p_writer.writeDictionaryOpen();
        // N
        p_writer.writeName((byte) 78);
        p_writer.writeDictionaryOpen();
        p_writer.writeName(exportValue);

        RadioButtonAppearance offApp = new RadioButtonAppearance(this,
                width, height, 1, p_writer, p_writer.getAppearanceContext());
        writeAppearanceStream(offApp, p_writer);

        p_writer.writeName(offStateName);
        offApp = new RadioButtonAppearance(this, width, height, 2,
                p_writer, p_writer.getAppearanceContext());
        writeAppearanceStream(offApp, p_writer);
        p_writer.writeDictionaryClose();

        // D
        p_writer.writeName((byte) 68);
        p_writer.writeDictionaryOpen();
        p_writer.writeName(exportValue);

        offApp = new RadioButtonAppearance(this, width, height, 3, p_writer,
                p_writer.getAppearanceContext());
        writeAppearanceStream(offApp, p_writer);
        p_writer.writeName(offStateName);

        offApp = new RadioButtonAppearance(this, width, height, 4, p_writer,
                p_writer.getAppearanceContext());
        writeAppearanceStream(offApp, p_writer);
        p_writer.writeDictionaryClose();
        p_writer.writeDictionaryClose();

        // AS names the export value when the button is selected by default, and the off state
        // otherwise.
        if (this.isSelectedByDefault() == true) {
            p_writer.writeName(FormField.text_AS);
            p_writer.writeName(this.button.getExportValue());
            if (!FormElement.alternateFlow) {
                return;
            }
        }
        p_writer.writeName(FormField.text_AS);
        p_writer.writeName(offStateName);
    }

    /**
     * For a name-inheriting child of a RadioButtonWidget, the result is true only when its export
     * value equals the parent's and the parent's RadioButton is checked by default. A child with a
     * different export value gives false. Any other widget uses its own RadioButton's
     * default-checked state.
     */
    private boolean isSelectedByDefault() {
        if (this.getParent() instanceof RadioButtonWidget && this.inheritsName() == true) {
            RadioButtonWidget radioParent = (RadioButtonWidget) this.getParent();

            boolean defaultSameAsParent = radioParent.getRadioButton().getExportValue().equals(this.button.getExportValue());

            if (defaultSameAsParent == true) {
                return defaultSameAsParent && radioParent.getRadioButton().isDefaultChecked() == true;
            } else {
                return defaultSameAsParent && this.button.isDefaultChecked() == true;
            }
        }

        return button.isDefaultChecked();
    }

    /**
     * Draws and finishes the appearance, adds it to the writer's resources, and writes the
     * returned reference as the value of the preceding state key.
     */
    private void writeAppearanceStream(
            RadioButtonAppearance p_appearanceStream, DocumentWriter p_writer) {
        p_appearanceStream.drawContents();
        p_appearanceStream.finishContents();
        p_writer.writeReference(p_writer.getResources().add(p_appearanceStream));
    }

    /** The name of the off appearance state, which check boxes share. */
    static String getOffStateName() {
        return offStateName;
    }

    public RadioButton getRadioButton() {
        return this.button;
    }

    /**
     * Unlike the constructors, this setter does not re-apply the tool tip, mapping name or flags.
     */
    void setRadioButton(RadioButton value) {
        this.button = value;
    }

    /**
     * A null value keeps the existing alternate name.
     */
    void applyAlternateName(String value) {
        if (value != null) {
            this.setAlternateName(value);
        }
    }

    /**
     * XORs each character in place with a mask chosen by its position modulo 5. For example,
     * position 7 gives 7 % 5 = 2, which uses 'G'. The result is interned, so equal names share one
     * String instance.
     */
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        for (int y = 0; length > y; y++) {
            char value = chars[y];
            char mask = ' ';
            switch (y % 5) {
                case 0:
                    mask = '\u0014';
                    break;
                case 1:
                case 2:
                    mask = 'G';
                    break;
                case 3:
                    mask = '!';
                    break;
                case 4:
                default:
                    mask = '~';
            }
            chars[y] = (char) (value ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * A one-character value is first XORed with 126. Values of any other length are returned
     * unchanged as a new char array.
     */
    private static char[] toXorChars(String value) {
        char[] xorChars = value.toCharArray();
        if (xorChars.length == 1) {
            xorChars[0] = (char) (xorChars[0] ^ 126);
        }
        return xorChars;
    }

}
