package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * Something shown in a plot area that a legend can list: a series or a series element.
 */
public abstract class PlotAreaElement
{
	private Legend legend;

	public Legend getLegend()
	{
		return legend;
	}

	public void setLegend(Legend legend)
	{
		this.legend = legend;
	}

	public abstract PlotArea getPlotArea();
}
