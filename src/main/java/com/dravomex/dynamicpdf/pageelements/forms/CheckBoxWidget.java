/*
 * Writes a check box's field dictionary: its value and default value, the widget annotation
 * entries, the default appearance, MK with the caption glyph, and (unless the form leaves
 * appearances to the viewer) four appearance streams. AS then names the initial state.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.forms.CheckBoxField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.CheckBoxAppearance;

/**
 * The widget of a check box: its value (the export value when checked by default), its rectangle
 * and its on and off appearances, normal (N) and pressed (D). The off state has the name radio
 * buttons give theirs.
 */
public class CheckBoxWidget extends CheckBoxField
{
	private final CheckBox checkBox;
	private final float left;
	private final float bottom;
	private final float right;
	private final float top;
	private final int pageIndex;

	CheckBoxWidget(String name, CheckBox checkBox, float left, float bottom, float right, float top, int pageIndex)
	{
		super(name, checkBox.getFieldFlags());
		// Sets the tool tip and mapping name on this widget only.
		checkBox.nameWidget(this);
		this.checkBox = checkBox;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
		this.pageIndex = pageIndex;
	}

	public CheckBox getCheckBox()
	{
		return checkBox;
	}

	protected void drawDictionary(DocumentWriter writer)
	{
		super.drawDictionary(writer);
		// Checked by default with export value Yes gives V, DV and AS all as Yes; otherwise all
		// three name the off state.
		String state = checkBox.isDefaultChecked() ? checkBox.getExportValue() : RadioButtonWidget.getOffStateName();
		writer.writeName((byte) 'V');
		writer.writeName(state);
		writer.writeName(FormField.text_DV);
		writer.writeName(state);
		checkBox.drawWidgetEntries(writer, left, bottom, right, top, pageIndex);
		getForm().writeDefaultAppearance(writer, checkBox.getFont(), checkBox.getFontSize(), checkBox.getTextColor());
		checkBox.openAppearanceCharacteristics(writer);
		writer.writeName(FormField.text_CA);
		// The symbol's value is a ZapfDingbats code, written as one character for CA.
		writer.writeText(String.valueOf((char) checkBox.getSymbol().getValue()));
		// Closes the MK dictionary that openAppearanceCharacteristics left open.
		writer.writeDictionaryClose();
		if (!getForm().needsAppearances())
		{
			writer.writeName(FormField.text_AP);
			writer.writeDictionaryOpen();
			// Runs twice: style 1 writes N with streams 1 and 2, and style 3 writes D with streams
			// 3 and 4, each on state then off state.
			for (int style = 1; style <= 3; style += 2)
			{
				// N: checked (1) and off (2); D: the same pressed (3, 4)
				writer.writeName((byte) (style == 1 ? 'N' : 'D'));
				writer.writeDictionaryOpen();
				writer.writeName(checkBox.getExportValue());
				writeAppearance(writer, style);
				writer.writeName(RadioButtonWidget.getOffStateName());
				writeAppearance(writer, style + 1);
				writer.writeDictionaryClose();
			}
			writer.writeDictionaryClose();
		}
		writer.writeName(FormField.text_AS);
		writer.writeName(state);
	}

	private void writeAppearance(DocumentWriter writer, int style)
	{
		CheckBoxAppearance appearance = new CheckBoxAppearance(this, checkBox.getWidth(), checkBox.getHeight(), style,
				writer, writer.getAppearanceContext());
		appearance.drawContents();
		appearance.finishContents();
		// Each stream becomes a resource and the state name maps to its reference.
		writer.writeReference(writer.getResources().add(appearance));
	}
}
