package com.dravomex.dynamicpdf.forms;

/**
 * A choice field shown as a scrolling list; it may hold several selected values.
 */
public class ListBoxField extends ChoiceField
{
	private String[] values;

	public ListBoxField(String name, FormFieldFlags flags)
	{
		super(name, flags);
	}

	public void setValues(String[] values)
	{
		this.values = values;
	}

	public String[] getValues()
	{
		return values;
	}
}
