package com.dravomex.dynamicpdf.pageelements.charting;

import java.util.ArrayList;

/**
 * The plot areas of a chart. A chart starts with one that covers it.
 */
public class PlotAreaList
{
	private ArrayList plotAreas = new ArrayList();

	PlotAreaList(Chart chart)
	{
		plotAreas.add(new PlotArea(chart, chart.getX(), chart.getY(), chart.getWidth(), chart.getHeight()));
	}

	public int size()
	{
		return plotAreas.size();
	}

	public PlotArea getPlotArea(int index)
	{
		return (PlotArea)plotAreas.get(index);
	}
}
