package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * An element of a 100% stacked area series. Only its type and the members the charts call on it are here.
 */
public abstract class Stacked100PercentAreaSeriesElement extends Stacked100PercentSeriesElement
{
	Stacked100PercentAreaSeriesElement()
	{
		super(null, null, null);
	}
}
