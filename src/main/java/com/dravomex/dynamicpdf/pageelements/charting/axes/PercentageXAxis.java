package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * An X axis of percentages.
 */
public class PercentageXAxis extends XAxis
{
}
