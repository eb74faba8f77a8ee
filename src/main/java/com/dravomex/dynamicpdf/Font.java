/*
 * Holds the metrics of the standard Type 1 fonts, turns text into one-byte character codes, widths
 * and vertical measures, and writes the font dictionary that a document refers to. Each standard
 * face is created once by a synchronized lazy getter, so repeated calls return the same Font
 * instance. Width measurement runs through encode, which maps a Java char to a code, and then
 * through the width table indexed by that code. Every metric is held in 1/1000 em and scaled by
 * the font size on the way out. Line breaking is handed to TextLineList, which receives this font,
 * the text and the size.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * One of the standard 14 Type 1 fonts, with its metrics (glyph widths in 1/1000 em from the
 * fonts' AFM files). Text fonts use WinAnsiEncoding; Symbol and ZapfDingbats their own encoding,
 * where a char below 256 is taken as the code.
 */
public class Font extends Resource
{
	// WinAnsiEncoding codes 128 to 159
	private static final String winAnsiHigh =
			"\u20ac\0\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\0\u017d\0"
			+ "\0\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\0\u017e\u0178";

	// Helvetica, codes 32 to 255
	private static final short[] HELVETICA = {
		278,278,355,556,556,889,667,191,333,333,389,584,278,333,278,278,
		556,556,556,556,556,556,556,556,556,556,278,278,584,584,584,556,
		1015,667,667,722,722,667,611,778,722,278,500,667,556,833,722,778,
		667,778,722,667,611,722,667,944,667,667,611,278,278,278,469,556,
		333,556,556,500,556,556,278,556,556,222,222,500,222,833,556,556,
		556,556,333,500,278,556,500,722,500,500,500,334,260,334,584,350,
		556,350,222,556,333,1000,556,556,333,1000,667,333,1000,350,611,350,
		350,222,222,333,333,350,556,1000,333,1000,500,333,944,350,500,667,
		278,333,556,556,556,556,260,556,333,737,370,556,584,333,737,333,
		400,584,333,333,333,556,537,278,333,333,365,556,834,834,834,611,
		667,667,667,667,667,667,1000,722,667,667,667,667,278,278,278,278,
		722,722,778,778,778,778,778,584,778,722,722,722,722,667,667,611,
		556,556,556,556,556,556,889,500,556,556,556,556,278,278,278,278,
		556,556,556,556,556,556,556,584,611,556,556,556,556,500,556,500,
	};
	// Helvetica-Bold, codes 32 to 255
	private static final short[] HELVETICA_BOLD = {
		278,333,474,556,556,889,722,238,333,333,389,584,278,333,278,278,
		556,556,556,556,556,556,556,556,556,556,333,333,584,584,584,611,
		975,722,722,722,722,667,611,778,722,278,556,722,611,833,722,778,
		667,778,722,667,611,722,667,944,667,667,611,333,278,333,584,556,
		333,556,611,556,611,556,333,611,611,278,278,556,278,889,611,611,
		611,611,389,556,333,611,556,778,556,556,500,389,280,389,584,350,
		556,350,278,556,500,1000,556,556,333,1000,667,333,1000,350,611,350,
		350,278,278,500,500,350,556,1000,333,1000,556,333,944,350,500,667,
		278,333,556,556,556,556,280,556,333,737,370,556,584,333,737,333,
		400,584,333,333,333,611,556,278,333,333,365,556,834,834,834,611,
		722,722,722,722,722,722,1000,722,667,667,667,667,278,278,278,278,
		722,722,778,778,778,778,778,584,778,722,722,722,722,667,667,611,
		556,556,556,556,556,556,889,556,556,556,556,556,278,278,278,278,
		611,611,611,611,611,611,611,584,611,611,611,611,611,556,611,556,
	};
	// Times-Roman, codes 32 to 255
	private static final short[] TIMES = {
		250,333,408,500,500,833,778,180,333,333,500,564,250,333,250,278,
		500,500,500,500,500,500,500,500,500,500,278,278,564,564,564,444,
		921,722,667,667,722,611,556,722,722,333,389,722,611,889,722,722,
		556,722,667,556,611,722,722,944,722,722,611,333,278,333,469,500,
		333,444,500,444,500,444,333,500,500,278,278,500,278,778,500,500,
		500,500,333,389,278,500,500,722,500,500,444,480,200,480,541,350,
		500,350,333,500,444,1000,500,500,333,1000,556,333,889,350,611,350,
		350,333,333,444,444,350,500,1000,333,980,389,333,722,350,444,722,
		250,333,500,500,500,500,200,500,333,760,276,500,564,333,760,333,
		400,564,300,300,333,500,453,250,333,300,310,500,750,750,750,444,
		722,722,722,722,722,722,889,667,611,611,611,611,333,333,333,333,
		722,722,722,722,722,722,722,564,722,722,722,722,722,722,556,500,
		444,444,444,444,444,444,667,444,444,444,444,444,278,278,278,278,
		500,500,500,500,500,500,500,564,500,500,500,500,500,500,500,500,
	};
	// Times-Bold, codes 32 to 255
	private static final short[] TIMES_BOLD = {
		250,333,555,500,500,1000,833,278,333,333,500,570,250,333,250,278,
		500,500,500,500,500,500,500,500,500,500,333,333,570,570,570,500,
		930,722,667,722,722,667,611,778,778,389,500,778,667,944,722,778,
		611,778,722,556,667,722,722,1000,722,722,667,333,278,333,581,500,
		333,500,556,444,556,444,333,500,556,278,333,556,278,833,556,500,
		556,556,444,389,333,556,500,722,500,500,444,394,220,394,520,350,
		500,350,333,500,500,1000,500,500,333,1000,556,333,1000,350,667,350,
		350,333,333,500,500,350,500,1000,333,1000,389,333,722,350,444,722,
		250,333,500,500,500,500,220,500,333,747,300,500,570,333,747,333,
		400,570,300,300,333,556,540,250,333,300,330,500,750,750,750,500,
		722,722,722,722,722,722,1000,722,667,667,667,667,389,389,389,389,
		722,722,778,778,778,778,778,570,778,722,722,722,722,722,611,556,
		500,500,500,500,500,500,722,444,444,444,444,444,278,278,278,278,
		500,556,500,500,500,500,500,570,500,556,556,556,556,500,556,500,
	};
	// Times-Italic, codes 32 to 255
	private static final short[] TIMES_ITALIC = {
		250,333,420,500,500,833,778,214,333,333,500,675,250,333,250,278,
		500,500,500,500,500,500,500,500,500,500,333,333,675,675,675,500,
		920,611,611,667,722,611,611,722,722,333,444,667,556,833,667,722,
		611,722,611,500,556,722,611,833,611,556,556,389,278,389,422,500,
		333,500,500,444,500,444,278,500,500,278,278,444,278,722,500,500,
		500,500,389,389,278,500,444,667,444,444,389,400,275,400,541,350,
		500,350,333,500,556,889,500,500,333,1000,500,333,944,350,556,350,
		350,333,333,556,556,350,500,889,333,980,389,333,667,350,389,556,
		250,389,500,500,500,500,275,500,333,760,276,500,675,333,760,333,
		400,675,300,300,333,500,523,250,333,300,310,500,750,750,750,500,
		611,611,611,611,611,611,889,667,611,611,611,611,333,333,333,333,
		722,667,722,722,722,722,722,675,722,722,722,722,722,556,611,500,
		500,500,500,500,500,500,667,444,444,444,444,444,278,278,278,278,
		500,500,500,500,500,500,500,675,500,500,500,500,500,444,500,444,
	};
	// Times-BoldItalic, codes 32 to 255
	private static final short[] TIMES_BOLD_ITALIC = {
		250,389,555,500,500,833,778,278,333,333,500,570,250,333,250,278,
		500,500,500,500,500,500,500,500,500,500,333,333,570,570,570,500,
		832,667,667,667,722,667,667,722,778,389,500,667,611,889,722,722,
		611,722,667,556,611,722,667,889,667,611,611,333,278,333,570,500,
		333,500,500,444,500,444,333,500,556,278,278,500,278,778,556,500,
		500,500,389,389,278,556,444,667,500,444,389,348,220,348,570,350,
		500,350,333,500,500,1000,500,500,333,1000,556,333,944,350,611,350,
		350,333,333,500,500,350,500,1000,333,1000,389,333,722,350,389,611,
		250,389,500,500,500,500,220,500,333,747,266,500,606,333,747,333,
		400,570,300,300,333,576,500,250,333,300,300,500,750,750,750,500,
		667,667,667,667,667,667,944,667,667,667,667,667,389,389,389,389,
		722,722,722,722,722,722,722,570,722,722,722,722,722,611,611,500,
		500,500,500,500,500,500,722,444,444,444,444,444,278,278,278,278,
		500,556,500,500,500,500,500,570,500,556,556,556,556,444,500,444,
	};
	// Symbol, codes 32 to 255
	private static final short[] SYMBOL = {
		250,333,713,500,549,833,778,439,333,333,500,549,250,549,250,278,
		500,500,500,500,500,500,500,500,500,500,278,278,549,549,549,444,
		549,722,667,722,612,611,763,603,722,333,631,722,686,889,722,722,
		768,741,556,592,611,690,439,768,645,795,611,333,863,333,658,500,
		500,631,549,549,494,439,521,411,603,329,603,549,549,576,521,549,
		549,521,549,603,439,576,713,686,493,686,494,480,200,480,549,0,
		0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
		750,620,247,549,167,713,500,753,753,753,753,1042,987,603,987,603,
		400,549,411,549,549,713,494,460,549,549,549,549,1000,603,1000,658,
		823,686,795,987,768,768,823,768,768,713,713,713,713,713,713,713,
		768,713,790,790,890,823,549,250,713,603,603,1042,987,603,987,603,
		494,329,790,790,786,713,384,384,384,384,384,384,494,494,494,494,
		0,329,274,686,686,686,384,384,384,384,384,384,494,494,494,0,
	};
	// ZapfDingbats, codes 32 to 255
	private static final short[] ZAPF = {
		278,974,961,974,980,719,789,790,791,690,960,939,549,855,911,933,
		911,945,974,755,846,762,761,571,677,763,760,759,754,494,552,537,
		577,692,786,788,788,790,793,794,816,823,789,841,823,833,816,831,
		923,744,723,749,790,792,695,776,768,792,759,707,708,682,701,826,
		815,789,789,707,687,696,689,786,787,713,791,785,791,873,761,762,
		762,759,759,892,892,788,784,438,138,277,415,392,392,668,668,0,
		390,390,317,317,276,276,509,509,410,410,234,234,334,334,0,0,
		0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
		0,732,544,544,910,667,760,760,776,595,694,626,788,788,788,788,
		788,788,788,788,788,788,788,788,788,788,788,788,788,788,788,788,
		788,788,788,788,788,788,788,788,788,788,788,788,788,788,788,788,
		788,788,788,788,894,838,1016,458,748,924,748,918,927,928,928,834,
		873,828,924,924,917,930,931,463,883,836,836,867,867,696,696,874,
		0,874,760,946,771,865,771,888,967,888,831,873,927,970,918,0,
	};

