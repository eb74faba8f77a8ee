/*
 * Maps values to vertical page positions inside a plot area and draws the axis line, tick marks,
 * grey grid lines and labels. update needs an assigned plot area and must run before postUpdate
 * and any drawing, because it fixes min, max, interval and the label texts. getTick and
 * getTickCount walk the major ticks from min upward, and the labels, grid lines and tick marks all
 * share them.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A vertical axis. Its range comes from the series (setAutoMin/setAutoMax); update rounds it
 * out to a whole number of major intervals, postUpdate measures the intervals against the plot
 * area.
 */
public abstract class YAxis extends Axis
{
	private PlotArea plotArea;
	private YAxisAnchorType anchorType = YAxisAnchorType.LEFT;
	private float offset;
	private float lineWidth = 1;
	private Color lineColor = Grayscale.getBlack();
	private LineStyle lineStyle = LineStyle.getSolid();
	private boolean visible = true;
	private YAxisTickMarks majorTickMarks = new YAxisTickMarks();
	private YAxisLabelList labels = new YAxisLabelList();
	/**
	 * NaN means no value has been taken from the series yet; update then falls back to defaults.
	 */
	private float autoMin = Float.NaN, autoMax = Float.NaN;
	private boolean includeZero;
	private boolean barLayout;
	/**
	 * update sets min, max and interval; postUpdate sets intervalLength from them.
	 */
	float min, max, interval = 1, intervalLength;

	public PlotArea getAssignedPlotArea() { return plotArea; }
	public void assignPlotArea(PlotArea plotArea) { this.plotArea = plotArea; }
	public boolean isVisible() { return visible; }
	public YAxisAnchorType getAnchorType() { return anchorType; }
	public float getOffset() { return offset; }
	public float getLineWidth() { return lineWidth; }
	public Color getLineColor() { return lineColor; }
	public LineStyle getLineStyle() { return lineStyle; }
	public YAxisTickMarks getMajorTickMarks() { return majorTickMarks; }
	public YAxisLabelList getAxisLabels() { return labels; }
	public float getResolvedInterval() { return interval; }
	public float getIntervalLength() { return intervalLength; }

	/** The first major tick above the minimum, in intervals. */
	public float getOriginOffset()
	{
		// Finds the first multiple of interval at or above min. The 1e-4 tolerance stops float
		// error from pushing an exact multiple up to the next one. Because update floors min to a
		// multiple, this is normally 0; for example min 0 and interval 10 give 0.
		float first = (float)Math.ceil(min / interval - 1e-4) * interval;
		return (first - min) / interval;
	}

	public void setAutoMin(float value) { autoMin = value; }
	public void setAutoMax(float value) { autoMax = value; }
	public void setAutoMinDateTime(Calendar value) { autoMin = value == null ? Float.NaN : value.getTimeInMillis(); }
	public void setAutoMaxDateTime(Calendar value) { autoMax = value == null ? Float.NaN : value.getTimeInMillis(); }

	/** Forgets the range taken from the series, so the next update takes it again. */
	public void prepare()
	{
		autoMin = Float.NaN;
		autoMax = Float.NaN;
	}

	/** A numeric range always reaches zero. */
	public void prepareNumericRange() { includeZero = true; }

	/** Values sit in the middle of intervals (bars), not on the ticks. */
	public void useBarLayout() { barLayout = true; }

	abstract String format(float value);

	public void update()
	{
		// A missing minimum, either NaN or Float.MAX_VALUE, starts the range at 0. A missing
		// maximum, either NaN or -Float.MAX_VALUE, falls back to lo.
		float lo = Float.isNaN(autoMin) || autoMin == Float.MAX_VALUE ? 0 : autoMin;
		float hi = Float.isNaN(autoMax) || autoMax == -Float.MAX_VALUE ? lo : autoMax;
		if (includeZero)
		{
			lo = Math.min(lo, 0);
			hi = Math.max(hi, 0);
		}
		// With bar layout, getY shifts every value up by half a unit, so one extra unit keeps the
		// last bar inside the range.
		if (barLayout)
			hi += 1;
		// An empty or single-value range gets a span of 1, so the divisions by (max - min)
		// elsewhere never see zero.
		if (hi <= lo)
			hi = lo + 1;
		// An interval set on the tick marks wins. Otherwise DateAxisScale picks a step from the
		// span. Any non-positive result falls back to 1.
		float step = majorTickMarks.getInterval() > 0 ? majorTickMarks.getInterval() : DateAxisScale.getInstance().roundTickStep(hi - lo);
		interval = step > 0 ? step : 1;
		// Widens the range outward to whole intervals. For example, lo 3, hi 47 and interval 10
		// give min 0 and max 50, while an exact lo of 30 stays at 30.
		min = (float)Math.floor(lo / interval + 1e-4) * interval;
		max = (float)Math.ceil(hi / interval - 1e-4) * interval;
		// Builds one label per tick from the bottom up, so label i lines up with getTick(i).
		ArrayList texts = new ArrayList();
		for (int i = 0; i < getTickCount(); i++)
			texts.add(format(getTick(i)));
		labels.set(texts, plotArea.getChart().getFont(), plotArea.getChart().getFontSize());
	}

