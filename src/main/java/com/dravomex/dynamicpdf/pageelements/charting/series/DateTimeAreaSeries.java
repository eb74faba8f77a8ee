package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * An area series over dates. Only its type and the members the charts call on it are here.
 */
public abstract class DateTimeAreaSeries extends AreaSeries
{
}
