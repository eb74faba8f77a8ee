package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A 100% stacked bar series over dates. Only its type and the members the charts call on it are here.
 */
public abstract class DateTime100PercentStackedBarSeries extends Stacked100PercentBarSeries
{
	abstract void setSeriesIndex(int index);
}
