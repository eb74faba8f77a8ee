package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * A Y axis of positions 0, 1, 2..., as for bar series.
 */
public class IndexedYAxis extends YAxis
{
	public int getMin() { return -1; }
	public int getMax() { return -1; }

	String format(float value)
	{
		return String.valueOf(Math.round(value) + 1);
	}
}
