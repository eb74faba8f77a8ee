/*
 * Writes the widget dictionary of a signature field. It writes the inherited field entries first,
 * then the rectangle and page entries from the Signature element. Unless the form leaves
 * appearances to the viewer, it then writes a normal appearance stream built by
 * SignatureAppearance.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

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
		// The super call has already read the name and flags from this element; the element learns
		// its widget before any of this widget's fields are set.
		signature.nameWidget(this);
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
		signature.drawWidgetEntries(writer, left, bottom, right, top, pageIndex);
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
			// The stream is stored among the writer's resources, and the N entry holds only a
			// reference to it.
			writer.writeReference(writer.getResources().add(appearance));
			writer.writeDictionaryClose();
		}
	}
}
