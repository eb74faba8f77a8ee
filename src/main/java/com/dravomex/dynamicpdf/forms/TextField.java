package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A text field; its alignment is written as Q when it is not the form's default.
 */
public class TextField extends FormField
{
	private final FormFieldAlign align;

	public TextField(String name, FormFieldAlign align, FormFieldFlags flags)
	{
		super(name, flags);
		this.align = align == null ? FormFieldAlign.LEFT : align;
	}

	public FormFieldAlign getAlign()
	{
		return align;
	}

	protected String getFieldType()
	{
		return "Tx";
	}

	protected void drawDictionary(DocumentWriter writer)
	{
		super.drawDictionary(writer);
		if (!inheritsValue() && align != getForm().getDefaultAlign())
		{
			writer.writeName((byte) 'Q');
			writer.writeNumber(align.getValue());
		}
	}
}
