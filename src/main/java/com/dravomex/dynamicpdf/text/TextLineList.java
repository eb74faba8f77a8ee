/*
 * Lays out a character array into lines that fit a width and a height for a given font and size,
 * and then draws them. layout runs on construction and again after each setter, so lines, overflow
 * and the widths read by the getters always match the current text, font, size and width. Each
 * Line only indexes into the shared text array, which draw passes to the writer together with the
 * start and length of the line.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * Text broken into lines that fit a width: lines break at spaces (a word wider than the width is
 * broken between characters) and at line feeds. Lines that do not fit the height are left over
 * (hasOverflow); the first line is always kept.
 */
public class TextLineList
{
	/**
	 * start and length index into text. width is the sum of the glyph widths after trailing spaces
	 * are cut. spaces counts the spaces inside the line, which JUSTIFY spreads the extra width
	 * over.
	 */
	private static class Line
	{
		int start;
		int length;
		float width;
		int spaces;
		boolean lastOfParagraph;
	}

	private Font font;
	private char[] text;
	private float width;
	private final float height;
	private float fontSize;
	private final ArrayList<Line> lines = new ArrayList<Line>();
	private boolean overflow;

	public TextLineList(Font font, char[] text, float width, float height, float fontSize)
	{
		this.font = font;
		this.text = text;
		this.width = width;
		this.height = height;
		this.fontSize = fontSize;
		layout();
	}

	private void layout()
	{
		lines.clear();
		overflow = false;
		float leading = font.getDefaultLeading(fontSize);
		// Example: height 30 and leading 12 give (30.001)/12 = 2.5, so 2 lines. A height below one
		// leading still allows 1 line. Float.MAX_VALUE means no limit. The 0.001 stops rounding
		// from losing a line when the height is an exact multiple of the leading.
		int maxLines = height >= Float.MAX_VALUE ? Integer.MAX_VALUE : Math.max(1, (int) ((height + 0.001f) / leading));
		int n = text.length;
		int i = 0;
		while (i < n)
		{
			if (lines.size() == maxLines)
			{
				overflow = true;
				return;
			}
			int start = i;
			int end = i;
			int lastSpace = -1;
			float w = 0;
			while (end < n && text[end] != '\n' && text[end] != '\r')
			{
				float cw = font.getGlyphWidth(text[end]) * fontSize / 1000;
				// A space never ends the scan, so trailing spaces may run past the width; they are
				// trimmed below. The end > start test puts at least one character on each line
				// even when that character alone is wider than the width.
				if (w + cw > width && text[end] != ' ' && end > start)
				{
					break;
				}
				if (text[end] == ' ')
				{
					lastSpace = end;
				}
				w += cw;
				end++;
			}
			Line line = new Line();
			int next;
			// There are three cases: the line ended at the end of the text or at a line break; it
			// wrapped and a space after the first character is available to break at; or it
			// wrapped inside a word, which is broken between characters.
			if (end == n || text[end] == '\n' || text[end] == '\r')
			{
				line.lastOfParagraph = true;
				// CR followed by LF is taken as one break, so it does not add an empty line.
				next = end == n ? n : end + (text[end] == '\r' && end + 1 < n && text[end + 1] == '\n' ? 2 : 1);
			}
			else if (lastSpace > start)
			{
				end = lastSpace;
				next = lastSpace + 1;
			}
			else
			{
				next = end;
			}
			while (end > start && text[end - 1] == ' ')
			{
				end--;
			}
			line.start = start;
			line.length = end - start;
			for (int k = start; k < end; k++)
			{
				line.width += font.getGlyphWidth(text[k]) * fontSize / 1000;
				if (text[k] == ' ')
				{
					line.spaces++;
				}
			}
			lines.add(line);
			i = next;
			// After a wrap, the spaces that begin the next line are skipped. After a line break
			// they are kept as part of the new paragraph.
			if (!line.lastOfParagraph)
			{
				while (i < n && text[i] == ' ')
				{
					i++;
				}
			}
		}
	}

	public boolean hasOverflow()
	{
		return overflow;
	}

	public float getTextHeight()
	{
		return lines.size() * font.getDefaultLeading(fontSize);
	}

	/** Height of the lines from the given line on. */
	public float getRequiredHeight(int startLine)
	{
		// Past the last line this gives 0, not a negative height.
		return Math.max(0, lines.size() - startLine) * font.getDefaultLeading(fontSize);
	}

	public float getMaximumWidth()
	{
		float max = 0;
		for (Line line : lines)
		{
			max = Math.max(max, line.width);
		}
		return max;
	}

	public void setWidth(float width)
	{
		this.width = width;
		layout();
	}

	public void setFont(Font font)
	{
		this.font = font;
		layout();
	}

	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
		layout();
	}

	public void setText(String text)
	{
		this.text = text.toCharArray();
		layout();
	}

	/**
	 * Draws the lines from the top left corner (x, y) of the text's width, one leading apart.
	 * JUSTIFY spreads the words of every line but the last of a paragraph over the width.
	 */
	public void draw(PageWriter writer, float x, float y, TextAlign align, Color color, boolean underline,
			boolean rightToLeft)
	{
		float leading = font.getDefaultLeading(fontSize);
		float baseLine = font.getBaseLine(fontSize, leading);
		writer.setTextMode();
		writer.setColor(color, Apply.FILL);
		writer.setFont(font, fontSize);
		// The x of each line is kept so the underline pass can start at the same point as the
		// text.
		float[] lineX = new float[lines.size()];
		for (int i = 0; i < lines.size(); i++)
		{
			Line line = lines.get(i);
			float wordSpacing = 0;
			lineX[i] = x;
			if (align == TextAlign.CENTER)
			{
				lineX[i] += (width - line.width) / 2;
			}
			else if (align == TextAlign.RIGHT)
			{
				lineX[i] += width - line.width;
			}
			else if (align == TextAlign.JUSTIFY && !line.lastOfParagraph && line.spaces > 0)
			{
				// Example: width 100, line width 80 and 4 spaces give 5 extra units after each
				// space, so the last word ends at the right edge.
				wordSpacing = (width - line.width) / line.spaces;
			}
			writer.write_Tm(lineX[i], y + i * leading + baseLine);
			if (wordSpacing != 0)
			{
				writer.write_TJ(text, line.start, line.length, wordSpacing, rightToLeft);
			}
			else
			{
				writer.write_Tj_(text, line.start, line.length, rightToLeft);
			}
		}
		if (underline && !lines.isEmpty())
		{
			writer.setGraphicsMode();
			writer.setColor(color, Apply.STROKE);
			writer.setLineWidth(fontSize * 0.05f);
			for (int i = 0; i < lines.size(); i++)
			{
				// Each underline sits a tenth of the font size below the baseline and is drawn a
				// twentieth of the font size thick.
				float ly = y + i * leading + baseLine + fontSize * 0.1f;
				boolean justified = align == TextAlign.JUSTIFY && !lines.get(i).lastOfParagraph && lines.get(i).spaces > 0;
				writer.write_m_(lineX[i], ly);
				// A justified line was spread to the full width, so its underline spans the width
				// instead of the line's natural width.
				writer.write_l_(lineX[i] + (justified ? width : lines.get(i).width), ly);
			}
			writer.write_S();
		}
	}
}
