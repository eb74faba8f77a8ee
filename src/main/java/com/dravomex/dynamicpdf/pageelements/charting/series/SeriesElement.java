/*
 * Holds the name, colour and legend label of one part of a series. It reaches its plot area
 * through the parent series, which the owning list sets.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.LegendLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaElement;
import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;

/**
 * One named, coloured part of a series (a pie wedge, one stack layer), with its legend label.
 */
public abstract class SeriesElement extends PlotAreaElement
{
	public static boolean controlFlag;
	private String name = "";
	private Color color;
	private LegendLabel legendLabel;
	/**
	 * Stays null until setParentSeries runs; subclasses read it directly to find their series.
	 */
	SeriesBase parentSeries;

	public SeriesElement()
	{
	}

	public SeriesElement(String name, Color color, Legend legend)
	{
		initName(name);
		this.color = color;
		setLegend(legend);
	}

	void initName(String name)
	{
		// A null name is stored as an empty string, so getName never returns null.
		this.name = name == null ? "" : name;
	}

	public String getName() { return name; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }

	public void setLegendLabel(LegendLabel legendLabel)
	{
		this.legendLabel = legendLabel;
	}

	void setParentSeries(SeriesBase parentSeries)
	{
		this.parentSeries = parentSeries;
	}

	public SeriesBase getParentSeries()
	{
		return parentSeries;
	}

	public PlotArea getPlotArea()
	{
		// Returns null until a parent series is set.
		return parentSeries == null ? null : parentSeries.getPlotArea();
	}
}
