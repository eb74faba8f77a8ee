package com.dravomex.dynamicpdf.pageelements.charting.series;

import java.util.ArrayList;

/**
 * The wedges of a pie. A wedge joins the pie's legend, and takes a default colour and the pie's
 * border, when the pie joins a plot area or when added later.
 */
public class PieSeriesElementList
{
	private PieSeries series;
	private ArrayList elements = new ArrayList();
	private int initialized;

	PieSeriesElementList(PieSeries series)
	{
		this.series = series;
	}

	public void add(PieSeriesElement element)
	{
		elements.add(element);
		if (series.getPlotArea() != null)
			initialize();
	}

	public PieSeriesElement get(int index)
	{
		return (PieSeriesElement)elements.get(index);
	}

	public int size()
	{
		return elements.size();
	}

	public float getTotal()
	{
		float total = 0;
		for (int i = 0; i < elements.size(); i++)
			total += Math.abs(get(i).getValue());
		return total;
	}

	void initialize()
	{
		SeriesList list = series.getPlotArea().getSeries();
		for (; initialized < elements.size(); initialized++)
		{
			PieSeriesElement element = get(initialized);
			element.setSeries(series);
			element.setParentSeries(series);
			if (element.getLegend() == null)
				element.setLegend(series.getLegend());
			if (element.getColor() == null)
				element.setColor(list.nextColor());
			if (element.getBorderWidth() == 0)
				element.setBorderWidth(series.getBorderWidth());
			if (element.getBorderColor() == null)
				element.setBorderColor(series.getBorderColor());
			list.initLegend(element);
		}
	}

	/** Removes every wedge. */
	void reset()
	{
		elements.clear();
		initialized = 0;
	}
}
