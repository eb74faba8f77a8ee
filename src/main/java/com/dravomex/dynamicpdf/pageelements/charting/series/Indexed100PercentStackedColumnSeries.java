package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * A 100% stacked column series over positions 0, 1, 2...
 */
public class Indexed100PercentStackedColumnSeries extends Stacked100PercentColumnSeries
{
	public Indexed100PercentStackedColumnSeries()
	{
		super(null, null);
	}

	void setSeriesIndex(int index)
	{
		setColumnIndex(index);
	}

	/** Adds an element; its values go in through getValueList().add. */
	public Stacked100PercentColumnSeriesElement add(String name)
	{
		Stacked100PercentColumnSeriesElement element = new Stacked100PercentColumnSeriesElement(name, null, null);
		addElement(element);
		return element;
	}
}
