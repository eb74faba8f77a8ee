/*
 * Wraps a text field read from a source document for the merged output. setValue stores plain text
 * that replaces the source text when read back or written, and it marks the form as needing new
 * appearances; until then the source text and value entry are used. drawDictionary writes an
 * alignment entry when the source's alignment differs from both the form default and left. It
 * drops the source appearance once a value has been set here or on a text parent the value is
 * inherited from.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.TextField;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class MergedTextField extends TextField
{
	private String textValue;
	private boolean valueSet;
	private PdfTextField sourceField;
	private int pageIndex;

	MergedTextField(PdfTextField sourceField, int pageIndex)
	{
		// Left alignment is passed to the base class; the source's own alignment is written
		// separately in drawDictionary.
		super(sourceField.getName(), FormFieldAlign.LEFT, sourceField.getFlags());
		this.textValue = "";
		this.valueSet = false;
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

		// Writes a value when the source has one or a non-empty text was set. After setValue("")
		// on a field with no source value, no value entry is written.
		if (this.sourceField.getValueEntry() != null || this.textValue.length() > 0)
		{
			// V
		    w.writeName((byte) 86);
			if (this.valueSet)
			{
				w.writeText(this.textValue);

				if (flag) {
					this.sourceField.getValueEntry().draw(w);
				}
			}
			else
			{
				this.sourceField.getValueEntry().draw(w);
			}
		}

		FormFieldAlign align = this.sourceField.getFormFieldAlign();
		// Example: a centred source field in a form whose default is left writes Q with the
		// centred value, while a left-aligned field writes no Q.
		if (align != w.getDocument().getForm().getDefaultAlign() && align != FormFieldAlign.LEFT)
		{
			// Q
			w.writeName((byte) 81);
			w.writeNumber(align.getValue());
		}

		this.getForm().writeResource(w, this.sourceField.getResource());
		this.getForm().writeTextValue(w, this.sourceField.getDefaultAppearance());

		if (!this.isValueSet() && this.sourceField.getAppearanceState() != null)
		{
			w.writeName(FormField.text_AS);
			this.sourceField.getAppearanceState().draw(w);
		}

		if (!this.isValueSet() && this.sourceField.getAppearance() != null)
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

		// Flips the shared static PdfFormField.altFlow, which every merged field reads while
		// drawing and setting values.
		if (Resource.flowToggle)
		{
			PdfFormField.altFlow = !flag;
		}
	}

	@Override
	public PdfFormField getSourceField()
	{
		return this.sourceField;
	}

	boolean isValueSet()
	{
		boolean result;
		if (this.inheritsValue() && this.getParent() instanceof MergedTextField)
		{
			result = ((MergedTextField)this.getParent()).isValueSet();
		}
		else
		{
			result = valueSet;
		}

		return result;
	}

	/**
	 * Reported from the source field rather than the base class, so the merged field keeps the
	 * source limit.
	 */
	public int getMaximumLength()
	{
		return sourceField.getMaximumLength();
	}

	public String getValue()
	{
		String result;
		// Unlike the other merged fields, this does not consult the parent when the value is
		// inherited. It returns the local text once set, otherwise the source text.
		if (valueSet)
		{
			result = this.textValue;
		}
		else
		{
			result = sourceField.getText();
		}
		return result;
	}

	public void setValue(String value)
	{
		if (this.inheritsValue())
		{
			this.getParent().setValue(value);
		}

		// The text is stored locally even when it was also passed to the parent, so getValue on
		// this widget returns it as well.
		this.textValue = value;
		this.getForm().setNeedsAppearances(true);
		this.getForm().requireLicense(13);

        valueSet = true;
	}
}
