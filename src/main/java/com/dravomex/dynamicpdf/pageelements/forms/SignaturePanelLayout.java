package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * How a signature's left and right panels share the field: AUTO puts them side by side in a
 * field at least as wide as it is tall, one above the other otherwise.
 */
public class SignaturePanelLayout
{
	public static final SignaturePanelLayout AUTO = new SignaturePanelLayout();
	public static final SignaturePanelLayout LEFTANDRIGHT = new SignaturePanelLayout();
	public static final SignaturePanelLayout TOPANDBOTTOM = new SignaturePanelLayout();

	private SignaturePanelLayout()
	{
	}
}
