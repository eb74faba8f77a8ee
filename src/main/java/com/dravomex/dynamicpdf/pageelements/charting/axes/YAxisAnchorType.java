package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Where a Y axis sits: at the left or right edge of the plot area, or at an X value.
 */
public class YAxisAnchorType extends Enums
{
	public static final YAxisAnchorType LEFT = new YAxisAnchorType(0);
	public static final YAxisAnchorType RIGHT = new YAxisAnchorType(1);
	public static final YAxisAnchorType FLOATING = new YAxisAnchorType(2);

	private YAxisAnchorType(int value)
	{
		super(value);
	}
}
