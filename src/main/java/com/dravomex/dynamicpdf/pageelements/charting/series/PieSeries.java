/*
 * Lays out one pie within its share of the plot area and draws its wedges, then its data labels.
 * The plot area's pie count splits the width, and setPieIndex chooses which slice this pie takes.
 * computeRadius must run before drawing, because draw and the label pass rely on the x, y and
 * radius it stores. Each wedge method takes the running angle and returns the angle where the next
 * wedge starts.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabelPosition;
import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;

/**
 * A pie: its wedges go clockwise from the top, each |value| / total of the circle. Pies share
 * the plot area's width; the radius leaves room for the data labels outside the rim.
 */
public class PieSeries extends SeriesBase
{
	private static final float START_ANGLE = -90;
	private PieSeriesElementList elements = new PieSeriesElementList(this);
	private ScalarDataLabel dataLabel;
	private float borderWidth = 1;
	private Color borderColor;
	private String valueFormat = "#,##0.##";
	private String percentageFormat = "0.#%";
	/**
	 * This pie's position among the plot area's pies; it picks its horizontal slice.
	 */
	private int pieIndex;
	private float x, y, width, height, radius;

	public PieSeries()
	{
	}

	public PieSeries(ScalarDataLabel dataLabel)
	{
		this.dataLabel = dataLabel;
	}

	public PieSeriesElementList getElements() { return elements; }
	public ScalarDataLabel getDataLabel() { return dataLabel; }
	public ScalarDataLabelPosition getDataLabelPosition() { return ScalarDataLabelPosition.OUTSIDE; }
	public String getValueFormat() { return valueFormat; }
	public String getPercentageFormat() { return percentageFormat; }
	public float getBorderWidth() { return borderWidth; }
	public Color getBorderColor() { return borderColor; }
	public void setBorderColor(Color borderColor) { this.borderColor = borderColor; }
	public float getX() { return x; }
	public float getY() { return y; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public float getXOffset() { return x + width / 2; }
	public float getYOffset() { return y + height / 2; }
	public float getRadius() { return radius; }

	void setPieIndex(int pieIndex)
	{
		this.pieIndex = pieIndex;
	}

	boolean hasFixedRadius()
	{
		// This pie never reports a fixed radius.
		return false;
	}

	void setScaledRadius(float radius)
	{
		this.radius = radius;
	}

	/** Takes this pie's share of the plot area, then shrinks the radius by what the labels and wedges overflow. */
	void computeRadius()
	{
		// For example, a width of 300 shared by 3 pies gives each pie 100, and the pie at index 2
		// starts at x + 200.
		width = getPlotArea().getWidth() / getPlotArea().getSeries().getPieCount();
		height = getPlotArea().getHeight();
		x = getPlotArea().getX() + pieIndex * width;
		y = getPlotArea().getY();
		// Starts from the largest circle that fits the slice.
		radius = Math.min(width, height) / 2;
		// The second pass measures again with the radius the first pass left, then shrinks again
		// by any remaining overflow.
		for (int pass = 0; pass < 2; pass++)
		{
			// Each walk restarts at START_ANGLE so the measured wedges match the angles used when
			// drawing.
			float overflow = 0, angle = START_ANGLE;
			for (int i = 0; i < elements.size(); i++)
				angle = elements.get(i).computeLabelOffset(angle);
			for (int i = 0; i < elements.size(); i++)
			{
				angle = elements.get(i).computeOverflow(angle);
				overflow = Math.max(overflow, Math.max(elements.get(i).getLabelOffset(), elements.get(i).getLabelOverflow()));
			}
			// The radius never drops below 1, however large the overflow.
			radius = Math.max(1, radius - overflow);
		}
	}

	public void draw(PageWriter writer)
	{
		// Wedges are drawn here and the labels in drawOverlay, so no wedge covers a label.
		float angle = START_ANGLE;
		for (int i = 0; i < elements.size(); i++)
			angle = elements.get(i).drawSlice(writer, angle);
	}

	/** The data labels go over every wedge. */
	public void drawOverlay(PageWriter writer)
	{
		for (int i = 0; i < elements.size(); i++)
			elements.get(i).drawDataLabel(writer);
	}
}
