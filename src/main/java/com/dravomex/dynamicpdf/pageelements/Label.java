/*
 * Lays out a string in a box and draws it. draw asks the font to break the text into lines for the
 * width, height and font size, moves the top edge for the vertical alignment, then passes the
 * lines to the line list with x, that top, the horizontal alignment and the colour. Position,
 * size, font size and both alignments can change after construction; text, font and colour are
 * fixed. Each constructor fills one more default and passes it to the next.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * Text in a box: wrapped to the width, aligned within it, placed at the top, centre or bottom of
 * the height; lines past the height are not drawn. Helvetica 12, black, left and top unless set.
 */
public class Label extends PageElement implements IArea
{
	private final String text;
	private float x;
	private float y;
	private float width;
	private float height;
	private final Font font;
	private float fontSize;
	private TextAlign align;
	private VAlign vAlign = VAlign.TOP;
	private final Color textColor;

	public Label(String text, float x, float y, float width, float height)
	{
		this(text, x, y, width, height, Font.getHelvetica(), 12);
	}

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize)
	{
		this(text, x, y, width, height, font, fontSize, TextAlign.LEFT);
	}

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align)
	{
		this(text, x, y, width, height, font, fontSize, align, Grayscale.getBlack());
	}

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align, Color textColor)
	{
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.font = font;
		this.fontSize = fontSize;
		this.align = align;
		this.textColor = textColor;
	}

	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
	}

	public void setAlign(TextAlign align)
	{
		this.align = align;
	}

	public void setVAlign(VAlign vAlign)
	{
		this.vAlign = vAlign;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public void setY(float y)
	{
		this.y = y;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public void setWidth(float width)
	{
		this.width = width;
	}

	public void setHeight(float height)
	{
		this.height = height;
	}

	public void draw(PageWriter writer)
	{
		// The lines are rebuilt on every draw, so a change made through a setter takes effect the
		// next time the label is drawn.
		TextLineList lines = font.getTextLines(text.toCharArray(), width, height, fontSize);
		float top = y;
		if (vAlign == VAlign.CENTER)
		{
			// Centring adds half the spare height: in a 100-high box holding 40 of text, drawing
			// starts at y + 30. When the text is taller than the box, the result is less than y.
			top += (height - lines.getTextHeight()) / 2;
		}
		else if (vAlign == VAlign.BOTTOM)
		{
			// Bottom alignment adds all of the spare height, so 100 and 40 give a start at y + 60
			// and the text ends at y + height.
			top += height - lines.getTextHeight();
		}
		lines.draw(writer, x, top, align, textColor, false, false);
	}
}
