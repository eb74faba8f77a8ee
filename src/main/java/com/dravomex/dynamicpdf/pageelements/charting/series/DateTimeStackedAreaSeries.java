package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A stacked area series over dates. Only its type and the members the charts call on it are here.
 */
public abstract class DateTimeStackedAreaSeries extends StackedSeries
{
}
