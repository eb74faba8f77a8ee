/*
 * Outlines a rectangle. It sets graphics mode on the writer, then a black stroke, a width of 1 and
 * a solid line style, writes a rectangle path from x, y, width and height, and strokes it.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A rectangle outlined in black, one point wide, not filled.
 */
public class Rectangle extends PageElement
{
	private final float x;
	private final float y;
	private final float width;
	private final float height;

	public Rectangle(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void draw(PageWriter writer)
	{
		writer.setGraphicsMode();
		writer.setColor(Grayscale.getBlack(), Apply.STROKE);
		writer.setLineWidth(1);
		writer.setLineStyle(LineStyle.getSolid());
		// No fill colour is set and the path is only stroked, so the inside is left unpainted.
		writer.write_re(x, y, width, height);
		writer.write_S();
	}
}
