package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Writes the objects of a PDF file: objects are numbered in the order they are begun, and object
 * numbers can be reserved ahead (reserve) for objects that are referred to before they are
 * written, as long as they are then written in that order. finish writes the cross-reference
 * table and the trailer.
 */
public class DocumentWriter
{
	private final Document document;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ArrayList<Integer> offsets = new ArrayList<Integer>();
	private final ResourceList resources = new ResourceList(this);
	private final WriterInfo appearanceContext = new WriterInfo();
	private int objectNumber;
	private int reserved;
	private int[] pageObjects = new int[0];
	private int last = '\n';

	public DocumentWriter(Document document)
	{
		this.document = document;
		offsets.add(0);
		writeRaw("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
	}

	public Document getDocument()
	{
		return document;
	}

	public ResourceList getResources()
	{
		return resources;
	}

	public WriterInfo getAppearanceContext()
	{
		return appearanceContext;
	}

	/** Reserves count object numbers after those already reserved or written; returns the first. */
	public int reserve(int count)
	{
		reserved = Math.max(reserved, objectNumber);
		int first = reserved + 1;
		reserved += count;
		return first;
	}

	public void setPageObjects(int[] pageObjects)
	{
		this.pageObjects = pageObjects;
	}

	/** The object number of the page with the given index. */
	public int getPageObject(int pageIndex)
	{
		return pageObjects[pageIndex];
	}

	/** The number of the object begun relative objects after the current one. */
	public int getObjectNumber(int relative)
	{
		return objectNumber + relative;
	}

	public void writeBeginObject()
	{
		objectNumber++;
		while (offsets.size() <= objectNumber)
		{
			offsets.add(0);
		}
		if (last != '\n')
		{
			writeRaw("\n");
		}
		offsets.set(objectNumber, out.size());
		writeRaw(objectNumber + " 0 obj\n");
	}

	public void writeEndObject()
	{
		writeRaw("\nendobj\n");
	}

	public void writeDictionaryOpen()
	{
		token("<<");
	}

	public void writeDictionaryClose()
	{
		token(">>");
	}

	public void writeArrayOpen()
	{
		token("[");
	}

	public void writeArrayClose()
	{
		token("]");
	}

	public void writeName(byte[] name)
	{
		separate();
		out.write('/');
		for (byte b : name)
		{
			writeNameByte(b & 255);
		}
		last = 'a';
	}

	public void writeName(String name)
	{
		separate();
		out.write('/');
		for (int i = 0; i < name.length(); i++)
		{
			writeNameByte(name.charAt(i) & 255);
		}
		last = 'a';
	}

	/** A one-character name. */
	public void writeName(byte name)
	{
		writeName(new byte[] {name});
	}

	private void writeNameByte(int b)
	{
		if (b <= 32 || b >= 127 || "()<>[]{}/%#".indexOf(b) >= 0)
		{
			writeRaw(String.format("#%02X", b));
		}
		else
		{
			out.write(b);
		}
	}

	public void writeNumber(int value)
	{
		token(Integer.toString(value));
	}

	public void writeNumber(float value)
	{
		token(formatNumber(value));
	}

	public void writeNumber0()
	{
		token("0");
	}

	public void writeNumber1()
	{
		token("1");
	}

	public void writeBoolean(boolean value)
	{
		token(value ? "true" : "false");
	}

	public void writeNull()
	{
		token("null");
	}

	/** A text string: PDFDocEncoding when every char is below 256, else UTF-16BE. */
	public void writeText(String text)
	{
		separate();
		boolean latin = true;
		for (int i = 0; i < text.length(); i++)
		{
			latin &= text.charAt(i) < 256;
		}
		if (latin)
		{
			byte[] b = new byte[text.length()];
			for (int i = 0; i < b.length; i++)
			{
				b[i] = (byte) text.charAt(i);
			}
			writeString(out, b, 0, b.length);
		}
		else
		{
			StringBuilder hex = new StringBuilder("<FEFF");
			for (int i = 0; i < text.length(); i++)
			{
				hex.append(String.format("%04X", (int) text.charAt(i)));
			}
			writeRaw(hex.append('>').toString());
		}
		last = ')';
	}

	public void writeReference(int objectNumber)
	{
		token(objectNumber + " 0 R");
	}

	public void writeReferenceShallow(int objectNumber)
	{
		writeReference(objectNumber);
	}

	public void writeStream(byte[] data, int length)
	{
		writeStream(data, 0, length);
	}

	/** The stream data, after its dictionary (which holds its Length). */
	public void writeStream(byte[] data, int start, int length)
	{
		writeRaw("\nstream\n");
		out.write(data, start, length);
		writeRaw("\nendstream");
	}

	/** Writes the resources, the cross-reference table and the trailer; returns the file. */
	public byte[] finish(int rootObject, int infoObject)
	{
		resources.drawAll();
		int xref = out.size();
		writeRaw("xref\n0 " + (objectNumber + 1) + "\n0000000000 65535 f \n");
		for (int i = 1; i <= objectNumber; i++)
		{
			writeRaw(String.format("%010d 00000 n \n", offsets.get(i)));
		}
		writeRaw("trailer\n");
		writeDictionaryOpen();
		writeName("Size");
		writeNumber(objectNumber + 1);
		writeName("Root");
		writeReference(rootObject);
		writeName("Info");
		writeReference(infoObject);
		writeDictionaryClose();
		writeRaw("\nstartxref\n" + xref + "\n%%EOF\n");
		return out.toByteArray();
	}

	private void token(String s)
	{
		separate();
		writeRaw(s);
	}

	private void separate()
	{
		if (last != ' ' && last != '\n' && last != '[' && last != '<')
		{
			out.write(' ');
		}
	}

	private void writeRaw(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			out.write(s.charAt(i));
		}
		last = s.charAt(s.length() - 1);
	}

	/** A number as PDF writes it: no exponent, at most four decimals. */
	public static String formatNumber(float value)
	{
		if (value == (int) value)
		{
			return Integer.toString((int) value);
		}
		String s = String.format(Locale.US, "%.4f", value);
		s = s.replaceAll("0+$", "");
		return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
	}

	/** A literal string: ( ) and \ escaped, line ends as \r and \n. */
	static void writeString(ByteArrayOutputStream out, byte[] b, int start, int length)
	{
		out.write('(');
		for (int i = start; i < start + length; i++)
		{
			int c = b[i] & 255;
			if (c == '(' || c == ')' || c == '\\')
			{
				out.write('\\');
				out.write(c);
			}
			else if (c == '\r' || c == '\n')
			{
				out.write('\\');
				out.write(c == '\r' ? 'r' : 'n');
			}
			else
			{
				out.write(c);
			}
		}
		out.write(')');
	}
}
