package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.PdfTextValue;

/** An option of a choice field: its index in the Opt array and its value. */
class ChoiceOption
{
	private int index;
	private PdfTextValue textValue;

	ChoiceOption(int index, PdfTextValue textValue)
	{
		this.index = index;
		this.textValue = textValue;
	}

	int getIndex()
	{
		return index;
	}

	PdfTextValue getTextValue()
	{
		return textValue;
	}
}
