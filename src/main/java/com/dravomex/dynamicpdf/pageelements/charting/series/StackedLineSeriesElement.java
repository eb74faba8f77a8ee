package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Marker;

/**
 * An element of a stacked line series. Only its type and the members the charts call on it are here.
 */
public abstract class StackedLineSeriesElement extends StackedSeriesElementBase
{
	public abstract Marker getMarker();
	public abstract float getWidth();
}
