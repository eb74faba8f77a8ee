package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A colour of text, lines and fills.
 */
public abstract class Color
{
	private static final String[] names = {"black", "white", "red", "lime", "blue", "yellow", "aqua",
			"fuchsia", "gray", "silver", "maroon", "green", "navy", "olive", "teal", "purple", "orange"};
	private static final int[] values = {0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00,
			0x00FFFF, 0xFF00FF, 0x808080, 0xC0C0C0, 0x800000, 0x008000, 0x000080, 0x808000, 0x008080,
			0x800080, 0xFFA500};

	/** Writes the operator that makes this the fill colour. */
	public abstract void drawFill(PageWriter writer);

	/** Writes the operator that makes this the stroke colour. */
	public abstract void drawStroke(PageWriter writer);

	/** Writes the colour as an array of components. */
	public abstract void drawArray(DocumentWriter writer);

	/**
	 * A colour from a name (black, red, navy...) or a hex value (#RRGGBB, RRGGBB or #RGB); black
	 * when the string is neither.
	 */
	public static Color fromString(String value)
	{
		String s = value.trim().toLowerCase();
		for (int i = 0; i < names.length; i++)
		{
			if (names[i].equals(s))
			{
				return fromRgb(values[i]);
			}
		}
		if (s.startsWith("#"))
		{
			s = s.substring(1);
		}
		if (s.length() == 3)
		{
			s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
		}
		try
		{
			return s.length() == 6 ? fromRgb(Integer.parseInt(s, 16)) : Grayscale.getBlack();
		}
		catch (NumberFormatException e)
		{
			return Grayscale.getBlack();
		}
	}

	private static Color fromRgb(int rgb)
	{
		return new RgbColor(((rgb >> 16) & 255) / 255f, ((rgb >> 8) & 255) / 255f, (rgb & 255) / 255f);
	}
}
