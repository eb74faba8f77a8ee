package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.SignatureField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.SignatureAppearance;

/**
 * The widget of an unsigned signature field: its rectangle and the appearance of its panels.
 */
public class SignatureFormField extends SignatureField
{
	private final Signature signature;
	private final float left;
	private final float bottom;
	private final float right;
	private final float top;
	private final int pageIndex;

	SignatureFormField(Signature signature, float left, float bottom, float right, float top, int pageIndex)
	{
		super(signature.getName(), signature.getFieldFlags());
		if (signature.getToolTip() != null)
		{
			setAlternateName(signature.getToolTip());
		}
		if (signature.getMappingName() != null)
		{
			setMappingName(signature.getMappingName());
		}
		this.signature = signature;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
		this.pageIndex = pageIndex;
	}

	public Signature getSignature()
	{
		return signature;
	}

	protected void drawDictionary(DocumentWriter writer)
	{
		super.drawDictionary(writer);
		writer.writeName(Resource.text_Type);
		writer.writeName(FormField.text_Annot);
		writer.writeName(Resource.text_SubType);
		writer.writeName(FormField.text_Widget);
		if (signature.getAnnotationFlags() != AnnotationFlags.DEFAULT)
		{
			writer.writeName((byte) 'F');
			writer.writeNumber(signature.getAnnotationFlags().getValue());
		}
		writer.writeName((byte) 'P');
		writer.writeReferenceShallow(writer.getPageObject(pageIndex));
		writer.writeName(FormField.text_Rect);
		writer.writeArrayOpen();
		writer.writeNumber(left);
		writer.writeNumber(bottom);
		writer.writeNumber(right);
		writer.writeNumber(top);
		writer.writeArrayClose();
		if (signature.getBorderStyle() != null)
		{
			signature.getBorderStyle().draw(writer);
		}
		if (!getForm().needsAppearances())
		{
			writer.writeName(FormField.text_AP);
			writer.writeDictionaryOpen();
			writer.writeName((byte) 'N');
			// the appearance's origin is the field's lower left corner; no certificate
			SignatureAppearance appearance = new SignatureAppearance(this, 0, 0, null, writer,
					writer.getAppearanceContext());
			appearance.drawContents();
			appearance.finishContents();
			writer.writeReference(writer.getResources().add(appearance));
			writer.writeDictionaryClose();
		}
	}
}
