package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A column series over dates. Only its type and the members the charts call on it are here.
 */
public abstract class DateTimeColumnSeries extends ColumnSeries
{
	abstract void setSeriesIndex(int index);
}
