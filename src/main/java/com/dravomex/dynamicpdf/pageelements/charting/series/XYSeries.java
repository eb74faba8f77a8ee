/*
 * Holds a series' extent (dates, X values and Y values) and the X and Y axes it is drawn against.
 * Subclasses in this package fill the extent and assign the axes.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Calendar;

/**
 * A series plotted against an X and a Y axis, with the extent of its values.
 */
public abstract class XYSeries extends SeriesBase
{
	Calendar minDate, maxDate;
	/**
	 * Set directly by subclass compute methods; for a stacked series whose elements hold 4, 2 and
	 * 5 values, minXValue is 0 and maxXValue is 4.
	 */
	float minXValue, maxXValue, minValue, maxValue;
	private XAxis xAxis;
	private YAxis yAxis;

	public Calendar getMinDate() { return minDate; }
	public Calendar getMaxDate() { return maxDate; }
	public float getMinXValue() { return minXValue; }
	public float getMaxXValue() { return maxXValue; }
	public float getMinValue() { return minValue; }
	public float getMaxValue() { return maxValue; }
	public XAxis getAssignedXAxis() { return xAxis; }
	public YAxis getAssignedYAxis() { return yAxis; }
	public void assignXAxis(XAxis xAxis) { this.xAxis = xAxis; }
	public void assignYAxis(YAxis yAxis) { this.yAxis = yAxis; }
}
