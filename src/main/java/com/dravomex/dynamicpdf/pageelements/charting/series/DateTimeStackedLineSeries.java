package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A stacked line series over dates. Only its type and the members the charts call on it are here.
 */
public abstract class DateTimeStackedLineSeries extends StackedSeries
{
}
