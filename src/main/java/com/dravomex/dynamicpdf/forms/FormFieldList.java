package com.dravomex.dynamicpdf.forms;

import java.util.ArrayList;

/**
 * The fields of a form, or the child fields of a field, in the order added.
 */
public class FormFieldList
{
	private final Form form;
	private final FormField owner;
	final ArrayList<FormField> fields = new ArrayList<FormField>();

	FormFieldList(Form form, FormField owner)
	{
		this.form = form;
		this.owner = owner;
	}

	Form getForm()
	{
		return owner != null ? owner.getForm() : form;
	}

	/** Adds the field; it becomes a child of the field that owns this list. */
	public void add(FormField field)
	{
		fields.add(field);
		field.list = this;
		field.parent = owner;
	}

	void remove(FormField field)
	{
		fields.remove(field);
	}

	public int size()
	{
		return fields.size();
	}

	public FormField getFormField(int index)
	{
		return fields.get(index);
	}

	/** The field with the given name; a dotted name goes down through the child fields. */
	public FormField getFormField(String name)
	{
		int dot = name.indexOf('.');
		String first = dot < 0 ? name : name.substring(0, dot);
		for (FormField field : fields)
		{
			if (first.equals(field.getName()))
			{
				if (dot < 0)
				{
					return field;
				}
				if (field.hasChildFields())
				{
					return field.getChildFields().getFormField(name.substring(dot + 1));
				}
			}
		}
		return null;
	}
}
