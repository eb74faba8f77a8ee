/*
 * Horizontal alignment constants LEFT, CENTER, RIGHT and JUSTIFY, carrying the Enums values 1 to
 * 4.
 */
package com.dravomex.dynamicpdf;

/**
 * Horizontal alignment of text within its width.
 */
public class TextAlign extends Enums
{
	public static final TextAlign LEFT = new TextAlign(1);
	public static final TextAlign CENTER = new TextAlign(2);
	public static final TextAlign RIGHT = new TextAlign(3);
	public static final TextAlign JUSTIFY = new TextAlign(4);

	private TextAlign(int value)
	{
		super(value);
	}
}
