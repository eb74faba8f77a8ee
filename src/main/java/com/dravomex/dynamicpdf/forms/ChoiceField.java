package com.dravomex.dynamicpdf.forms;

/**
 * A field whose value is chosen from a list of options.
 */
public class ChoiceField extends FormField
{
	public static final byte[] text_Opt = {'O', 'p', 't'};

	public ChoiceField(String name, FormFieldFlags flags)
	{
		super(name, flags);
	}

	protected String getFieldType()
	{
		return "Ch";
	}
}
