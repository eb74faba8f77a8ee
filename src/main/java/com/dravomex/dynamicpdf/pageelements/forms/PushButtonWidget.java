/*
 * Builds a push button form field that also serves as its own widget annotation when it has no
 * children. createField lazily creates a merged parent with the same Button and places this widget
 * under it. For a leaf, drawDictionary writes the annotation entries, border style, action,
 * highlight mode, the MK dictionary (rotation, colors and captions) and the default appearance.
 * Unless the form asks viewers to build appearances, it also writes the N appearance, plus D and,
 * when a rollover label exists, R appearances for the push highlight mode.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.PushButtonAppearance;

public class PushButtonWidget extends ButtonField {

    /**
     * Name keys written into MK for the down and rollover captions; they are used only when the
     * highlight code is 80.
     */
    private static byte[] downCaptionKey = {65, 67};
    private static byte[] rolloverCaptionKey = {82, 67};

    /**
     * Source Button that supplies the label, behavior, action, colors, font and flags.
     */
    private Button button;
    /**
     * Parent created on the first createField call and reused after that.
     */
    private FormField mergedField = null;
    /**
     * Rect edges, 0 unless the placement constructor set them.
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
     * Size passed to every PushButtonAppearance built for this widget.
     */
    private float width = 0;
    private float height = 0;

    PushButtonWidget(String name, Button button) {
        super(name, button.getFieldFlags());
        if (button.getToolTip() != null) {
            super.setAlternateName(button.getToolTip());
        }

        if (button.getMappingName() != null) {
            super.setMappingName(button.getMappingName());
        }

        this.button = button;

    }

    /**
     * Takes bottom, left, right, top in that order, unlike the left, bottom, right, top order of
     * Rect.
     */
    PushButtonWidget(String name, Button button, float width,
                     float height, float bottom, float left, float right, float top,
                     int pageIndex) {
        super(name, button.getFieldFlags());
        if (button.getToolTip() != null) {
            super.setAlternateName(button.getToolTip());
        }

        if (button.getMappingName() != null) {
            super.setMappingName(button.getMappingName());
        }

        this.button = button;

        this.width = width;
        this.height = height;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.top = top;
        this.pageIndex = pageIndex;
    }

    /**
     * Creates and registers the merged parent only once; prepareAsChild runs before this widget is
     * added to the parent's child fields.
     */
    FormField createField(FormFieldList formFieldList) {
        if (this.mergedField == null) {
            this.mergedField = new PushButtonWidget(super.getName(), button);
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
        // Rotation modulo 360 turns 450 into 90; a remainder of 0 or a negative one (for example
        // -90) writes no R.
        int rotation = button.getRotate();
        rotation %= 360;
        if (rotation > 0) {
            // R
            p_writer.writeName((byte) 82);
            p_writer.writeNumber(rotation);
        }

        if (this.button.getBorderColor() != null) {
            p_writer.writeName(FormField.text_BC);
            this.button.getBorderColor().drawArray(p_writer);

        }

        if (this.button.getBackgroundColor() != null) {
            p_writer.writeName(FormField.text_BG);
            this.button.getBackgroundColor().drawArray(p_writer);
        }

        // CA carries the normal caption. The down and rollover captions below are added only for
        // the push highlight mode.
        if (this.button.getLabel() != null) {
            p_writer.writeName(text_CA);
            p_writer.writeText(this.button.getLabel());
        }

        // 80 is the push highlight mode
        if (this.button.getBehavior().getHighlightCode() == 80) {

            // The cast relies on a highlight code of 80 meaning the behavior is a PushBehavior.
            PushBehavior pButton = (PushBehavior) this.button
                    .getBehavior();
            if (pButton.getDownLabel() != null) {
                p_writer.writeName(downCaptionKey);
                p_writer.writeText(pButton.getDownLabel());
            }

            if (pButton.getRolloverLabel() != null) {
                p_writer.writeName(rolloverCaptionKey);
                p_writer.writeText(pButton.getRolloverLabel());
            }
        }

        p_writer.writeDictionaryClose();
    }

    @Override
    protected void drawDictionary(DocumentWriter writer) {
        super.drawDictionary(writer);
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
            if (this.button.getBorderStyle() != null) {
                this.button.getBorderStyle().draw(writer);
            }

            if (this.button.getAction() != null) {
                this.button.getAction().draw(writer);
            }

            // The highlight code is written as a one-byte name built from its numeric value.
            if (this.button.getBehavior() != null) {
                // H
                writer.writeName((byte) 72);
                writer.writeName((byte) this.button.getBehavior()
                        .getHighlightCode());
            }

            writeCharacteristics(writer);

            // The default appearance is written before AP so that the button's font is already
            // registered in the form's font resources.
            writeDefaultAppearance(writer);
            if (this.getForm().needsAppearances() == false) {
                writeAppearanceStates(writer);
            }
        }
    }

    private void writeDefaultAppearance(DocumentWriter p_appearanceStream) {
        this.getForm().getFontResources().addFont(this.button.getFont());
        this.getForm().writeResources(p_appearanceStream);
        this.getForm().writeDefaultAppearance(p_appearanceStream, this.button
                .getFont(), this.button.getFontSize(), this.button.getTextColor());
    }

    /**
     * N is always written. D follows only for highlight code 80, and R only when that PushBehavior
     * also has a rollover label. Each appearance is built with its own state code passed to
     * PushButtonAppearance.
     */
    private void writeAppearanceStates(DocumentWriter p_writer) {
        p_writer.writeName(FormField.text_AP);
        p_writer.writeDictionaryOpen();
        // N
        p_writer.writeName((byte) 78);
        PushButtonAppearance appearance = new PushButtonAppearance(this, this.width, this.height,
                11, p_writer, p_writer.getAppearanceContext());
        writeAppearanceStream(appearance, p_writer);

        if (this.button.getBehavior().getHighlightCode() == 80) {
            // D
            p_writer.writeName((byte) 68);
            appearance = new PushButtonAppearance(this, this.width, this.height,
                    22, p_writer, p_writer.getAppearanceContext());
            writeAppearanceStream(appearance, p_writer);
            if (((PushBehavior) this.button.getBehavior())
                    .getRolloverLabel() != null) {
                // R
                p_writer.writeName((byte) 82);
                appearance = new PushButtonAppearance(this, this.width,
                        this.height, 33, p_writer, p_writer.getAppearanceContext());
                writeAppearanceStream(appearance, p_writer);
            }
        }

        p_writer.writeDictionaryClose();
    }

    /**
     * Draws and finishes the appearance before adding it to the writer's resources, then writes
     * the reference that add returns.
     */
    private void writeAppearanceStream(PushButtonAppearance p_appearanceStream,
                                       DocumentWriter p_writer) {
        p_appearanceStream.drawContents();
        p_appearanceStream.finishContents();
        p_writer.writeReference(p_writer.getResources()
                .add(p_appearanceStream));
    }

    public Button getButton() {
        return this.button;
    }

    /**
     * A null value leaves the current alternate name unchanged.
     */
    void applyAlternateName(String value) {
        if (value != null) {
            this.setAlternateName(value);
        }
    }

}