	/**
	 * Lazily created singletons, one per standard face; each getter below fills its field on the
	 * first call and returns that same instance on every later call.
	 */
	private static Font helvetica, helveticaBold, helveticaOblique, helveticaBoldOblique;
	private static Font timesRoman, timesBold, timesItalic, timesBoldItalic;
	private static Font courier, courierBold, courierOblique, courierBoldOblique;
	private static Font symbol, zapfDingbats;

	/**
	 * Written as BaseFont by draw, so it must be one of the standard font names a PDF viewer
	 * knows.
	 */
	private final String name;
	/**
	 * Indexed by code minus 32, so codes 32 to 255 need 224 entries; null means every glyph is 600
	 * wide, which getGlyphWidth applies without a table.
	 */
	private final short[] widths;
	/**
	 * Ascender and descender are in 1/1000 em; every font built here passes a negative descender,
	 * the depth below the baseline.
	 */
	private final float ascender;
	private final float descender;
	/**
	 * Extra space that pads a line to a default leading of 1200 units; computed once in the
	 * constructor and never below zero.
	 */
	private final float lineGap;
	/**
	 * Selects the pass-through branch of encode and makes draw leave out the Encoding entry, so
	 * the font keeps its built-in encoding.
	 */
	private final boolean symbolic;

	/** widths: codes 32 to 255, or null for a fixed pitch of 600. */
	protected Font(String name, short[] widths, float ascender, float descender, boolean symbolic)
	{
		this.name = name;
		this.widths = widths;
		this.ascender = ascender;
		this.descender = descender;
		// Helvetica gives 1200 - 718 + (-207) = 275, so its default leading is 718 + 207 + 275 =
		// 1200; Symbol gives 1200 - 1010 - 293 = -103, which is clamped to 0.
		this.lineGap = Math.max(0, 1200 - ascender + descender);
		this.symbolic = symbolic;
	}

