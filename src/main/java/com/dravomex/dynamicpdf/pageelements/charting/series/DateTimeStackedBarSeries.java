package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A stacked bar series over dates. Only its type and the members the charts call on it are here.
 */
public abstract class DateTimeStackedBarSeries extends StackedBarSeries
{
	abstract void setSeriesIndex(int index);
}
