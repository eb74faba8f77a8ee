/*
 * Paper size constants, each carrying an Enums value plus a portrait width and height in points.
 */
package com.dravomex.dynamicpdf;

/**
 * Paper sizes, in points (1/72 inch), given portrait.
 */
public class PageSize extends Enums
{
	public static final PageSize LETTER = new PageSize(1, 612, 792);
	public static final PageSize LEGAL = new PageSize(2, 612, 1008);
	public static final PageSize A3 = new PageSize(3, 842, 1191);
	public static final PageSize A4 = new PageSize(4, 595, 842);
	public static final PageSize A5 = new PageSize(5, 420, 595);

	private final float width;
	private final float height;

	private PageSize(int value, float width, float height)
	{
		// The integer value only identifies the constant; the sizes live in the width and height
		// fields.
		super(value);
		this.width = width;
		this.height = height;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}
}
