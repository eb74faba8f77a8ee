package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;

/**
 * A text field placed on a page: its default value, alignment and maximum length (0: none), on
 * one line or several, shown as asterisks (password) or spread one character a cell over its
 * maximum length (comb).
 */
public class TextField extends FormElement
{
	private String defaultValue;
	private FormFieldAlign align = FormFieldAlign.LEFT;
	private int maximumLength;
	private boolean multiLine;
	private boolean password;
	private boolean comb;

	public TextField(String name, float x, float y, float width, float height)
	{
		super(name, x, y, width, height);
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public FormFieldAlign getAlign()
	{
		return align;
	}

	public void setAlign(FormFieldAlign align)
	{
		this.align = align;
	}

	public int getMaximumLength()
	{
		return maximumLength;
	}

	public void setMaximumLength(int maximumLength)
	{
		this.maximumLength = maximumLength;
	}

	public void setMultiLine(boolean multiLine)
	{
		this.multiLine = multiLine;
	}

	public void setPassword(boolean password)
	{
		this.password = password;
	}

	/** A comb field needs a maximum length: its width is divided into that many cells. */
	public void setComb(boolean comb)
	{
		this.comb = comb;
	}

	int getKindFlags()
	{
		return (multiLine ? FormFieldFlags.MULTILINE.getValue() : 0)
				| (password ? FormFieldFlags.PASSWORD.getValue() : 0)
				| (comb && maximumLength > 0 ? FormFieldFlags.COMB.getValue() : 0);
	}

	FormField createWidget(FormFieldList fields, float left, float bottom, float right, float top, int pageIndex)
	{
		TextFormField widget = new TextFormField(this, left, bottom, right, top, pageIndex);
		FormField same = fields.getFormField(getName());
		if (same != null && !same.hasChildFields())
		{
			same = ((TextFormField) same).createField(fields);
		}
		addWidget(fields, same, widget);
		return widget;
	}
}
