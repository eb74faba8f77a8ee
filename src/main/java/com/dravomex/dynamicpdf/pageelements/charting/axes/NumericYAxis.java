/*
 * Labels values with digit grouping and up to two decimals, so 1234.567 shows as 1,234.57 in an
 * English locale.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import java.text.DecimalFormat;

/**
 * A Y axis of numbers.
 */
public class NumericYAxis extends YAxis
{
	public float getMin() { return Float.MIN_VALUE; }
	public float getMax() { return Float.MIN_VALUE; }

	String format(float value)
	{
		return new DecimalFormat("#,##0.##").format(value);
	}
}
