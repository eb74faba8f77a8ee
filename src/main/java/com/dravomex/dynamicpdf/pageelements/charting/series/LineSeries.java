package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Marker;

/**
 * A line series. Only its type and the members the charts call on it are here.
 */
public abstract class LineSeries extends LegendXYSeries
{
	public abstract Marker getMarker();
	public abstract float getWidth();
}
