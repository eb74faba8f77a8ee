/*
 * Wraps a choice field read from a source document so it can be written out as a combo box in the
 * merged output. The constructor copies the name, flags and annotation from the source, plus its
 * alternate and mapping names when present. drawDictionary writes the source's own entries, then
 * the base class entries, then the value, appearance, resources and page reference. Until setValue
 * is called, getValue and the written value come from the source field. After that, the value
 * object the source returns for the text, or else the raw text, takes over, and the form is marked
 * as needing appearances.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.ComboBoxField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfTextValue;

public class MergedComboBoxField extends ComboBoxField
{
	/**
	 * Becomes true on the first local setValue call. From then on mergedValue or textValue
	 * replaces the source field's value, and the source's appearance entries are no longer
	 * written.
	 */
	private boolean valueSet = false;
	private PdfTextValue mergedValue;
	private String textValue = "";
	private PdfChoiceField sourceField;
	private int pageIndex;

	MergedComboBoxField(PdfChoiceField sourceField, int pageIndex)
	{
		super(sourceField.getName(), sourceField.getFlags());

		mergedValue = null;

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

	private boolean isEditable()
	{
		return (sourceField.getFlags().getValue() & FormFieldFlags.EDIT.getValue()) == FormFieldFlags.EDIT.getValue();
	}

	protected void drawDictionary(DocumentWriter w)
	{
		boolean flag = PdfFormField.altFlow;

		this.sourceField.drawEntries(w);

		super.drawDictionary(w);

		// A value is written only when this field does not take it from its parent and there is
		// something to write: either a non-empty set value, or, before any set, a value entry on
		// the source. Example: after setValue("") with no matching value object, textValue is
		// empty and mergedValue is null, so no V entry appears.
		if (!this.inheritsValue() && ((valueSet && (mergedValue != null || textValue.length() > 0)) || (!valueSet && this.sourceField.getValueEntry() != null)))
		{
			// V
			w.writeName((byte) 86);
			if (valueSet)
			{
				if (mergedValue != null)
				{
					mergedValue.draw(w);
				}

				if (mergedValue == null || flag)
				{
					w.writeText(textValue);
				}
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

		// Once a value is set, the source's stored appearance and state would still show the old
		// value, so they are dropped; setValue also asks the form to regenerate appearances.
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

		// Index 0 writes no page reference; any higher index links the field to that page object
		// of the output.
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
		// Resolves in order: the parent's value when inherited, then the locally set value, then
		// the source field's value.
		if (inheritsValue())
		{
			result = this.getParent().getValue();
		}
		else if (valueSet)
		{
			if (mergedValue == null)
			{
				result = textValue;
			}
			else
			{
				result = mergedValue.getText();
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
			{
				mergedValue = null;
				return;
			}
		}

		if (value.length() == 0)
		{
			textValue = "";
			mergedValue = null;
		}

		// Text that the source field maps to a value object is stored as that object; otherwise
		// the raw text is kept and written as a plain string.
		mergedValue = this.sourceField.findValueObject(value);
		if (mergedValue == null)
		{
			textValue = value;
		}
		valueSet = true;

		this.getForm().setNeedsAppearances(true);
		this.getForm().requireLicense(13);
	}

}
