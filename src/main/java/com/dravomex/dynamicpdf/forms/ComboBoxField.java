package com.dravomex.dynamicpdf.forms;

/**
 * A choice field shown as a drop-down list.
 */
public class ComboBoxField extends ChoiceField
{
	public ComboBoxField(String name, FormFieldFlags flags)
	{
		super(name, flags);
	}
}
