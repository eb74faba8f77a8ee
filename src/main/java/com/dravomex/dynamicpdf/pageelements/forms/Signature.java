package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;

/**
 * A signature field placed on a page. Its appearance shows the full panel over the whole field
 * and the left and right panels in its halves (see SignaturePanelLayout). It is not signed.
 */
public class Signature extends FormElement
{
	private final SignaturePanel fullPanel = new SignaturePanel();
	private final SignaturePanel leftPanel = new SignaturePanel();
	private final SignaturePanel rightPanel = new SignaturePanel();
	private SignaturePanelLayout panelLayout = SignaturePanelLayout.AUTO;

	public Signature(String name, float x, float y, float width, float height)
	{
		super(name, x, y, width, height);
	}

	public SignaturePanel getFullPanel()
	{
		return fullPanel;
	}

	public SignaturePanel getLeftPanel()
	{
		return leftPanel;
	}

	public SignaturePanel getRightPanel()
	{
		return rightPanel;
	}

	public SignaturePanelLayout getPanelLayout()
	{
		return panelLayout;
	}

	public void setPanelLayout(SignaturePanelLayout panelLayout)
	{
		this.panelLayout = panelLayout;
	}

	FormField createWidget(FormFieldList fields, float left, float bottom, float right, float top, int pageIndex)
	{
		SignatureFormField widget = new SignatureFormField(this, left, bottom, right, top, pageIndex);
		fields.add(widget);
		return widget;
	}
}
