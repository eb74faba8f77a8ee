/*
 * Holds tick mark settings, with length 4 and interval 0 unless set. Subclasses call
 * applyLineStyle to prepare the writer, then drawLine to add segments.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Tick marks on an axis: their interval, length and line. Unset style, width and colour come
 * from the axis.
 */
public class TickMarks
{
	protected float length = 4;
	private float interval;
	private LineStyle lineStyle;
	private float width;
	private Color color;

	public TickMarks()
	{
	}

	public TickMarks(float interval)
	{
		this.interval = interval;
	}

	public float getInterval() { return interval; }
	public void setInterval(float interval) { this.interval = interval; }
	public LineStyle getLineStyle() { return lineStyle; }
	public void setLineStyle(LineStyle lineStyle) { this.lineStyle = lineStyle; }
	public float getWidth() { return width; }
	public void setWidth(float width) { this.width = width; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }

	/**
	 * Applies the stored width, style and colour as they are, including 0 or null when unset.
	 */
	protected void applyLineStyle(PageWriter writer)
	{
		writer.setGraphicsMode();
		writer.setLineWidth(width);
		writer.setLineStyle(lineStyle);
		writer.setColor(color, Apply.STROKE);
	}

	/**
	 * Only adds a segment to the path; the caller must stroke after the last one.
	 */
	protected void drawLine(PageWriter writer, float x1, float y1, float x2, float y2)
	{
		writer.write_m_(x1, y1);
		writer.write_l_(x2, y2);
	}
}