	public void postUpdate()
	{
		// Gives the page height of one interval. For example, height 200, interval 10 and range
		// 0..50 give 40 per interval.
		intervalLength = plotArea.getHeight() * interval / (max - min);
	}

	int getTickCount()
	{
		// For min 0, max 50, interval 10 and offset 0, this is floor(5 + 1e-4) + 1, so 6 ticks at
		// 0, 10, …, 50.
		return (int)Math.floor((max - min) / interval - getOriginOffset() + 1e-4) + 1;
	}

	float getTick(int index)
	{
		return min + (getOriginOffset() + index) * interval;
	}

	float getLineX()
	{
		// Any anchor other than RIGHT, including FLOATING, is measured from the plot area's left
		// edge.
		return anchorType == YAxisAnchorType.RIGHT ? plotArea.getX() + plotArea.getWidth() + offset : plotArea.getX() + offset;
	}

	/** The page y of a value on this axis. */
	public float getY(float value)
	{
		// Moves the value half an interval up so it sits mid-interval rather than on a tick.
		if (barLayout)
			value += 0.5f;
		// min maps to plotArea.getY() + height and max maps to plotArea.getY(). For range 0..50 in
		// a height of 200, the value 10 lands 160 below the top.
		return plotArea.getY() + plotArea.getHeight() - (value - min) / (max - min) * plotArea.getHeight();
	}

	/** Light lines across the plot area at each major tick. */
	public void writeBackgrounds(PageWriter writer)
	{
		if (!visible)
			return;
		writer.setGraphicsMode();
		writer.setLineWidth(0.5f);
		writer.setLineStyle(LineStyle.getSolid());
		writer.setColor(new Grayscale(0.85f), Apply.STROKE);
		// All the grid lines go into one path, which is stroked once at the end.
		for (int i = 0; i < getTickCount(); i++)
		{
			writer.write_m_(plotArea.getX(), getY(getTick(i)));
			writer.write_l_(plotArea.getX() + plotArea.getWidth(), getY(getTick(i)));
		}
		writer.write_S();
	}

	public void writeLines(PageWriter writer)
	{
		if (!visible)
			return;
		writer.setGraphicsMode();
		writer.setLineWidth(lineWidth);
		writer.setLineStyle(lineStyle);
		writer.setColor(lineColor, Apply.STROKE);
		writer.write_m_(getLineX(), plotArea.getY());
		writer.write_l_(getLineX(), plotArea.getY() + plotArea.getHeight());
		writer.write_S();
		majorTickMarks.drawAxisTicks(writer, plotArea, this, getTickCount(), AxisDirection.FIRST);
	}

	public void writeLabels(PageWriter writer)
	{
		if (!visible)
			return;
		Font font = plotArea.getChart().getFont();
		float size = plotArea.getChart().getFontSize();
		float width = labels.getMaxWidth();
		boolean right = anchorType == YAxisAnchorType.RIGHT;
		// Places labels outside the ticks with a 3-point gap. On the left side the text box starts
		// a full widest-label width earlier, so right-aligned text ends next to the ticks.
		float x = right ? getLineX() + majorTickMarks.getTickExtent(anchorType) + 3 : getLineX() - majorTickMarks.getTickExtent(anchorType) - 3 - width;
		// Each label is placed half a font size off its tick's y so it sits roughly centred on the
		// tick. There is one label per tick from update.
		for (int i = 0; i < labels.size(); i++)
			font.getTextLines(labels.getText(i).toCharArray(), width + 1, size).draw(writer, x, getY(getTick(i)) - size / 2,
					right ? TextAlign.LEFT : TextAlign.RIGHT, plotArea.getChart().getTextColor(), false, false);
	}
}
