/*
 * Draws a segment from (x1, y1) to (x2, y2). It sets graphics mode, a black stroke, a width of 1
 * and a solid style, then moves to the first point, adds a line to the second and strokes the
 * path.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A straight black line, one point wide.
 */
public class Line extends PageElement
{
	private final float x1;
	private final float y1;
	private final float x2;
	private final float y2;

	public Line(float x1, float y1, float x2, float y2)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public void draw(PageWriter writer)
	{
		// The stroke state is set on every draw, so the result does not depend on what earlier
		// elements left on the writer.
		writer.setGraphicsMode();
		writer.setColor(Grayscale.getBlack(), Apply.STROKE);
		writer.setLineWidth(1);
		writer.setLineStyle(LineStyle.getSolid());
		writer.write_m_(x1, y1);
		writer.write_l_(x2, y2);
		writer.write_S();
	}
}
