/*
 * Strokes a marker shape centred on (x, y) in the border colour with a 1-point line; each shape
 * reaches size from the centre, so it spans twice size. The factory methods are the only way to
 * create a Marker, and the border colour stays null until set. Circle, diamond and square return
 * from inside the switch. Asterisk, cross, plus and dash share the line code after it.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A point marker, drawn centred on a point in its border colour; size is half its width.
 */
public class Marker
{
	private static final int CIRCLE = 0, DIAMOND = 1, SQUARE = 2, ASTERISK = 3, CROSS = 4, PLUS = 5, DASH = 6;
	private int shape;
	private float size;
	private Color borderColor;

	private Marker(int shape, float size)
	{
		this.shape = shape;
		this.size = size;
	}

	public static Marker getCircle(float size) { return new Marker(CIRCLE, size); }
	public static Marker getDiamond(float size) { return new Marker(DIAMOND, size); }
	public static Marker getSquare(float size) { return new Marker(SQUARE, size); }
	public static Marker getAsterisk(float size) { return new Marker(ASTERISK, size); }
	public static Marker getCross(float size) { return new Marker(CROSS, size); }
	public static Marker getPlus(float size) { return new Marker(PLUS, size); }
	public static Marker getDash(float size) { return new Marker(DASH, size); }

	public float getSize() { return size; }
	public Color getBorderColor() { return borderColor; }
	public void setBorderColor(Color borderColor) { this.borderColor = borderColor; }

	public void draw(PageWriter writer, float x, float y)
	{
		float s = size;
		writer.setGraphicsMode();
		writer.setColor(borderColor, Apply.STROKE);
		writer.setLineWidth(1);
		switch (shape)
		{
			case CIRCLE:
				// 0.5523 × radius is the usual control-point distance for approximating a quarter
				// circle with one cubic Bézier; four such curves close the circle.
				float k = s * 0.5523f;
				writer.write_m_(x + s, y);
				writer.write_c(x + s, y + k, x + k, y + s, x, y + s);
				writer.write_c(x - k, y + s, x - s, y + k, x - s, y);
				writer.write_c(x - s, y - k, x - k, y - s, x, y - s);
				writer.write_c(x + k, y - s, x + s, y - k, x + s, y);
				writer.write_s_();
				return;
			case DIAMOND:
				writer.write_m_(x, y - s);
				writer.write_l_(x + s, y);
				writer.write_l_(x, y + s);
				writer.write_l_(x - s, y);
				writer.write_s_();
				return;
			case SQUARE:
				writer.write_re(x - s, y - s, 2 * s, 2 * s);
				writer.write_S();
				return;
		}
		// Asterisk and cross draw both diagonals; cross stops there, while asterisk goes on to add
		// the plus lines. Dash draws only the horizontal line; plus draws the horizontal and the
		// vertical.
		if (shape != PLUS)
		{
			if (shape != DASH)
			{
				writer.write_m_(x - s, y - s);
				writer.write_l_(x + s, y + s);
				writer.write_m_(x - s, y + s);
				writer.write_l_(x + s, y - s);
			}
			if (shape == CROSS)
			{
				writer.write_S();
				return;
			}
		}
		writer.write_m_(x - s, y);
		writer.write_l_(x + s, y);
		if (shape != DASH)
		{
			writer.write_m_(x, y - s);
			writer.write_l_(x, y + s);
		}
		writer.write_S();
	}
}
