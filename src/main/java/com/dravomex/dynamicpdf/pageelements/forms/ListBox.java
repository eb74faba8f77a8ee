/*
 * A scrolling choice field whose only kind flag is multi-select when set. When drawn it joins an
 * earlier field of the same name as a kid.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;

/**
 * A scrolling list placed on a page; multi-select, it takes several choices.
 */
public class ListBox extends ChoiceElement
{
	private boolean multiSelect;

	public ListBox(String name, float x, float y, float width, float height)
	{
		super(name, x, y, width, height);
	}

	public void setMultiSelect(boolean multiSelect)
	{
		this.multiSelect = multiSelect;
	}

	int getKindFlags()
	{
		// Without multi-select no kind flag is added.
		return multiSelect ? FormFieldFlags.MULTISELECT.getValue() : 0;
	}

	FormField createWidget(FormFieldList fields, float left, float bottom, float right, float top, int pageIndex)
	{
		ListBoxWidget widget = new ListBoxWidget(getName(), this, getWidth(), getHeight(), bottom, left, right, top,
				pageIndex);
		// The earlier same-named field must be a ListBoxWidget, or the cast fails.
		FormField same = fields.getFormField(getName());
		addWidget(fields, same == null || same.hasChildFields() ? same : ((ListBoxWidget) same).createField(fields),
				widget);
		return widget;
	}
}
