package com.dravomex.dynamicpdf;

/**
 * Line cap style; the value is the PDF operand of J.
 */
public class LineCap extends Enums
{
	public static final LineCap BUTT = new LineCap(0);
	public static final LineCap ROUND = new LineCap(1);
	public static final LineCap PROJECTING_SQUARE = new LineCap(2);

	private LineCap(int value)
	{
		super(value);
	}
}
