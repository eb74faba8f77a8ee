package com.dravomex.dynamicpdf;

/**
 * A box in PDF units. Top is the smaller and bottom the larger y value, so a page of height h runs
 * from top 0 to bottom h, and a PDF box [llx lly urx ury] is Dimensions(llx, lly, urx, ury).
 */
public class Dimensions
{
	private float left;
	private float top;
	private float right;
	private float bottom;

	public Dimensions(float left, float top, float right, float bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public Dimensions copy()
	{
		return new Dimensions(left, top, right, bottom);
	}

	public float getLeft()
	{
		return left;
	}

	public float getTop()
	{
		return top;
	}

	public float getRight()
	{
		return right;
	}

	public float getBottom()
	{
		return bottom;
	}

	public float getWidth()
	{
		return right - left;
	}

	public float getHeight()
	{
		return bottom - top;
	}

	public void setWidth(float width)
	{
		right = left + width;
	}

	public void setHeight(float height)
	{
		bottom = top + height;
	}
}
