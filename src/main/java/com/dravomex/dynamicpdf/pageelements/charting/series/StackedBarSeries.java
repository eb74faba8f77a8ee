package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A stacked bar series. Only its type and the members the charts call on it are here.
 */
public abstract class StackedBarSeries extends StackedSeries
{
}
