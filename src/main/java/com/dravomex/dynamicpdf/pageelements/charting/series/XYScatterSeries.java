package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Marker;

/**
 * An XY scatter series. Only its type and the members the charts call on it are here.
 */
public abstract class XYScatterSeries extends LegendXYSeries
{
	public abstract Marker getMarker();
	public abstract void setMarker(Marker marker);
	public abstract boolean getLineDisplay();
}
