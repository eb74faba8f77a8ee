package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A 100% stacked bar series. Only its type and the members the charts call on it are here.
 */
public abstract class Stacked100PercentBarSeries extends Stacked100PercentSeries
{
	Stacked100PercentBarSeries()
	{
		super(null, null);
	}
}
