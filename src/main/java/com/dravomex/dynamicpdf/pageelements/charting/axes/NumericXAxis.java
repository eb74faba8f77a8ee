package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * An X axis of numbers.
 */
public class NumericXAxis extends XAxis
{
	String getLabel(double value)
	{
		return String.valueOf((float)value);
	}
}
