package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A stacked bar series over positions. Only its type and the members the charts call on it are here.
 */
public abstract class IndexedStackedBarSeries extends StackedBarSeries
{
	abstract void setSeriesIndex(int index);
}
