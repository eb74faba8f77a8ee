/*
 * Writes the dictionary of a text field's widget, or of the parent field made when a second text
 * field shares its name. createField builds that parent once, adds it to the field list and moves
 * this widget under it as a kid. From then on the value entries come from the parent, and kids
 * write only the widget entries. Each widget reads its length, default value, flags, font and size
 * from the page's TextField element, so changes to the element show up when the dictionary is
 * written.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.TextFieldAppearance;

/**
 * The widget of a text field: its value and default value, maximum length, alignment, rectangle
 * and, unless the form needs appearances, its appearance stream. A second text field of the same
 * name makes a parent field that holds the value, with both widgets as its kids.
 */
public class TextFormField extends com.dravomex.dynamicpdf.forms.TextField
{
	private final TextField textField;
	private final float left;
	private final float bottom;
	private final float right;
	private final float top;
	private final int pageIndex;
	/**
	 * Null until a second widget of the same name calls createField; after that it is the parent
	 * every later widget of that name joins.
	 */
	private FormField mergedField;

	TextFormField(TextField textField, float left, float bottom, float right, float top, int pageIndex)
	{
		super(textField.getName(), textField.getAlign(), textField.getFieldFlags());
		textField.nameWidget(this);
		this.textField = textField;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
		this.pageIndex = pageIndex;
	}

	FormField createField(FormFieldList fields)
	{
		if (mergedField == null)
		{
			// The parent gets a zero rectangle because it is never drawn: having kids makes
			// drawDictionary stop before the widget entries.
			mergedField = new TextFormField(textField, 0, 0, 0, 0, pageIndex);
			fields.add(mergedField);
			// Called before this widget joins the parent's kids, so that it is set up as a kid
			// before the parent lists it; a repeated call skips the block and returns the same
			// parent.
			prepareAsChild();
			mergedField.getChildFields().add(this);
		}
		return mergedField;
	}

	public TextField getTextField()
	{
		return textField;
	}

	public FormFieldFlags getFlags()
	{
		return textField.getFieldFlags();
	}

	public int getMaximumLength()
	{
		return textField.getMaximumLength();
	}

	/** The default value, the parent's for a kid. */
	public String getDefaultValue()
	{
		// A kid asks its parent, which is a TextFormField made by createField, so the cast holds
		// for fields built here.
		return inheritsValue() ? ((TextFormField) getParent()).getDefaultValue() : textField.getDefaultValue();
	}

	protected void drawDictionary(DocumentWriter writer)
	{
		super.drawDictionary(writer);
		// MaxLen, V and DV belong to the field that holds the value: a lone widget or the parent,
		// never a kid.
		if (!inheritsValue())
		{
			if (textField.getMaximumLength() > 0)
			{
				writer.writeName("MaxLen");
				writer.writeNumber(textField.getMaximumLength());
			}
			if (textField.getDefaultValue() != null)
			{
				// V and DV both get the default value, so the field opens showing it.
				writer.writeName((byte) 'V');
				writer.writeText(textField.getDefaultValue());
				writer.writeName(FormField.text_DV);
				writer.writeText(textField.getDefaultValue());
			}
		}
		// A parent with kids has no rectangle, font or appearance of its own, so it writes nothing
		// further.
		if (hasChildFields())
		{
			return;
		}
		textField.drawWidgetEntries(writer, left, bottom, right, top, pageIndex);
		// The font is added before writeResources so that the resource dictionary names it and the
		// DA string can refer to it.
		getForm().getFontResources().addFont(textField.getFont());
		getForm().writeResources(writer);
		getForm().writeDefaultAppearance(writer, textField.getFont(), textField.getFontSize(), textField.getTextColor());
		textField.openAppearanceCharacteristics(writer);
		writer.writeDictionaryClose();
		if (!getForm().needsAppearances())
		{
			writer.writeName(FormField.text_AP);
			writer.writeDictionaryOpen();
			writer.writeName((byte) 'N');
			// The appearance is drawn at the element's width and height, not at the right - left
			// and top - bottom passed in.
			TextFieldAppearance appearance = new TextFieldAppearance(this, textField.getWidth(), textField.getHeight(),
					writer, writer.getAppearanceContext());
			appearance.drawContents();
			appearance.finishContents();
			writer.writeReference(writer.getResources().add(appearance));
			writer.writeDictionaryClose();
		}
	}
}
