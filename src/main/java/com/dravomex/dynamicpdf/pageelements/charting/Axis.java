package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * Base of the X and Y axes.
 */
public abstract class Axis
{
}
