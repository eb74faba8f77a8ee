package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;

/**
 * An element of a stacked bar series. Only its type and the members the charts call on it are here.
 */
public abstract class StackedBarSeriesElement extends StackedSeriesElementBase
{
	public abstract Color getBorderColor();
}
