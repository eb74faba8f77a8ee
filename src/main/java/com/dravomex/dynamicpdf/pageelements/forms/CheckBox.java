package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.text.FormFont;

/**
 * A check box placed on a page. Checked, its value is its export value (Yes unless set) and it
 * shows its symbol in ZapfDingbats, sized to the box unless a font size is set.
 */
public class CheckBox extends FormElement
{
	private String exportValue = "Yes";
	private boolean defaultChecked;
	private CheckBoxSymbol symbol = CheckBoxSymbol.CHECK;

	public CheckBox(String name, float x, float y, float width, float height)
	{
		super(name, x, y, width, height);
		setFont(FormFont.ZAPF_DINGBATS);
	}

	public String getExportValue()
	{
		return exportValue;
	}

	public void setExportValue(String exportValue)
	{
		this.exportValue = exportValue;
	}

	public boolean isDefaultChecked()
	{
		return defaultChecked;
	}

	public void setDefaultChecked(boolean defaultChecked)
	{
		this.defaultChecked = defaultChecked;
	}

	public CheckBoxSymbol getSymbol()
	{
		return symbol;
	}

	public void setSymbol(CheckBoxSymbol symbol)
	{
		this.symbol = symbol;
	}

	boolean fitsFontSize()
	{
		return true;
	}

	FormField createWidget(FormFieldList fields, float left, float bottom, float right, float top, int pageIndex)
	{
		CheckBoxWidget widget = new CheckBoxWidget(getName(), this, left, bottom, right, top, pageIndex);
		fields.add(widget);
		return widget;
	}
}
