package com.dravomex.dynamicpdf.pageelements.charting.series;

import java.util.ArrayList;

/**
 * A series of elements stacked on each other at each position 0, 1, 2... Elements take the
 * series' legend and a default colour when the series joins a plot area, or when added later.
 */
public abstract class StackedSeries extends XYSeries
{
	private ArrayList elements = new ArrayList();
	private int initialized;

	public ArrayList getSeriesElements()
	{
		return elements;
	}

	void addElement(StackedSeriesElementBase element)
	{
		elements.add(element);
		if (getPlotArea() != null)
			onAdded();
	}

	void onAdded()
	{
		SeriesList list = getPlotArea().getSeries();
		for (; initialized < elements.size(); initialized++)
		{
			SeriesElement element = (SeriesElement)elements.get(initialized);
			element.setParentSeries(this);
			if (element.getLegend() == null)
				element.setLegend(getLegend());
			list.initLegend(element);
			list.applyDefaults(element);
		}
	}

	/** The largest number of values among the elements. */
	public int getPointCount()
	{
		int count = 0;
		for (int i = 0; i < elements.size(); i++)
			count = Math.max(count, ((StackedSeriesElementBase)elements.get(i)).getValueCount());
		return count;
	}

	public float getMaximumValue()
	{
		return getPointCount();
	}

	void computeMinDate() {}
	void computeMaxDate() {}
	void computeMinXValue() { minXValue = 0; }
	void computeMaxXValue() { maxXValue = getMaximumValue() - 1; }
	abstract void computeMinValue();
	abstract void computeMaxValue();

	void configureXAxis()
	{
		if (getPlotArea().getSeries().usesDateAxis(this))
			assignXAxis(getPlotArea().getXAxes().getDefaultDateTimeAxis());
		else
			assignXAxis(getPlotArea().getXAxes().getDefaultIndexedAxis());
	}

	abstract void configureYAxis();

	/** Both axes belong to the plot area. */
	void finishAxisSetup()
	{
		getPlotArea().getXAxes().add(getAssignedXAxis());
		getPlotArea().getYAxes().add(getAssignedYAxis());
	}
}
