/*
 * Wraps a choice field from a source document as a list box in the merged output. It writes in the
 * same order as the other merged fields: source entries, base entries, value, appearance,
 * resources, then page. A local value is held as an array of matched options, so both the option
 * texts and their indices can be written. setValue matches a single string and setValues matches
 * several, both through the source field's findOptions. Before either is called, values come from
 * the source field.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.ListBoxField;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class MergedListBoxField extends ListBoxField
{
	private boolean valueSet = false;
	/**
	 * Options returned by findOptions. Null slots are skipped when writing, and a null slot ends
	 * the comma-joined text in getValue.
	 */
	private ChoiceOption[] selections = null;
	private PdfChoiceField sourceField;
	private int pageIndex;

	public MergedListBoxField(PdfChoiceField sourceField, int pageIndex)
	{
		super(sourceField.getName(), sourceField.getFlags());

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

	protected void drawDictionary(DocumentWriter w)
	{
		boolean flag = PdfFormField.altFlow;

		this.sourceField.drawEntries(w);
		super.drawDictionary(w);

		// A set value counts only when at least one option slot exists, so a zero-length
		// selections array writes no value at all.
		if (!this.inheritsValue() && ((valueSet && selections.length > 0) || (!valueSet && this.sourceField.getValueEntry() != null)))
		{
			// V
			w.writeName((byte) 86);
			if (valueSet)
			{
				w.writeArrayOpen();
				int i = 0;
				if (flag != false || i < selections.length)
					do
				    {
					    if (selections[i] != null)
					    {
						    selections[i].getTextValue().draw(w);
					    }
					    i++;
				    }
				    while (i < selections.length);

				w.writeArrayClose();
				// I
				w.writeName((byte) 73);
				w.writeArrayOpen();
				i = 0;
				if (flag != false || i < selections.length)
					do
				    {
					    if (selections[i] != null)
					    {
						    w.writeNumber(selections[i].getIndex());
					    }
					    i++;
				    }
				    while (i < selections.length);

				w.writeArrayClose();
			}

			if (!valueSet || flag)
			{
				this.sourceField.getValueEntry().draw(w);

				if (this.sourceField.getSelectedIndicesEntry() != null)
				{
					this.sourceField.getSelectedIndicesEntry().getKey().draw(w);
					this.sourceField.getSelectedIndicesEntry().getValue().draw(w);
				}
			}
		}

		// Source appearance entries are kept only while the value is unchanged, since they depict
		// the old selection.
		if (!valueSet)
		{
			if (this.sourceField.getAppearance() != null)
			{
				w.writeName(FormField.text_AP);
				this.sourceField.getAppearance().draw(w);
			}

			if (this.sourceField.getAppearanceState() != null)
			{
				w.writeName(FormField.text_AS);
				this.sourceField.getAppearanceState().draw(w);
			}
		}

		this.getForm().writeResource(w, this.sourceField.getResource());
		this.getForm().writeTextValue(w, this.sourceField.getDefaultAppearance());

		if (pageIndex > 0)
		{
			// P
			w.writeName((byte) 80);
			w.writeReferenceShallow(w.getPageObject(pageIndex));
		}
	}

	@Override
	public PdfFormField getSourceField()
	{
		return sourceField;
	}

	public String getValue()
	{
		String result;
		if (inheritsValue())
		{
			result = this.getParent().getValue();
		}
		else if (valueSet)
		{
			// Joins the selected option texts with commas; for example, Red and Blue give
			// "Red,Blue". No comma precedes the first entry.
			result = "";
			int i = 0;
			if (PdfFormField.altFlow != false || i < selections.length)
				for (; ; )
			    {
				    if (selections[i] != null)
				    {
					    if (i > 0)
					    {
						    result += ",";
					    }
					    result += selections[i].getTextValue().getText();
					    i++;
					    if (i < selections.length)
						{
							continue;
						}
				    }
				    break;
			    }
		}
		else
		{
			result = sourceField.getValue();
		}

		return result;
	}

	public void setValue(String value)
	{
		if (this.inheritsValue())
		{
			this.getParent().setValue(value);

			if (!PdfFormField.altFlow)
				return;
		}

		// A single value is wrapped in a one-element array so it goes through the same option
		// lookup as setValues.
		String[] values = new String[1];
		values[0] = value;
		selections = sourceField.findOptions(values);
		valueSet = true;

		this.getForm().setNeedsAppearances(true);
		this.getForm().requireLicense(13);

    }

	public void setValues(String[] values)
	{
		// When the value is inherited, only a list box parent receives the values. Any other
		// parent leaves them unapplied, and nothing is stored locally.
		if (this.inheritsValue())
		{
			if (getParent() instanceof ListBoxField)
			{
				((ListBoxField)this.getParent()).setValues(values);
			}
			return;
		}

		selections = sourceField.findOptions(values);
		valueSet = true;

		this.getForm().setNeedsAppearances(true);
	}
}
