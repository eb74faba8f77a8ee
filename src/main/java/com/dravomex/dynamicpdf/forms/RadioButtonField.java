package com.dravomex.dynamicpdf.forms;

import java.util.ArrayList;

/**
 * A button field of which one widget of the group is on.
 */
public class RadioButtonField extends ButtonField
{
	public RadioButtonField(String name, FormFieldFlags flags)
	{
		super(name, flags);
	}

	/** The order the child fields are written in; as added unless overridden. */
	public ArrayList arrangeFields(ArrayList fields)
	{
		return fields;
	}

	ArrayList arrangeKids(ArrayList kids)
	{
		return arrangeFields(kids);
	}
}
