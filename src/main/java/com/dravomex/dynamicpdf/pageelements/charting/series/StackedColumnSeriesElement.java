package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;

/**
 * An element of a stacked column series. Only its type and the members the charts call on it are here.
 */
public abstract class StackedColumnSeriesElement extends StackedSeriesElementBase
{
	public abstract Color getBorderColor();
}
