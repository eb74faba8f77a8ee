package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;

/**
 * A column series. Only its type and the members the charts call on it are here.
 */
public abstract class ColumnSeries extends LegendXYSeries
{
	public abstract Color getBorderColor();
}
