package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;

/**
 * One radio button placed on a page. Radio buttons of the same name are one field, whose value
 * is the export value of the button that is on; the one checked by default gives the field its
 * default value.
 */
public class RadioButton extends FormElement
{
	private final String exportValue;
	private boolean defaultChecked;

	public RadioButton(String name, String exportValue, float x, float y, float width, float height)
	{
		super(name, x, y, width, height);
		this.exportValue = exportValue;
	}

	public String getExportValue()
	{
		return exportValue;
	}

	public boolean isDefaultChecked()
	{
		return defaultChecked;
	}

	public void setDefaultChecked(boolean defaultChecked)
	{
		this.defaultChecked = defaultChecked;
	}

	int getKindFlags()
	{
		return FormFieldFlags.RADIO.getValue() | FormFieldFlags.NOTOGGLETOOFF.getValue();
	}

	FormField createWidget(FormFieldList fields, float left, float bottom, float right, float top, int pageIndex)
	{
		RadioButtonWidget widget = new RadioButtonWidget(getName(), this, getWidth(), getHeight(), bottom, left, right,
				top, pageIndex);
		FormField same = fields.getFormField(getName());
		if (same != null && !same.hasChildFields())
		{
			same = ((RadioButtonWidget) same).createField(fields);
		}
		addWidget(fields, same, widget);
		if (same != null && defaultChecked)
		{
			// the group's value is this button's
			((RadioButtonWidget) same).setRadioButton(this);
		}
		return widget;
	}
}
