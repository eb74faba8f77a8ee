/*
 * A single-component gray colour that writes itself as fill or stroke operators, or as a
 * one-number array.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A DeviceGray colour: 0 is black, 1 white.
 */
public class Grayscale extends DeviceColor
{
	private static final Grayscale black = new Grayscale(0);
	private static final Grayscale white = new Grayscale(1);

	private final float gray;

	public Grayscale(float gray)
	{
		this.gray = gray;
	}

	public static Grayscale getBlack()
	{
		return black;
	}

	public static Grayscale getWhite()
	{
		return white;
	}

	public void drawFill(PageWriter writer)
	{
		// Lowercase g sets the fill colour; drawStroke uses uppercase G for strokes.
		writer.writeOperator(new float[] {gray}, "g");
	}

	public void drawStroke(PageWriter writer)
	{
		writer.writeOperator(new float[] {gray}, "G");
	}

	public void drawArray(DocumentWriter writer)
	{
		writer.writeArrayOpen();
		writer.writeNumber(gray);
		writer.writeArrayClose();
	}

	public boolean equals(Object o)
	{
		// Compares the stored gray levels exactly, so two instances made from the same level are
		// equal.
		return o instanceof Grayscale && ((Grayscale) o).gray == gray;
	}

	public int hashCode()
	{
		return Float.floatToIntBits(gray);
	}
}
