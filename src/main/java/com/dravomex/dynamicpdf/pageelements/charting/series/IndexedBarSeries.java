package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A bar series over positions. Only its type and the members the charts call on it are here.
 */
public abstract class IndexedBarSeries extends BarSeries
{
	abstract void setSeriesIndex(int index);
}
