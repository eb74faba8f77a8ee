package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;

/**
 * Base of the elements of stacked series.
 */
public abstract class StackedSeriesElementBase extends SeriesElement
{
	StackedSeriesElementBase()
	{
	}

	StackedSeriesElementBase(String name, Color color, Legend legend)
	{
		super(name, color, legend);
	}

	/** The number of values. */
	int getValueCount()
	{
		return 0;
	}
}
