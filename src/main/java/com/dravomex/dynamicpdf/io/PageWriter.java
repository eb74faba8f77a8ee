package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.Resource;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes a content stream. Coordinates given to the path and text operators are element
 * coordinates; the current dimensions turn them into PDF coordinates. The writer keeps the
 * graphics state it has set, writes an operator only when the state changes, and moves between
 * text mode (inside BT ... ET) and graphics mode as asked. Written as a resource, it is the
 * content stream object.
 */
public class PageWriter extends Resource
{
	private static class State implements Cloneable
	{
		Color fill;
		Color stroke;
		float lineWidth = 1;
		LineStyle lineStyle = LineStyle.getSolid();
		LineCap lineCap = LineCap.BUTT;
		LineJoin lineJoin = LineJoin.MITER;
		float miterLimit = 10;
		Font font;
		float fontSize;
		float characterSpacing;
		float textRise;

		State copy()
		{
			try
			{
				return (State) clone();
			}
			catch (CloneNotSupportedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	private final DocumentWriter writer;
	private final ByteArrayOutputStream content = new ByteArrayOutputStream();
	private final Map<Font, String> fonts = new LinkedHashMap<Font, String>();
	private final Map<Resource, String> xObjects = new LinkedHashMap<Resource, String>();
	private final ArrayList<Integer> annotations = new ArrayList<Integer>();
	private int pageIndex;
	private final ArrayList<State> saved = new ArrayList<State>();
	private AreaDimensions dimensions;
	private State state = new State();
	private boolean textMode;

	public PageWriter(DocumentWriter writer, AreaDimensions dimensions)
	{
		this.writer = writer;
		this.dimensions = dimensions;
	}

	public DocumentWriter getDocumentWriter()
	{
		return writer;
	}

	/** The index of the page this content belongs to. */
	public int getPageIndex()
	{
		return pageIndex;
	}

	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	/** Adds the object number of an annotation (a form field widget) to the page's Annots. */
	public void addAnnotation(int objectNumber)
	{
		annotations.add(objectNumber);
	}

	/** Writes the page's Annots entry, when it has annotations. */
	public void drawAnnotations(DocumentWriter writer)
	{
		if (!annotations.isEmpty())
		{
			writer.writeName("Annots");
			writer.writeArrayOpen();
			for (int number : annotations)
			{
				writer.writeReference(number);
			}
			writer.writeArrayClose();
		}
	}

	public AreaDimensions getDimensions()
	{
		return dimensions;
	}

	public void setDimensions(AreaDimensions dimensions)
	{
		this.dimensions = dimensions;
	}

	/** Writes the operands and the operator. */
	public void writeOperator(float[] operands, String operator)
	{
		StringBuilder sb = new StringBuilder();
		for (float f : operands)
		{
			sb.append(DocumentWriter.formatNumber(f)).append(' ');
		}
		write(sb.append(operator).append('\n').toString());
	}

	protected void write(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			content.write(s.charAt(i));
		}
	}

	private float x(float x)
	{
		return dimensions.getPdfX(x);
	}

	private float y(float y)
	{
		return dimensions.getPdfY(y);
	}

	public void setGraphicsMode()
	{
		if (textMode)
		{
			write("ET\n");
			textMode = false;
		}
	}

	public void setTextMode()
	{
		if (!textMode)
		{
			write("BT\n");
			textMode = true;
		}
	}

	public void setColor(Color color, Apply apply)
	{
		if (apply != Apply.STROKE && !color.equals(state.fill))
		{
			color.drawFill(this);
			state.fill = color;
		}
		if (apply != Apply.FILL && !color.equals(state.stroke))
		{
			color.drawStroke(this);
			state.stroke = color;
		}
	}

	public void setLineWidth(float width)
	{
		if (width != state.lineWidth)
		{
			writeOperator(new float[] {width}, "w");
			state.lineWidth = width;
		}
	}

	public void setLineStyle(LineStyle style)
	{
		if (style != state.lineStyle)
		{
			StringBuilder sb = new StringBuilder("[");
			for (float f : style.getPattern())
			{
				sb.append(sb.length() > 1 ? " " : "").append(DocumentWriter.formatNumber(f));
			}
			write(sb.append("] ").append(DocumentWriter.formatNumber(style.getPhase())).append(" d\n").toString());
			state.lineStyle = style;
		}
	}

	public void setLineCap(LineCap cap)
	{
		if (cap != state.lineCap)
		{
			writeOperator(new float[] {cap.getValue()}, "J");
			state.lineCap = cap;
		}
	}

	public void setLineJoin(LineJoin join)
	{
		if (join != state.lineJoin)
		{
			writeOperator(new float[] {join.getValue()}, "j");
			state.lineJoin = join;
		}
	}

	public void setMiterLimit(float limit)
	{
		if (limit != state.miterLimit)
		{
			writeOperator(new float[] {limit}, "M");
			state.miterLimit = limit;
		}
	}

	public void write_m_(float x, float y)
	{
		writeOperator(new float[] {x(x), y(y)}, "m");
	}

	public void write_l_(float x, float y)
	{
		writeOperator(new float[] {x(x), y(y)}, "l");
	}

	public void write_c(float x1, float y1, float x2, float y2, float x3, float y3)
	{
		writeOperator(new float[] {x(x1), y(y1), x(x2), y(y2), x(x3), y(y3)}, "c");
	}

	/** A rectangle whose top left corner is (x, y). */
	public void write_re(float x, float y, float width, float height)
	{
		writeOperator(new float[] {x(x), y(y + height), width, height}, "re");
	}

	public void write_f()
	{
		write("f\n");
	}

	public void write_S()
	{
		write("S\n");
	}

	public void write_s_()
	{
		write("s\n");
	}

	/** Fills, strokes or both the current path; close closes it first when stroking. */
	public void writeApply(Apply apply, boolean close)
	{
		if (apply == Apply.FILL)
		{
			write("f\n");
		}
		else if (apply == Apply.STROKE)
		{
			write(close ? "s\n" : "S\n");
		}
		else
		{
			write(close ? "b\n" : "B\n");
		}
	}

	/** Saves the graphics state; graphicsMode first leaves text mode. */
	public void write_q_(boolean graphicsMode)
	{
		if (graphicsMode)
		{
			setGraphicsMode();
		}
		write("q\n");
		saved.add(state.copy());
	}

	/** Restores the graphics state saved by write_q_. */
	public void write_Q(boolean graphicsMode)
	{
		if (graphicsMode)
		{
			setGraphicsMode();
		}
		write("Q\n");
		state = saved.remove(saved.size() - 1);
	}

	/** Moves the origin to the PDF point (x, y). */
	public void write_cm(float x, float y)
	{
		writeOperator(new float[] {1, 0, 0, 1, x, y}, "cm");
	}

	/** Rotates clockwise by angle degrees. */
	public void write_cm(float angle)
	{
		double a = Math.toRadians(angle);
		float cos = (float) Math.cos(a);
		float sin = (float) Math.sin(a);
		writeOperator(new float[] {cos, -sin, sin, cos, 0, 0}, "cm");
	}

	public void setFont(Font font, float size)
	{
		if (font != state.font || size != state.fontSize)
		{
			String name = fonts.get(font);
			if (name == null)
			{
				name = "F" + writer.getResources().add(font);
				fonts.put(font, name);
			}
			write("/" + name + " " + DocumentWriter.formatNumber(size) + " Tf\n");
			state.font = font;
			state.fontSize = size;
		}
	}

	public void setTextRise(float rise)
	{
		if (rise != state.textRise)
		{
			writeOperator(new float[] {rise}, "Ts");
			state.textRise = rise;
		}
	}

	public void setCharacterSpacing(float spacing)
	{
		if (spacing != state.characterSpacing)
		{
			writeOperator(new float[] {spacing}, "Tc");
			state.characterSpacing = spacing;
		}
	}

	/** Starts a line of text with its baseline at (x, y). */
	public void write_Tm(float x, float y)
	{
		writeOperator(new float[] {1, 0, 0, 1, x(x), y(y)}, "Tm");
	}

	public void write_Tj_(char[] text, int start, int length, boolean rightToLeft)
	{
		writeString(text, start, length, rightToLeft);
		write(" Tj\n");
	}

	/** Shows text with wordSpacing added after each space. */
	public void write_TJ(char[] text, int start, int length, float wordSpacing, boolean rightToLeft)
	{
		char[] run = runOf(text, start, length, rightToLeft);
		String adjust = " " + DocumentWriter.formatNumber(-wordSpacing * 1000 / state.fontSize) + " ";
		write("[");
		int from = 0;
		for (int i = 0; i < run.length; i++)
		{
			if (run[i] == ' ')
			{
				writeString(run, from, i + 1 - from, false);
				write(adjust);
				from = i + 1;
			}
		}
		writeString(run, from, run.length - from, false);
		write("] TJ\n");
	}

	private static char[] runOf(char[] text, int start, int length, boolean rightToLeft)
	{
		char[] run = new char[length];
		for (int i = 0; i < length; i++)
		{
			run[i] = text[rightToLeft ? start + length - 1 - i : start + i];
		}
		return run;
	}

	private void writeString(char[] text, int start, int length, boolean rightToLeft)
	{
		char[] run = runOf(text, start, length, rightToLeft);
		byte[] codes = new byte[length];
		for (int i = 0; i < length; i++)
		{
			codes[i] = (byte) state.font.encode(run[i]);
		}
		DocumentWriter.writeString(content, codes, 0, length);
	}

	/** Paints an external object (an image or a form) with the current matrix. */
	public void write_Do(Resource xObject)
	{
		String name = xObjects.get(xObject);
		if (name == null)
		{
			name = "X" + writer.getResources().add(xObject);
			xObjects.put(xObject, name);
		}
		write("/" + name + " Do\n");
	}

	/** Writes the resource dictionary of the fonts and external objects used. */
	public void drawResources(DocumentWriter writer)
	{
		writer.writeDictionaryOpen();
		writer.writeName("Font");
		writer.writeDictionaryOpen();
		for (Map.Entry<Font, String> font : fonts.entrySet())
		{
			writer.writeName(font.getValue());
			writer.writeReference(writer.getResources().add(font.getKey()));
		}
		writer.writeDictionaryClose();
		if (!xObjects.isEmpty())
		{
			writer.writeName("XObject");
			writer.writeDictionaryOpen();
			for (Map.Entry<Resource, String> xObject : xObjects.entrySet())
			{
				writer.writeName(xObject.getValue());
				writer.writeReference(writer.getResources().add(xObject.getKey()));
			}
			writer.writeDictionaryClose();
		}
		writer.writeDictionaryClose();
	}

	/** Writes the stream dictionary's entries other than Length. */
	protected void drawStreamEntries(DocumentWriter writer)
	{
	}

	/** Writes the content as a stream object. */
	public void draw(DocumentWriter writer)
	{
		setGraphicsMode();
		byte[] raw = content.toByteArray();
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		drawStreamEntries(writer);
		writer.writeName("Length");
		writer.writeNumber(raw.length);
		writer.writeDictionaryClose();
		writer.writeStream(raw, raw.length);
		writer.writeEndObject();
	}
}
