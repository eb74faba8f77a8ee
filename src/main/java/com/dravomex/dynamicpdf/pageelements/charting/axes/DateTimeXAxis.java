/*
 * Spreads dates along the X axis between the series' earliest and latest values. update sets the
 * unit, step and start that nextTick and getLabel use, so it must run first. Ticks advance by step
 * calendar units rather than by fixed milliseconds, so a month step follows months of varying
 * length.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.pageelements.charting.DateTimeType;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * An X axis of dates, in milliseconds. Ticks start at the earliest date and step by a whole
 * number of the largest calendar unit the range spans, about ten steps over the range.
 */
public class DateTimeXAxis extends XAxis
{
	/**
	 * Both arrays are indexed by DateTimeType value, YEAR 0 through SECOND 5.
	 */
	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };
	private static final String[] PATTERNS = { "yyyy", "MMM yyyy", "d MMM", "d MMM HH:mm", "HH:mm", "HH:mm:ss" };
	private Calendar start;
	private DateTimeType unit = DateTimeType.UNDEFINED;
	private int step = 1;

	void update()
	{
		start = getAssignedPlotArea().getSeries().getEarliestDate(this);
		Calendar end = getAssignedPlotArea().getSeries().getLatestDate(this);
		if (start == null || end == null)
		{
			// With no dates, both ends are now, which gives a zero range.
			start = Calendar.getInstance();
			end = start;
		}
		DateAxisScale scale = DateAxisScale.getInstance();
		unit = scale.getLargestUnit(end, start);
		step = Math.max(1, Math.round(scale.roundTickStep((float)scale.elapsedInUnits(end, start, unit))));
		min = start.getTimeInMillis();
		max = end.getTimeInMillis();
		// The average milliseconds per unit times step, at least 1.
		interval = Math.max(1, (max - min) / Math.max(1, scale.elapsedInUnits(end, start, unit)) * step);
		measure();
	}

	double nextTick(double value)
	{
		// Returning the largest double ends the caller's tick loop.
		if (unit == DateTimeType.UNDEFINED)
			return Double.MAX_VALUE;
		Calendar c = (Calendar)start.clone();
		c.setTimeInMillis((long)value);
		c.add(FIELDS[unit.getValue()], step);
		return c.getTimeInMillis();
	}

	String getLabel(double value)
	{
		int index = unit == DateTimeType.UNDEFINED ? 5 : unit.getValue();
		SimpleDateFormat format = new SimpleDateFormat(PATTERNS[index]);
		format.setTimeZone(start.getTimeZone());
		return format.format(new java.util.Date((long)value));
	}
}
