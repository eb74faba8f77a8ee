package com.dravomex.dynamicpdf.pageelements.forms;

import java.util.ArrayList;

/**
 * A field placed on a page whose value is one of its items.
 */
abstract class ChoiceElement extends FormElement
{
	private final ArrayList<String> items = new ArrayList<String>();
	private String defaultChoice;
	private String exportValue;

	ChoiceElement(String name, float x, float y, float width, float height)
	{
		super(name, x, y, width, height);
	}

	public void addItem(String item)
	{
		items.add(item);
	}

	public int size()
	{
		return items.size();
	}

	public String getItem(int index)
	{
		return items.get(index);
	}

	/** The index of the item, or -1. */
	public int getIndexOf(String item)
	{
		return items.indexOf(item);
	}

	/** The item chosen when the form opens, or null. */
	public String getDefaultChoice()
	{
		return defaultChoice;
	}

	public void setDefaultChoice(String defaultChoice)
	{
		this.defaultChoice = defaultChoice;
	}

	/** The value exported for the default choice, when it differs from the item's text. */
	public String getExportValue()
	{
		return exportValue;
	}

	public void setExportValue(String exportValue)
	{
		this.exportValue = exportValue;
	}
}
