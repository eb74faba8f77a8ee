package com.dravomex.dynamicpdf;

/**
 * Line join style; the value is the PDF operand of j.
 */
public class LineJoin extends Enums
{
	public static final LineJoin MITER = new LineJoin(0);
	public static final LineJoin ROUND = new LineJoin(1);
	public static final LineJoin BEVEL = new LineJoin(2);

	private LineJoin(int value)
	{
		super(value);
	}
}
