/*
 * Generic form field wrapper that carries a source field's name, flags and annotation into the
 * merged form and exposes that source through getSourceField.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;

public class MergedFormField extends FormField
{
	private PdfFormField sourceField;

	MergedFormField(PdfFormField sourceField)
	{
		super(sourceField.getName(), sourceField.getFlags());

		this.sourceField = sourceField;
		super.setAnnotation(sourceField.getAnnotation());
	}

	@Override
	public PdfFormField getSourceField()
	{
		return this.sourceField;
	}
}
