package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A 100% stacked area series over dates. Only its type and the members the charts call on it are here.
 */
public abstract class DateTime100PercentStackedAreaSeries extends Stacked100PercentSeries
{
	DateTime100PercentStackedAreaSeries()
	{
		super(null, null);
	}
}
