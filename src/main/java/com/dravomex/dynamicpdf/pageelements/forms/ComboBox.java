/*
 * A drop-down choice field flagged as a combo, and also as editable when set. When drawn it joins
 * an earlier field of the same name as a kid.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;

/**
 * A drop-down list placed on a page; editable, it also takes text typed in.
 */
public class ComboBox extends ChoiceElement
{
	private boolean editable;

	public ComboBox(String name, float x, float y, float width, float height)
	{
		super(name, x, y, width, height);
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	int getKindFlags()
	{
		// Editable gives COMBO | EDIT; otherwise the flags are COMBO alone.
		return FormFieldFlags.COMBO.getValue() | (editable ? FormFieldFlags.EDIT.getValue() : 0);
	}

	FormField createWidget(FormFieldList fields, float left, float bottom, float right, float top, int pageIndex)
	{
		ComboBoxWidget widget = new ComboBoxWidget(getName(), this, getWidth(), getHeight(), bottom, left, right, top,
				pageIndex);
		// The earlier same-named field must be a ComboBoxWidget, or the cast fails.
		FormField same = fields.getFormField(getName());
		addWidget(fields, same == null || same.hasChildFields() ? same : ((ComboBoxWidget) same).createField(fields),
				widget);
		return widget;
	}
}
