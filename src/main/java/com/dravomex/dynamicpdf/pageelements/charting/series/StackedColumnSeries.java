package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A stacked column series. Only its type and the members the charts call on it are here.
 */
public abstract class StackedColumnSeries extends StackedSeries
{
}
