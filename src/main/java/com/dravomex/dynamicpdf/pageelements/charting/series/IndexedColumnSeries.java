package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A column series over positions. Only its type and the members the charts call on it are here.
 */
public abstract class IndexedColumnSeries extends ColumnSeries
{
	abstract void setSeriesIndex(int index);
}
