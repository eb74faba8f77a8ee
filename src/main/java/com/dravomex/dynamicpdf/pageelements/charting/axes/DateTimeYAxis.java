/*
 * Labels a millisecond value as a short date in the default locale; getMin and getMax return null.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A Y axis of dates, in milliseconds.
 */
public class DateTimeYAxis extends YAxis
{
	public Calendar getMin() { return null; }
	public Calendar getMax() { return null; }

	String format(float value)
	{
		return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date((long)value));
	}
}