	/** A font with the name and metrics of another. */
	protected Font(Font font)
	{
		// Takes over the name, metrics and symbolic setting; the widths array is the same array
		// object, not a copy.
		this(font.name, font.widths, font.ascender, font.descender, font.symbolic);
	}

	/**
	 * Synchronized on the class, so two threads making the first call together still end up with a
	 * single instance.
	 */
	public static synchronized Font getHelvetica()
	{
		return helvetica != null ? helvetica : (helvetica = new Font("Helvetica", HELVETICA, 718, -207, false));
	}

	public static synchronized Font getHelveticaBold()
	{
		return helveticaBold != null ? helveticaBold : (helveticaBold = new Font("Helvetica-Bold", HELVETICA_BOLD, 718, -207, false));
	}

	public static synchronized Font getHelveticaOblique()
	{
		// The oblique face reuses the upright Helvetica width table; only the name written by draw
		// differs.
		return helveticaOblique != null ? helveticaOblique : (helveticaOblique = new Font("Helvetica-Oblique", HELVETICA, 718, -207, false));
	}

	public static synchronized Font getHelveticaBoldOblique()
	{
		return helveticaBoldOblique != null ? helveticaBoldOblique : (helveticaBoldOblique = new Font("Helvetica-BoldOblique", HELVETICA_BOLD, 718, -207, false));
	}

