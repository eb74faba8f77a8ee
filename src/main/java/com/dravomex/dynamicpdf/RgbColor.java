/*
 * A three-component colour that writes itself as fill or stroke operators or as a three-number
 * array.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A DeviceRGB colour; components from 0 to 1.
 */
public class RgbColor extends DeviceColor
{
	private static final RgbColor black = new RgbColor(0, 0, 0);

	private final float r;
	private final float g;
	private final float b;

	public RgbColor(float r, float g, float b)
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public static RgbColor getBlack()
	{
		return black;
	}

	public float getR()
	{
		return r;
	}

	public float getG()
	{
		return g;
	}

	public float getB()
	{
		return b;
	}

	public void drawFill(PageWriter writer)
	{
		// Writes r g b followed by rg, which sets the fill colour; drawStroke uses RG for strokes.
		writer.writeOperator(new float[] {r, g, b}, "rg");
	}

	public void drawStroke(PageWriter writer)
	{
		writer.writeOperator(new float[] {r, g, b}, "RG");
	}

	public void drawArray(DocumentWriter writer)
	{
		writer.writeArrayOpen();
		writer.writeNumber(r);
		writer.writeNumber(g);
		writer.writeNumber(b);
		writer.writeArrayClose();
	}

	public boolean equals(Object o)
	{
		// Equal only when all three components match exactly.
		return o instanceof RgbColor && ((RgbColor) o).r == r && ((RgbColor) o).g == g && ((RgbColor) o).b == b;
	}

	public int hashCode()
	{
		// Multiplication binds before XOR, so g is scaled by 31 and b by 961 before mixing, which
		// keeps swapped components from hashing alike.
		return Float.floatToIntBits(r) ^ Float.floatToIntBits(g) * 31 ^ Float.floatToIntBits(b) * 961;
	}
}
