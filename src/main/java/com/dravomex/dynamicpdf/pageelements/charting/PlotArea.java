/*
 * Holds a plot area's bounds together with its Y axes, X axes and series, each list built around
 * this area. Chart calls layout with its own rectangle. draw then updates the axes again, writes
 * the Y axis backgrounds, draws the series and finally the Y axis labels on top. With no Y axes
 * the area keeps its full bounds and skips axis updates and backgrounds.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisList;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisList;
import com.dravomex.dynamicpdf.pageelements.charting.series.SeriesList;

/**
 * The area of a chart in which series are plotted, with its axes.
 */
public class PlotArea
{
	private Chart chart;
	private float x, y, width, height;
	private YAxisList yAxes;
	private XAxisList xAxes;
	private SeriesList series;

	PlotArea(Chart chart, float x, float y, float width, float height)
	{
		this.chart = chart;
		setBounds(x, y, width, height);
		yAxes = new YAxisList(this);
		xAxes = new XAxisList(this);
		series = new SeriesList(this);
	}

	private void setBounds(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Chart getChart() { return chart; }
	public YAxisList getYAxes() { return yAxes; }
	public XAxisList getXAxes() { return xAxes; }
	public SeriesList getSeries() { return series; }
	public float getX() { return x; }
	public float getY() { return y; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }

	public XAxis getPrimaryXAxis()
	{
		return xAxes.getPrimaryAxis();
	}

	/** The primary X axis carries the layout: where values sit within an interval. */
	public XAxis getLayoutInfo()
	{
		return xAxes.getPrimaryAxis();
	}

	/** Takes the given bounds, less room for the axis labels when there are axes. */
	void layout(float x, float y, float width, float height)
	{
		setBounds(x, y, width, height);
		if (yAxes.size() == 0)
			return;
		// Axes are updated first so the widest Y label is known. The area then loses that width
		// plus 10 at the left, fontSize at the top, 2 × fontSize at the right and 1.5 × fontSize +
		// 8 at the bottom. With fontSize 10 and labels 30 wide, width shrinks by 60 and height by
		// 33.
		updateAxes();
		float fontSize = chart.getFontSize();
		float left = yAxes.getMaxLabelWidth() + 10;
		setBounds(x + left, y + fontSize, width - left - 2 * fontSize, height - 2.5f * fontSize - 8);
	}

	private void updateAxes()
	{
		yAxes.resolveAxisRanges();
		yAxes.updateAxes();
		xAxes.update();
	}

	void draw(PageWriter writer)
	{
		if (yAxes.size() > 0)
		{
			// Updated again because layout shrank the bounds after its own update, and the X axis
			// measures against the area width.
			updateAxes();
			yAxes.writeBackgrounds(writer);
		}
		series.drawSeries(writer);
		yAxes.writeLabels(writer);
	}
}
