package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * The data label of a 100% stacked series element.
 */
public class PercentageDataLabel
{
}
