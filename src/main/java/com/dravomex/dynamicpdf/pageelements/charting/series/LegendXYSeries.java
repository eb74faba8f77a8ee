package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.LegendLabel;

/**
 * An XY series listed in a legend under its own name and colour.
 */
public abstract class LegendXYSeries extends XYSeries
{
	private String name = "";
	private Color color;
	private LegendLabel legendLabel;

	public String getName() { return name; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
	public void setLegendLabel(LegendLabel legendLabel) { this.legendLabel = legendLabel; }
}