	public static synchronized Font getTimesRoman()
	{
		return timesRoman != null ? timesRoman : (timesRoman = new Font("Times-Roman", TIMES, 683, -217, false));
	}

	public static synchronized Font getTimesBold()
	{
		return timesBold != null ? timesBold : (timesBold = new Font("Times-Bold", TIMES_BOLD, 683, -217, false));
	}

	public static synchronized Font getTimesItalic()
	{
		return timesItalic != null ? timesItalic : (timesItalic = new Font("Times-Italic", TIMES_ITALIC, 683, -217, false));
	}

	public static synchronized Font getTimesBoldItalic()
	{
		return timesBoldItalic != null ? timesBoldItalic : (timesBoldItalic = new Font("Times-BoldItalic", TIMES_BOLD_ITALIC, 683, -217, false));
	}

	public static synchronized Font getCourier()
	{
		// A null width table makes every Courier face fixed pitch: each glyph measures 600 units.
		return courier != null ? courier : (courier = new Font("Courier", null, 629, -157, false));
	}

	public static synchronized Font getCourierBold()
	{
		return courierBold != null ? courierBold : (courierBold = new Font("Courier-Bold", null, 629, -157, false));
	}

	public static synchronized Font getCourierOblique()
	{
		return courierOblique != null ? courierOblique : (courierOblique = new Font("Courier-Oblique", null, 629, -157, false));
	}

	public static synchronized Font getCourierBoldOblique()
	{
		return courierBoldOblique != null ? courierBoldOblique : (courierBoldOblique = new Font("Courier-BoldOblique", null, 629, -157, false));
	}

	public static synchronized Font getSymbol()
	{
		// Its ascender and descender span more than 1200 units, so the line gap clamps to 0 and
		// the default leading is 1010 + 293 = 1303.
		return symbol != null ? symbol : (symbol = new Font("Symbol", SYMBOL, 1010, -293, true));
	}

