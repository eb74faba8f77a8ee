/*
 * Holds a push button's caption, highlight mode and action, and when drawn builds a
 * PushButtonWidget that joins any earlier field of the same name.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;

/**
 * A push button placed on a page: a caption, how it is highlighted while pressed (inverted unless
 * set) and, optionally, the action it runs.
 */
public class Button extends FormElement
{
	private String label;
	private Behavior behavior = Behavior.INVERT;
	private Action action;

	public Button(String name, float x, float y, float width, float height)
	{
		super(name, x, y, width, height);
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public Behavior getBehavior()
	{
		return behavior;
	}

	public void setBehavior(Behavior behavior)
	{
		this.behavior = behavior;
	}

	public Action getAction()
	{
		return action;
	}

	public void setAction(Action action)
	{
		this.action = action;
	}

	int getKindFlags()
	{
		// FormElement.getFieldFlags ORs this kind flag with the read-only, required and no-export
		// flags.
		return FormFieldFlags.PUSHBUTTON.getValue();
	}

	FormField createWidget(FormFieldList fields, float left, float bottom, float right, float top, int pageIndex)
	{
		PushButtonWidget widget = new PushButtonWidget(getName(), this, getWidth(), getHeight(), bottom, left, right,
				top, pageIndex);
		// A same-named field without kids is first turned into a parent by createField, and the
		// widget becomes a kid of the result. One with kids takes it directly, and with none it
		// goes into the list. The earlier field must be a PushButtonWidget or the cast fails.
		FormField same = fields.getFormField(getName());
		addWidget(fields, same == null || same.hasChildFields() ? same : ((PushButtonWidget) same).createField(fields),
				widget);
		return widget;
	}
}
