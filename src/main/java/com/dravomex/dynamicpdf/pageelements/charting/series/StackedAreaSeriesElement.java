package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * An element of a stacked area series. Only its type and the members the charts call on it are here.
 */
public abstract class StackedAreaSeriesElement extends StackedSeriesElementBase
{
}
