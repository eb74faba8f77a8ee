/*
 * A date-based 100% stacked column series whose series index picks its column slot.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A 100% stacked column series over dates.
 */
public class DateTime100PercentStackedColumnSeries extends Stacked100PercentColumnSeries
{
	DateTime100PercentStackedColumnSeries()
	{
		super(null, null);
	}

	void setSeriesIndex(int index)
	{
		setColumnIndex(index);
	}
}
