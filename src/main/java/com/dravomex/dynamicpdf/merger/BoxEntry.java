package com.dravomex.dynamicpdf.merger;

/** A rectangle [left bottom right top] read from an array of numbers. */
public class BoxEntry
{
	private BoxNumber left;
	private BoxNumber bottom;
	private BoxNumber right;
	private BoxNumber top;

	public BoxEntry(ArrayObject array)
	{
		left = new BoxNumber(array.get(0));
		bottom = new BoxNumber(array.get(1));
		right = new BoxNumber(array.get(2));
		top = new BoxNumber(array.get(3));
	}

	public BoxNumber getLeft()
	{
		return left;
	}

	public BoxNumber getBottom()
	{
		return bottom;
	}

	public BoxNumber getRight()
	{
		return right;
	}

	public BoxNumber getTop()
	{
		return top;
	}

	/** One number of a box, integer or real. */
	public static class BoxNumber
	{
		private float value;

		BoxNumber(PdfObject number)
		{
			value = number instanceof IntObject ? ((IntObject) number).getValue() : ((RealObject) number).getValue();
		}

		public float getValue()
		{
			return value;
		}

		public float toFloat()
		{
			return value;
		}
	}
}
