package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A bar series over dates. Only its type and the members the charts call on it are here.
 */
public abstract class DateTimeBarSeries extends BarSeries
{
	abstract void setSeriesIndex(int index);
}
