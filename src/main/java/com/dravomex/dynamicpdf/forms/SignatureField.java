/*
 * A form field that writes FT Sig unless it inherits its parent's name.
 */
package com.dravomex.dynamicpdf.forms;

/**
 * A signature field.
 */
public class SignatureField extends FormField
{
	public SignatureField(String name, FormFieldFlags flags)
	{
		super(name, flags);
	}

	protected String getFieldType()
	{
		return "Sig";
	}
}
