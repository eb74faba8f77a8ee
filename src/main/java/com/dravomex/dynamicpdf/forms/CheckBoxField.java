package com.dravomex.dynamicpdf.forms;

import java.util.ArrayList;

/**
 * A button field that is checked or not.
 */
public class CheckBoxField extends ButtonField
{
	public CheckBoxField(String name, FormFieldFlags flags)
	{
		super(name, flags);
	}

	/** The order the child fields are written in; as added unless overridden. */
	public ArrayList orderChildFields(ArrayList fields)
	{
		return fields;
	}

	ArrayList arrangeKids(ArrayList kids)
	{
		return orderChildFields(kids);
	}
}
