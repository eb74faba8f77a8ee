package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;

/**
 * An element of a 100% stacked bar series. Only its type and the members the charts call on it are here.
 */
public abstract class Stacked100PercentBarSeriesElement extends Stacked100PercentSeriesElement
{
	Stacked100PercentBarSeriesElement()
	{
		super(null, null, null);
	}
	public abstract Color getBorderColor();
}
