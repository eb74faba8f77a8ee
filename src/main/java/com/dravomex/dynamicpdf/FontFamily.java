/*
 * Groups four faces of one font under a family name and caches one family per standard font. Each
 * lazy getter assembles its family from the Font singletons, so the faces are the same instances
 * Font itself returns.
 */
package com.dravomex.dynamicpdf;

/**
 * The regular, bold, italic and bold italic faces of a font.
 */
public class FontFamily
{
	/**
	 * Filled on the first call of the matching getter and returned unchanged afterwards.
	 */
	private static FontFamily helvetica, times, courier, symbol, zapfDingbats;

	private final String name;
	private final Font regular;
	private final Font bold;
	private final Font italic;
	private final Font boldItalic;

	public FontFamily(String name, Font regular, Font bold, Font italic, Font boldItalic)
	{
		this.name = name;
		this.regular = regular;
		this.bold = bold;
		this.italic = italic;
		this.boldItalic = boldItalic;
	}

	public static synchronized FontFamily getHelvetica()
	{
		return helvetica != null ? helvetica : (helvetica = new FontFamily("Helvetica", Font.getHelvetica(),
				Font.getHelveticaBold(), Font.getHelveticaOblique(), Font.getHelveticaBoldOblique()));
	}

	public static synchronized FontFamily getTimes()
	{
		return times != null ? times : (times = new FontFamily("Times", Font.getTimesRoman(),
				Font.getTimesBold(), Font.getTimesItalic(), Font.getTimesBoldItalic()));
	}

	public static synchronized FontFamily getCourier()
	{
		return courier != null ? courier : (courier = new FontFamily("Courier", Font.getCourier(),
				Font.getCourierBold(), Font.getCourierOblique(), Font.getCourierBoldOblique()));
	}

	public static synchronized FontFamily getSymbol()
	{
		// Symbol and ZapfDingbats have a single face, so that one Font fills the regular, bold,
		// italic and bold italic slots alike.
		Font f = Font.getSymbol();
		return symbol != null ? symbol : (symbol = new FontFamily("Symbol", f, f, f, f));
	}

	public static synchronized FontFamily getZapfDingbats()
	{
		Font f = Font.getZapfDingbats();
		return zapfDingbats != null ? zapfDingbats : (zapfDingbats = new FontFamily("ZapfDingbats", f, f, f, f));
	}

	public String getName()
	{
		return name;
	}

	public Font getRegular()
	{
		return regular;
	}

	public Font getBold()
	{
		return bold;
	}

	public Font getItalic()
	{
		return italic;
	}

	public Font getBoldItalic()
	{
		return boldItalic;
	}
}
