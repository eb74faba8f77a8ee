package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * How a button is highlighted while pressed (the H entry): its code is the letter of the PDF mode.
 */
public class Behavior
{
	public static final Behavior NONE = new Behavior('N');
	public static final Behavior INVERT = new Behavior('I');
	public static final Behavior OUTLINE = new Behavior('O');

	private final int highlightCode;

	Behavior(int highlightCode)
	{
		this.highlightCode = highlightCode;
	}

	public int getHighlightCode()
	{
		return highlightCode;
	}
}
