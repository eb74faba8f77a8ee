/*
 * Wraps a signature field read from a source document for the merged output. It has no settable
 * value. drawDictionary copies the source entries and then the base entries. It writes the
 * resources and default appearance only when the source has them, followed by the source
 * appearance, the appearance state, and a page reference for page indices above zero.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.SignatureField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfTextValue;

public class MergedSignatureField extends SignatureField
{
	private PdfSignatureField sourceField;
	private int pageIndex;

	MergedSignatureField(PdfSignatureField sourceField, int pageIndex)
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
		// Resource and default appearance are checked for null here before being handed to the
		// form writer, unlike in the other merged fields.
		Resource resource = this.sourceField.getResource();
		if (resource != null)
		{
			this.getForm().writeResource(w, resource);
		}
		PdfTextValue textValue = this.sourceField.getDefaultAppearance();
		if (textValue != null)
		{
			this.getForm().writeTextValue(w, textValue);
		}
		// The source appearance and state are copied unchanged, because nothing on this field
		// alters what it shows.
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
