/*
 * Stacked series drawn as shares of 100%. The min and max passes reset a stack extreme to 0, let a
 * subclass hook adjust it, and copy it into minValue or maxValue. configureYAxis switches the
 * series to the plot area's percentage axis.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

/**
 * A stacked series whose stacks are drawn as shares of 100% on a percentage axis.
 */
public abstract class Stacked100PercentSeries extends StackedSeries
{
	private float stackMinimum, stackMaximum;

	Stacked100PercentSeries(XAxis xAxis, YAxis yAxis)
	{
		assignXAxis(xAxis);
		assignYAxis(yAxis);
	}

	public float getStackMinimum() { return stackMinimum; }
	public void setStackMinimum(float value) { stackMinimum = value; }
	public void setStackMaximum(float value) { stackMaximum = value; }

	public abstract void drawElements(PageWriter writer);
	public abstract void calculateMinimum();
	public abstract void calculateMaximum();
	public abstract void calculatePercentages();

	/** The lowest stack percentage (0 when no value is negative) becomes the minimum value. */
	public void computePercentMinValue()
	{
		// Resetting to 0 first keeps an earlier pass's result from carrying over and makes 0 the
		// floor when no value is negative.
		stackMinimum = 0;
		calculatePercentages();
		minValue = stackMinimum;
	}

	void computeMinValue()
	{
		stackMinimum = 0;
		calculateMinimum();
		minValue = stackMinimum;
	}

	void computeMaxValue()
	{
		stackMaximum = 0;
		calculateMaximum();
		maxValue = stackMaximum;
	}

	void configureYAxis()
	{
		// Replaces the Y axis the constructor assigned with the plot area's default percentage
		// axis.
		assignYAxis(getPlotArea().getYAxes().getDefaultPercentageAxis());
	}

	public void drawOverlay(PageWriter writer)
	{
		// All element drawing happens in the overlay pass.
		drawElements(writer);
	}
}
