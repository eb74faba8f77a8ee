package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;

/**
 * A bar series. Only its type and the members the charts call on it are here.
 */
public abstract class BarSeries extends LegendXYSeries
{
	public abstract Color getBorderColor();
}