	public static synchronized Font getZapfDingbats()
	{
		return zapfDingbats != null ? zapfDingbats : (zapfDingbats = new Font("ZapfDingbats", ZAPF, 820, -143, true));
	}

	/** The code of c in the font's encoding; '?' when the encoding has no such character. */
	public int encode(char c)
	{
		// Symbolic fonts take a char below 256 directly as the code, including control chars below
		// 32; anything higher becomes '?'.
		if (symbolic)
		{
			return c < 256 ? c : '?';
		}
		// These two ranges have the same codes in WinAnsiEncoding as in Unicode, so the char is
		// returned unchanged.
		if (c >= 32 && c < 127 || c >= 160 && c < 256)
		{
			return c;
		}
		// The remaining chars are searched in the 32-entry table of codes 128 to 159; a match at
		// index i means code 128 + i.
		int i = winAnsiHigh.indexOf(c);
		// The table holds \0 at the positions with no character, so c == 0 must be rejected here
		// or it would map to one of those codes; chars 1 to 31 and unlisted chars fall back to
		// '?'.
		return c != 0 && i >= 0 ? 128 + i : '?';
	}

	/** Width of the glyph of c in 1/1000 em. */
	public float getGlyphWidth(char c)
	{
		int code = encode(c);
		// For text fonts encode never returns a code below 32, so a zero width only comes from the
		// symbolic path.
		if (code < 32)
		{
			return 0;
		}
		// Example: code 65 reads index 33 of the table; Courier ignores the code and returns 600.
		return widths == null ? 600 : widths[code - 32];
	}

	public float getTextWidth(char[] text, float size)
	{
		// Sums the raw 1/1000 em widths first and scales once at the end; empty text gives 0.
		float w = 0;
		for (char c : text)
		{
			w += getGlyphWidth(c);
		}
		// Example: "AB" in Courier at size 10 gives 600 + 600 = 1200, then 1200 * 10 / 1000 = 12
		// points.
		return w * size / 1000;
	}

	public float getTextWidth(String text, float size)
	{
		return getTextWidth(text.toCharArray(), size);
	}

	public float getAscender(float size)
	{
		// Converts 1/1000 em to points: Helvetica at size 10 has an ascender of 718 * 10 / 1000 =
		// 7.18.
		return ascender * size / 1000;
	}

	/** Negative: the distance below the baseline. */
	public float getDescender(float size)
	{
		return descender * size / 1000;
	}

	public float getLineGap(float size)
	{
		return lineGap * size / 1000;
	}

	public float getDefaultLeading(float size)
	{
		// Ascender minus the negative descender, plus the gap; Helvetica at size 10 gives (718 +
		// 207 + 275) * 10 / 1000 = 12.
		return (ascender - descender + lineGap) * size / 1000;
	}

	/** Distance from the top of a line of the given leading to its baseline: the glyphs are centred in the line. */
	public float getBaseLine(float size, float leading)
	{
		// Splits the space left over after the glyph height evenly above and below it. Helvetica
		// at size 10 with leading 12: (12 - 9.25) / 2 + 7.18 = 8.555.
		return (leading - (ascender - descender) * size / 1000) / 2 + ascender * size / 1000;
	}

	public TextLineList getTextLines(char[] text, float width, float size)
	{
		// Passes Float.MAX_VALUE as the height, in place of the height argument of the
		// four-argument form.
		return new TextLineList(this, text, width, Float.MAX_VALUE, size);
	}

	public TextLineList getTextLines(char[] text, float width, float height, float size)
	{
		return new TextLineList(this, text, width, height, size);
	}

	public void draw(DocumentWriter writer)
	{
		// Writes one indirect object: a font dictionary with Type Font, Subtype Type1 and BaseFont
		// set to the name.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Type);
		writer.writeName("Font");
		writer.writeName(text_SubType);
		writer.writeName("Type1");
		writer.writeName("BaseFont");
		writer.writeName(name);
		// Only text fonts name WinAnsiEncoding, which matches the codes encode produces for them.
		if (!symbolic)
		{
			writer.writeName("Encoding");
			writer.writeName("WinAnsiEncoding");
		}
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
