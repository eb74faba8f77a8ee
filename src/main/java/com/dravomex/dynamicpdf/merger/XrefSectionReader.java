package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Reads a classic cross-reference section and its trailer (the reader stands one byte past the
 * start of "xref"). Returns the trailer's Prev offset, or 0. Where no section starts there (the
 * start offset could not be read), the object table is rebuilt by scanning the file.
 */
class XrefSectionReader
{
	private PdfParser parser;

	XrefSectionReader(PdfParser parser)
	{
		this.parser = parser;
	}

	int read(RandomAccessReader reader, ObjectSource source)
	{
		int start = reader.getFilePointer() - 1;
		byte[] keyword = new byte[4];
		reader.seek(start);
		reader.read(keyword, 0, 4);
		if (!new String(keyword, StandardCharsets.ISO_8859_1).equals("xref"))
		{
			recover(reader, source);
			return 0;
		}
		reader.seek(start + 1);
		new XrefTableReader(reader).readSubsection(parser);
		return readTrailer(reader, source, reader.getFilePointer() - 1);
	}

	/** Reads the trailer dictionary that follows position; returns its Prev offset, or 0. */
	private int readTrailer(RandomAccessReader reader, ObjectSource source, int position)
	{
		byte[] data = new byte[Math.min(reader.length() - position, 65536)];
		reader.seek(position);
		reader.read(data, 0, data.length);
		int index = 0;
		while (data[index] != '<' || data[index + 1] != '<')
		{
			index++;
		}
		PdfDictionary trailer = (PdfDictionary) PdfObject.parse(source, data, index);
		int prev = 0;
		for (DictEntry entry = trailer.getFirstEntry(); entry != null; entry = entry.getNext())
		{
			if (entry.getKey().getName().equals("Prev"))
			{
				prev = ((IntObject) entry.getValue()).getValue();
			}
			else if (entry.getKey().getName().equals("Size"))
			{
				parser.ensureCapacity(((IntObject) entry.getValue()).getValue());
			}
			else
			{
				readTrailerEntry(parser, entry.getKey().getName(), entry.getValue());
			}
		}
		return prev;
	}

	/** Root, Info, Encrypt and ID, the first (latest) of each kept. */
	static void readTrailerEntry(PdfParser parser, String key, PdfObject value)
	{
		if (key.equals("Root"))
		{
			parser.setCatalog((PdfIndirectRef) value);
		}
		else if (key.equals("Info") && value instanceof PdfIndirectRef)
		{
			parser.setInfo((PdfIndirectRef) value);
		}
		else if (key.equals("Encrypt"))
		{
			parser.setTrailer(value);
		}
		else if (key.equals("ID"))
		{
			parser.setEncryptDict(value);
		}
	}

	/**
	 * Rebuilds the object table from the "n g obj" headers in the file (a later header of an
	 * object wins), then reads the trailers and cross-reference streams found, the last first.
	 */
	private void recover(RandomAccessReader reader, ObjectSource source)
	{
		byte[] data = new byte[reader.length()];
		reader.seek(0);
		reader.read(data, 0, data.length);
		TreeMap<Integer, Integer> offsets = new TreeMap<Integer, Integer>();
		ArrayList<Integer> xrefStreams = new ArrayList<Integer>();
		ArrayList<Integer> trailers = new ArrayList<Integer>();
		for (int i = 1; i + 3 < data.length; i++)
		{
			if (data[i] == 'o' && data[i + 1] == 'b' && data[i + 2] == 'j' && !isDigit(data[i - 1]))
			{
				int objectStart = headerStart(data, i);
				if (objectStart >= 0)
				{
					int number = Integer.parseInt(new String(data, objectStart, i - objectStart, StandardCharsets.ISO_8859_1).trim().split("\\s+")[0]);
					offsets.put(number, objectStart);
					String head = new String(data, i, Math.min(200, data.length - i), StandardCharsets.ISO_8859_1);
					if (head.replace(" ", "").contains("/Type/XRef"))
					{
						xrefStreams.add(objectStart);
					}
				}
			}
			else if (data[i] == 't' && new String(data, i, Math.min(7, data.length - i), StandardCharsets.ISO_8859_1).equals("trailer"))
			{
				trailers.add(i);
			}
		}
		parser.ensureCapacity(offsets.isEmpty() ? 0 : offsets.lastKey());
		for (Integer number : offsets.keySet())
		{
			parser.registerEntry(new XrefEntry(number, parser.getDocument(), offsets.get(number)), number);
		}
		for (int i = trailers.size() - 1; i >= 0; i--)
		{
			readTrailer(reader, source, trailers.get(i));
		}
		for (int i = xrefStreams.size() - 1; i >= 0; i--)
		{
			reader.seek(xrefStreams.get(i) + 1);
			new XrefStreamReader(parser).read(reader, source);
		}
	}

	private static boolean isDigit(byte b)
	{
		return b >= '0' && b <= '9';
	}

	/** Where the "n g " before the obj keyword at index starts, or -1. */
	private static int headerStart(byte[] data, int index)
	{
		int i = index - 1;
		for (int part = 0; part < 2; part++)
		{
			int spaces = i;
			while (i >= 0 && PdfObject.isWhiteSpace(data[i]))
			{
				i--;
			}
			if (i == spaces || i < 0 || !isDigit(data[i]))
			{
				return -1;
			}
			while (i >= 0 && isDigit(data[i]))
			{
				i--;
			}
		}
		return i + 1;
	}
}
