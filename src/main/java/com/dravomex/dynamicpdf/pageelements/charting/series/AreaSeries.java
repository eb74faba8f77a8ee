package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * An area series. Only its type and the members the charts call on it are here.
 */
public abstract class AreaSeries extends LegendXYSeries
{
}
