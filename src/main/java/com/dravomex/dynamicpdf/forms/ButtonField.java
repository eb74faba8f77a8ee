package com.dravomex.dynamicpdf.forms;

/**
 * A push button, check box or radio button field.
 */
public class ButtonField extends FormField
{
	public ButtonField(String name, FormFieldFlags flags)
	{
		super(name, flags);
	}

	protected String getFieldType()
	{
		return "Btn";
	}
}
