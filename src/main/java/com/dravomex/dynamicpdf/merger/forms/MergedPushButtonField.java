/*
 * Wraps a push button read from a source document for the merged output. It holds no value of its
 * own. drawDictionary writes the source's entries, the base entries, and the resources and default
 * appearance. It then writes the source's appearance dictionary and state unchanged, and a page
 * reference when the page index is above zero.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class MergedPushButtonField extends ButtonField
{
	private PdfButtonField sourceField;
	private int pageIndex;

	MergedPushButtonField(PdfButtonField sourceField, int pageIndex)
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
		this.sourceField.drawEntries(w);

		super.drawDictionary(w);

		this.getForm().writeResource(w, this.sourceField.getResource());
		this.getForm().writeTextValue(w, this.sourceField.getDefaultAppearance());

		// A push button has no value to change here, so the source appearance is carried over
		// whenever present rather than regenerated.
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
}
