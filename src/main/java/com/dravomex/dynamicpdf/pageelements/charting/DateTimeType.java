/*
 * Units of date and time, from YEAR 0 up to SECOND 5, plus UNDEFINED -1. DateTimeXAxis uses the
 * value as an index into its field and pattern arrays, so the order matters.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
 * A unit of date and time.
 */
public class DateTimeType extends Enums
{
	public static final DateTimeType UNDEFINED = new DateTimeType(-1);
	public static final DateTimeType YEAR = new DateTimeType(0);
	public static final DateTimeType MONTH = new DateTimeType(1);
	public static final DateTimeType DAY = new DateTimeType(2);
	public static final DateTimeType HOUR = new DateTimeType(3);
	public static final DateTimeType MINUTE = new DateTimeType(4);
	public static final DateTimeType SECOND = new DateTimeType(5);

	private DateTimeType(int value)
	{
		super(value);
	}
}
