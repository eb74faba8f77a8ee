/*
 * Keeps a 100% stacked line element's values with optional dates, sorts them by date, places them
 * on the X axis, then sets each point's Y as the share of the position's total reached by this and
 * earlier elements, and strokes and marks the line. drawValuesFrom needs the xs from
 * prepareForDrawing, and drawValues needs the ys from drawValuesFrom; before that both arrays are
 * empty and nothing is drawn.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentLineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentLineSeriesElement;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The values of a 100% stacked line element, each at a date (or, without one, at its position
 * 0, 1, 2...). The line runs through the running share of 100% of this and the elements before
 * it, at each position.
 */
public class Stacked100PercentLineValueList
{
	private Stacked100PercentLineSeries series;
	private Stacked100PercentLineSeriesElement element;
	/**
	 * values and dates are parallel: index i of each belongs to the same point, and prepare moves
	 * both together.
	 */
	private ArrayList values = new ArrayList();
	private ArrayList dates = new ArrayList();
	private float[] xs = new float[0], ys = new float[0];

	public Stacked100PercentLineValueList(Stacked100PercentLineSeries series, Stacked100PercentLineSeriesElement element)
	{
		this.series = series;
		this.element = element;
	}

	public void add(float value, Calendar date)
	{
		values.add(new Float(value));
		dates.add(date);
	}

	public int size()
	{
		return values.size();
	}

	public int getPositionCount()
	{
		return values.size();
	}

	public float getValue(int position)
	{
		// A position past the end reads as 0, so a shorter element adds nothing to the running sum
		// there.
		return position < values.size() ? ((Float)values.get(position)).floatValue() : 0;
	}

	public Calendar getDate(int position)
	{
		return (Calendar)dates.get(position);
	}

	/** Puts the values in date order. */
	public void prepare()
	{
		// Insertion sort by date. A null date on either side stops the inner pass, and strict
		// before keeps equal dates in order; dates C, A, B become A, B, C.
		for (int i = 1; i < dates.size(); i++)
			for (int j = i; j > 0 && dates.get(j) != null && dates.get(j - 1) != null && getDate(j).before(getDate(j - 1)); j--)
			{
				dates.add(j - 1, dates.remove(j));
				values.add(j - 1, values.remove(j));
			}
	}

	/** Places each value on the X axis. */
	public void prepareForDrawing()
	{
		xs = new float[values.size()];
		for (int i = 0; i < xs.length; i++)
			xs[i] = series.getAssignedXAxis().getX(dates.get(i) != null ? getDate(i).getTimeInMillis() : i);
	}

	public void drawValuesFrom(PageWriter writer, float[] stackTotals, int seriesIndex, ArrayList elements)
	{
		// Only positions that have both an X and a stack total are drawn.
		ys = new float[Math.min(xs.length, stackTotals.length)];
		for (int p = 0; p < ys.length; p++)
		{
			float sum = 0;
			// Sums absolute values of elements 0 to seriesIndex; with values 2 and 3 and a total
			// of 5, element 0 sits at 40 and element 1 at 100. A zero total maps to 0.
			for (int i = 0; i <= seriesIndex; i++)
				sum += Math.abs(((Stacked100PercentLineSeriesElement)elements.get(i)).getValueList().getValue(p));
			ys[p] = series.getAssignedYAxis().getY(stackTotals[p] == 0 ? 0 : sum / stackTotals[p] * 100);
		}
		if (ys.length == 0)
			return;
		writer.setGraphicsMode();
		writer.setColor(element.getColor(), Apply.STROKE);
		writer.setLineWidth(element.getWidth());
		writer.setLineStyle(element.getLineStyle());
		writer.setLineCap(element.getLineCap());
		writer.setLineJoin(element.getLineJoin());
		writer.write_m_(xs[0], ys[0]);
		for (int p = 1; p < ys.length; p++)
			writer.write_l_(xs[p], ys[p]);
		writer.write_S();
	}

	/** Draws the element's marker at each point of its line. */
	public void drawValues(PageWriter writer, float[] stackTotals)
	{
		if (element.getMarker() == null)
			return;
		// The default border colour is set on the marker itself, so it stays after drawing.
		if (element.getMarker().getBorderColor() == null)
			element.getMarker().setBorderColor(element.getColor());
		for (int p = 0; p < ys.length; p++)
			element.getMarker().draw(writer, xs[p], ys[p]);
	}
}
