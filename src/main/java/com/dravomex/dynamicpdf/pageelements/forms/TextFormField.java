package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Resource;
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
	private FormField mergedField;

	TextFormField(TextField textField, float left, float bottom, float right, float top, int pageIndex)
	{
		super(textField.getName(), textField.getAlign(), textField.getFieldFlags());
		if (textField.getToolTip() != null)
		{
			setAlternateName(textField.getToolTip());
		}
		if (textField.getMappingName() != null)
		{
			setMappingName(textField.getMappingName());
		}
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
			mergedField = new TextFormField(textField, 0, 0, 0, 0, pageIndex);
			fields.add(mergedField);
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
		return inheritsValue() ? ((TextFormField) getParent()).getDefaultValue() : textField.getDefaultValue();
	}

	protected void drawDictionary(DocumentWriter writer)
	{
		super.drawDictionary(writer);
		if (!inheritsValue())
		{
			if (textField.getMaximumLength() > 0)
			{
				writer.writeName("MaxLen");
				writer.writeNumber(textField.getMaximumLength());
			}
			if (textField.getDefaultValue() != null)
			{
				writer.writeName((byte) 'V');
				writer.writeText(textField.getDefaultValue());
				writer.writeName(FormField.text_DV);
				writer.writeText(textField.getDefaultValue());
			}
		}
		if (hasChildFields())
		{
			return;
		}
		writer.writeName(Resource.text_Type);
		writer.writeName(FormField.text_Annot);
		writer.writeName(Resource.text_SubType);
		writer.writeName(FormField.text_Widget);
		if (textField.getAnnotationFlags() != AnnotationFlags.DEFAULT)
		{
			writer.writeName((byte) 'F');
			writer.writeNumber(textField.getAnnotationFlags().getValue());
		}
		writer.writeName((byte) 'P');
		writer.writeReferenceShallow(writer.getPageObject(pageIndex));
		writer.writeName(FormField.text_Rect);
		writer.writeArrayOpen();
		writer.writeNumber(left);
		writer.writeNumber(bottom);
		writer.writeNumber(right);
		writer.writeNumber(top);
		writer.writeArrayClose();
		if (textField.getBorderStyle() != null)
		{
			textField.getBorderStyle().draw(writer);
		}
		getForm().getFontResources().addFont(textField.getFont());
		getForm().writeResources(writer);
		getForm().writeDefaultAppearance(writer, textField.getFont(), textField.getFontSize(), textField.getTextColor());
		writer.writeName(FormField.text_MK);
		writer.writeDictionaryOpen();
		if (textField.getBorderColor() != null)
		{
			writer.writeName(FormField.text_BC);
			textField.getBorderColor().drawArray(writer);
		}
		if (textField.getBackgroundColor() != null)
		{
			writer.writeName(FormField.text_BG);
			textField.getBackgroundColor().drawArray(writer);
		}
		writer.writeDictionaryClose();
		if (!getForm().needsAppearances())
		{
			writer.writeName(FormField.text_AP);
			writer.writeDictionaryOpen();
			writer.writeName((byte) 'N');
			TextFieldAppearance appearance = new TextFieldAppearance(this, textField.getWidth(), textField.getHeight(),
					writer, writer.getAppearanceContext());
			appearance.drawContents();
			appearance.finishContents();
			writer.writeReference(writer.getResources().add(appearance));
			writer.writeDictionaryClose();
		}
	}
}
