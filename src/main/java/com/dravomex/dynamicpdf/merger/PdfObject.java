package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An object read from a PDF file: it keeps the file's bytes and where it starts and ends in them.
 * The end is after any white space that follows the object.
 */
public abstract class PdfObject
{
	// flow flags read by the reader; they stay 0
	static int mode;
	static int flowControl;

	private byte[] data;
	int start;
	int end;

	PdfObject(byte[] data)
	{
		this.data = data;
	}

	byte[] getData()
	{
		return data;
	}

	int getStart()
	{
		return start;
	}

	int getEnd()
	{
		return end;
	}

	boolean isDictionary()
	{
		return this instanceof PdfDictionary;
	}

	/** The object itself; a reference gives the object it refers to. */
	public PdfObject resolve(ObjectResolver resolver)
	{
		return this;
	}

	/** Writes the object as a direct value. */
	public abstract void draw(DocumentWriter writer);

	static boolean isWhiteSpace(int b)
	{
		return b == 0 || b == 9 || b == 10 || b == 12 || b == 13 || b == 32;
	}

	static boolean isDelimiter(int b)
	{
		return b == '(' || b == ')' || b == '<' || b == '>' || b == '[' || b == ']' || b == '{' || b == '}' || b == '/' || b == '%';
	}

	/** The index of the first byte at or after index that is neither white space nor in a comment. */
	int skipWhiteSpace(int index)
	{
		while (index < data.length)
		{
			if (data[index] == '%')
			{
				while (index < data.length && data[index] != 10 && data[index] != 13)
				{
					index++;
				}
			}
			else if (isWhiteSpace(data[index]))
			{
				index++;
			}
			else
			{
				break;
			}
		}
		return index;
	}

	int skipTrailingWhiteSpace(int index)
	{
		return skipWhiteSpace(index);
	}

	/** Parses the object that starts at index (after any white space). */
	static PdfObject parse(ObjectSource source, byte[] data, int index)
	{
		PdfObject obj;
		index = new PdfNull(data, 0).skipWhiteSpace(index);
		int b = data[index];
		switch (b)
		{
		case '<':
			if (data[index + 1] == '<')
			{
				return new PdfDictionary(source, data, index);
			}
			obj = new PdfTextValue(data, index);
			break;
		case '(':
			obj = new PdfTextValue(data, index);
			break;
		case '/':
			obj = new NameObject(data, index);
			break;
		case '[':
			obj = new ArrayObject(source, data, index);
			break;
		case 't':
		case 'f':
			obj = new PdfBoolean(data, index);
			break;
		case 'n':
			obj = new PdfNull(data, index);
			break;
		default:
			obj = parseNumber(source, data, index);
			break;
		}
		obj.end = obj.skipTrailingWhiteSpace(obj.end);
		return obj;
	}

	private static PdfObject parseNumber(ObjectSource source, byte[] data, int index)
	{
		int end = index;
		boolean real = false;
		while (end < data.length && (data[end] >= '0' && data[end] <= '9' || data[end] == '-' || data[end] == '+' || data[end] == '.'))
		{
			real |= data[end] == '.';
			end++;
		}
		if (end == index)
		{
			throw new MergerException("Unexpected character at " + index);
		}
		String text = new String(data, index, end - index, java.nio.charset.StandardCharsets.ISO_8859_1);
		if (real)
		{
			return new RealObject(data, index, end, text);
		}
		IntObject number = new IntObject(data, index, end, text);
		// "n g R" is a reference
		int next = number.skipWhiteSpace(end);
		int genEnd = next;
		while (genEnd < data.length && data[genEnd] >= '0' && data[genEnd] <= '9')
		{
			genEnd++;
		}
		if (genEnd > next)
		{
			int r = number.skipWhiteSpace(genEnd);
			if (r < data.length && data[r] == 'R' && (r + 1 == data.length || isWhiteSpace(data[r + 1]) || isDelimiter(data[r + 1])))
			{
				return new PdfIndirectRef(source.getPdfDocument(), number.getValue(), data, index, r + 1);
			}
		}
		return number;
	}
}
