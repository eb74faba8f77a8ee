package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * A horizontal axis at the bottom of the plot area. This base places positions 0, 1, 2... of
 * the series (an indexed axis), labelled from 1; with the bar layout each position takes a whole
 * interval and values sit in its middle.
 */
public class XAxis extends Axis
{
	public static boolean alternateFlow;
	public static boolean controlFlag;
	private PlotArea plotArea;
	private Color lineColor = Grayscale.getBlack();
	private boolean barLayout;
	private boolean includeZero;
	double min, max, interval = 1;
	float unitLength;

	public PlotArea getAssignedPlotArea() { return plotArea; }
	public void assignPlotArea(PlotArea plotArea) { this.plotArea = plotArea; }
	public float getIntervalLength() { return (float)(unitLength * interval); }
	public float getResolvedInterval() { return (float)interval; }
	public float getOriginOffset() { return (float)(-min / interval); }
	public float getIntervalOffset() { return barLayout ? 0.5f : 0; }

	/** Forgets the measured range. */
	public void prepare()
	{
		min = 0;
		max = 0;
	}

	/** A numeric range always reaches zero. */
	public void prepareNumericRange() { includeZero = true; }

	public void useBarLayout() { barLayout = true; }

	/** Takes the range of the series on this axis and measures it against the plot area. */
	void update()
	{
		int lo = plotArea.getSeries().getMinimumIntValue(this), hi = plotArea.getSeries().getMaximumIntValue(this);
		min = lo <= hi ? lo : 0;
		max = lo <= hi ? hi : 0;
		if (includeZero)
		{
			min = Math.min(min, 0);
			max = Math.max(max, 0);
		}
		measure();
	}

	void measure()
	{
		double units = max - min + (barLayout ? interval : 0);
		unitLength = (float)(plotArea.getWidth() / (units > 0 ? units : 1));
	}

	/** The page x of a value on this axis. */
	public float getX(double value)
	{
		return plotArea.getX() + (float)((value - min + getIntervalOffset() * interval) * unitLength);
	}

	String getLabel(double value)
	{
		return String.valueOf(Math.round(value) + 1);
	}

	/** The value of the next tick after value. */
	double nextTick(double value)
	{
		return value + interval;
	}

	public void draw(PageWriter writer)
	{
		float bottom = plotArea.getY() + plotArea.getHeight();
		float size = plotArea.getChart().getFontSize();
		writer.setGraphicsMode();
		writer.setLineWidth(1);
		writer.setLineStyle(LineStyle.getSolid());
		writer.setColor(lineColor, Apply.STROKE);
		writer.write_m_(plotArea.getX(), bottom);
		writer.write_l_(plotArea.getX() + plotArea.getWidth(), bottom);
		for (double v = min; v <= max + 1e-6 * interval; v = nextTick(v))
		{
			writer.write_m_(getX(v), bottom);
			writer.write_l_(getX(v), bottom + 4);
		}
		writer.write_S();
		for (double v = min; v <= max + 1e-6 * interval; v = nextTick(v))
		{
			String text = getLabel(v);
			float width = plotArea.getChart().getFont().getTextWidth(text, size);
			plotArea.getChart().getFont().getTextLines(text.toCharArray(), width + 1, size)
					.draw(writer, getX(v) - width / 2, bottom + 6, TextAlign.LEFT, plotArea.getChart().getTextColor(), false, false);
		}
	}
}
