package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Base of every chart series.
 */
public abstract class SeriesBase extends PlotAreaElement
{
	private PlotArea plotArea;
	private boolean drawBehindAxis;

	public boolean getDrawBehindAxis()
	{
		return drawBehindAxis;
	}

	public void setDrawBehindAxis(boolean drawBehindAxis)
	{
		this.drawBehindAxis = drawBehindAxis;
	}

	public PlotArea getPlotArea()
	{
		return plotArea;
	}

	public void setPlotArea(PlotArea plotArea)
	{
		this.plotArea = plotArea;
	}

	public abstract void draw(PageWriter writer);

	/** Draws what goes on top of every series, such as values; nothing by default. */
	public void drawOverlay(PageWriter writer)
	{
	}
}
