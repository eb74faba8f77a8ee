package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A stacked column series over positions. Only its type and the members the charts call on it are here.
 */
public abstract class IndexedStackedColumnSeries extends StackedColumnSeries
{
	abstract void setSeriesIndex(int index);
}
