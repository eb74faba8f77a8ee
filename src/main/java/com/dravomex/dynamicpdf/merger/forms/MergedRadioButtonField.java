/*
 * Wraps a radio button field from a source document for the merged output. A locally set value
 * selects a widget entry through the source field's findWidget and replaces the source value when
 * the dictionary is written; unset fields write the source value. arrangeFields reorders sibling
 * widgets to follow the child order of the source field, matching each one by source index.
 * resolveValueSet walks up through radio parents that hold the value, so a widget whose value
 * lives on its parent can tell whether its appearance state is stale.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.RadioButtonField;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class MergedRadioButtonField extends RadioButtonField
{
	private boolean valueSet;
	/**
	 * Widget entry chosen by setValue, or null when no widget matches the text. Its key is written
	 * as the value and its text is returned by getValue.
	 */
	private ButtonFieldValue selectedValue;
	private PdfButtonField sourceField;
	private int pageIndex;

	MergedRadioButtonField(PdfButtonField sourceField, int pageIndex)
	{
		super(sourceField.getName(), sourceField.getFlags());
		valueSet = false;
		selectedValue = null;
		this.sourceField = sourceField;
		this.pageIndex = pageIndex;
		super.setAnnotation(sourceField.getAnnotation());
		if (sourceField.getAlternateName() != null)
		{
			super.setAlternateName(sourceField.getAlternateName().getText());
		}
		if (sourceField.getMappingName() != null)
		{
			super.setMappingName(sourceField.getMappingName().getText());
		}
	}

	/**
	 * Linear search that returns the button whose source field has the same index as the given
	 * child field. It returns null when none matches, and that slot of the ordered list is then
	 * null.
	 */
	private MergedRadioButtonField findMatchingButton(PdfFormField field, MergedRadioButtonField[] buttons)
	{
		int i = 0;
		if (PdfFormField.altFlow != false || i < buttons.length)
		    do
		    {
		    	if (buttons[i].getSourceField().getIndex() == field.getIndex())
			    {
				    return buttons[i];
			    }
		        i++;
		    }
		    while (i < buttons.length);

	    return null;
	}

	// Orders the widgets to match the child order of the source field.
	@Override
	public ArrayList arrangeFields(ArrayList fields)
	{
		ArrayList result;
		if (this.sourceField.hasChildFields())
		{
			int i = 0;
			boolean flag = PdfFormField.altFlow;
			MergedRadioButtonField buttons[] = new MergedRadioButtonField[fields.size()];
			if (flag != false || i < fields.size())
				do
				{
				    // Each incoming field is cast to this type, so the list must hold only merged
				    // radio buttons.
				    buttons[i] = (MergedRadioButtonField) fields.get(i);
					i++;
				}
				while (i < fields.size());

			PdfFormFieldList childFields = this.sourceField.getChildFields();
			// The result has one slot per source child, not per incoming field. With fields B, A
			// and source children A, B the list becomes A, B; a child without a matching button
			// yields a null entry.
			MergedRadioButtonField ordered[] = new MergedRadioButtonField[childFields.getSize()];
			i = 0;
			if (flag != false || i < childFields.getSize())
			    do
			    {
			    	ordered[i] = findMatchingButton(childFields.getPdfFormField(i), buttons);
				    i++;
			    }
			    while (i < childFields.getSize());

			ArrayList list = new ArrayList(fields.size());
			i = 0;
			if (flag != false || i < ordered.length)
			    do
			    {
			    	list.add(ordered[i]);
				    i++;
			    }
			    while (i < ordered.length);

			result = list;
		}
		else
		{
			result = fields;
		}
		return result;
	}

	protected void drawDictionary(DocumentWriter w)
	{
		this.sourceField.drawEntries(w);

		super.drawDictionary(w);

		// The value is written only when it is not inherited and either a matching widget was
		// chosen or, before any set, the source has a value entry. Setting a text that matches no
		// widget therefore writes no value.
		if (!this.inheritsValue() && ((valueSet && selectedValue != null) || (!valueSet && this.sourceField.getValueEntry() != null)))
		{
			// V
			w.writeName((byte) 86);
			if (valueSet)
			{
				this.selectedValue.getKey().draw(w);

				if (PdfFormField.altFlow) {
					this.sourceField.getValueEntry().draw(w);
				}
			}
			else
			{
				this.sourceField.getValueEntry().draw(w);
			}
		}

		this.getForm().writeResource(w, this.sourceField.getResource());
		this.getForm().writeTextValue(w, this.sourceField.getDefaultAppearance());

		// The appearance state comes from the source only while neither this widget nor the radio
		// parent holding its value has been set, since the old state marks the old choice. The
		// appearance dictionary itself is still written.
		if (!resolveValueSet() && this.sourceField.getAppearanceState() != null)
		{
			w.writeName(FormField.text_AS);
			this.sourceField.getAppearanceState().draw(w);
		}

		if (this.sourceField.getAppearance() != null)
		{
			w.writeName(FormField.text_AP);
			this.sourceField.getAppearance().draw(w);
		}

		if (this.pageIndex > 0)
		{
			// P
			w.writeName((byte) 80);
			w.writeReferenceShallow(w.getPageObject(this.pageIndex));
		}
	}

	@Override
	public PdfFormField getSourceField()
	{
		return this.sourceField;
	}

	boolean resolveValueSet()
	{
		boolean result;
		if (this.inheritsValue() && this.getParent() instanceof MergedRadioButtonField)
		{
			result = ((MergedRadioButtonField) this.getParent()).resolveValueSet();
		}
		else
		{
			result = valueSet;
		}
		return result;
	}

	public String getValue()
	{
		String result;
		// Returns the parent's value when inherited, an empty string when a set value matched no
		// widget, otherwise the chosen widget's text, or the source value if nothing was set.
		if (this.inheritsValue())
		{
			result = this.getParent().getValue();
		}
		else if (valueSet)
		{
			if (selectedValue == null)
			{
				result = "";
			}
			else
			{
				result = selectedValue.getText();
			}
		}
		else
		{
			result = this.sourceField.getValue();
		}
		return result;
	}

	public void setValue(String value)
	{
		if (this.inheritsValue())
		{
			this.getParent().setValue(value);

			if (!PdfFormField.altFlow)
			{
				selectedValue = null;
				return;
			}
		}

		selectedValue = this.sourceField.findWidget(value);
		valueSet = true;

		this.getForm().setNeedsAppearances(true);
		this.getForm().requireLicense(13);
	}
}
