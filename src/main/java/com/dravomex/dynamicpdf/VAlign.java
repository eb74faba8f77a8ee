package com.dravomex.dynamicpdf;

/**
 * Vertical alignment of text within its height.
 */
public class VAlign extends Enums
{
	public static final VAlign TOP = new VAlign(1);
	public static final VAlign CENTER = new VAlign(2);
	public static final VAlign BOTTOM = new VAlign(3);

	private VAlign(int value)
	{
		super(value);
	}
}
