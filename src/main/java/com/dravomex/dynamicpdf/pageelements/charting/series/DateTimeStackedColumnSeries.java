package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A stacked column series over dates. Only its type and the members the charts call on it are here.
 */
public abstract class DateTimeStackedColumnSeries extends StackedColumnSeries
{
	abstract void setSeriesIndex(int index);
}
