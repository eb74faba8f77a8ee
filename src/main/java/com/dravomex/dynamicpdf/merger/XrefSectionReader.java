package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

/**
 * Reads a classic cross-reference section and its trailer (the reader stands one byte past the
 * start of "xref"). Returns the trailer's Prev offset, or 0.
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
}
