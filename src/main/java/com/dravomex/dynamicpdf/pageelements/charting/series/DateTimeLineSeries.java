package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A line series over dates. Only its type and the members the charts call on it are here.
 */
public abstract class DateTimeLineSeries extends LineSeries
{
}
