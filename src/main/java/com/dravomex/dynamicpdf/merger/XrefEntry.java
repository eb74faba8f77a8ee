/*
 * Describes an indirect object located by a byte offset taken from a classic cross-reference
 * table. setLength must run before parsing, since length starts at -1 and sizes every read buffer.
 * Without an encryption handler, the bytes are read from offset + 6 and parsing starts after the
 * first 'j' and any whitespace or comments. With a handler, the read starts at offset + 2 and
 * covers four extra bytes, and the generation number found before the obj keyword goes into an
 * ObjectStreamLocator along with the object number. A dictionary that carries the stream keyword
 * is wrapped as a PdfStream.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

class XrefEntry extends IndirectObject 
{
	/**
	 * -1 until setLength is called.
	 */
	private int length = -1;
	private int offset;

	XrefEntry(int objectNumber, PdfDocument document, int offset)
	{
		super(objectNumber, document);
		this.offset = offset;
	}

	private int toUnsigned(byte b)
	{
		int bval = b;
		if (bval < 0)
		{
			bval += 256;
		}
		return bval;
	}

	// Finds the 'o' that starts the obj keyword
	private int findObjectKeywordOffset(byte[] dataBytes)
	{
		int offset = 1;
		if (PdfObject.flowControl != 0)
		{
			++offset;
		}
		while (dataBytes[offset] != 111)
		{
			++offset;
		}
		return offset;
	}

	// Reads the decimal number that ends before the given offset (the generation, before "obj")
	private int parseNumberBefore(byte[] dataBytes, int offset)
	{
		int p = PdfObject.flowControl;
		int number = 0;
		int digitWeight = 1;
		--offset;
		if (p != 0)
		{
			--offset;
		}
		while (toUnsigned(dataBytes[offset]) < 48)
		{
			--offset;
		}
		// A lone '0' that starts the buffer or follows whitespace returns 0 at once.
		if (dataBytes[offset] == 48 && (offset == 0 || toUnsigned(dataBytes[offset - 1]) <= 32))
		{
			return 0;
		}
		if (p == 0) 
		{
			if (offset < 0)
			{
				return number;
			}
			if (toUnsigned(dataBytes[offset]) < 48)
			{
				return number;
			}
		}
		// Adds digits from right to left while the weight grows by ten each step; for "5 12 obj"
		// it reads '2' and then '1' to get 12, and stops at the space.
		do
		{
			number += (toUnsigned(dataBytes[offset--]) - 48) * digitWeight;
			digitWeight *= 10;
		}
		while (offset >= 0 && toUnsigned(dataBytes[offset]) >= 48);
		return number;
	}

	// Skips past the first 'j' (end of the obj keyword) and any following whitespace and comments
	private int findBodyOffset(byte[] dataBytes)
	{
		int offset = 0;
		if (PdfObject.flowControl != 0)
		{
			++offset;
		}
		while (dataBytes[offset] != 106)
		{
			++offset;
		}
		++offset;
		return skipComments(dataBytes, offset);
	}

	/**
	 * Skips whitespace. A '%' starts a comment that runs to LF (10) or CR (13), and the method
	 * recurses so that stacked comment lines and the blanks between them are all passed; it
	 * returns the index of the first byte of the object body.
	 */
	private int skipComments(byte[] dataBytes, int offset)
	{
		while (toUnsigned(dataBytes[offset]) <= 32)
		{
			++offset;
		}
		if (dataBytes[offset] == 37)
		{
			++offset;
			if (PdfObject.flowControl != 0)
			{
				++offset;
			}
			while (dataBytes[offset] != 10 && dataBytes[offset] != 13)
			{
				++offset;
			}
			return skipComments(dataBytes, offset);
		}
		return offset;
	}

	/**
	 * Same as findBodyOffset, but the scan starts at the given offset, so a 'j' that comes before
	 * the obj keyword can't be matched.
	 */
	private int findBodyOffsetFrom(byte[] dataBytes, int offset)
	{
		int p = PdfObject.flowControl;
		if (p != 0)
		{
			++offset;
		}
		while (dataBytes[offset] != 106)
		{
			++offset;
		}
		++offset;
		return skipComments(dataBytes, offset);
	}

	@Override
	PdfObject parseObject(ObjectResolver resolver)
	{
		RandomAccessReader reader = resolver.getReader();
		int p = PdfObject.flowControl;
		if (getDocument().getEncryptionHandler() == null)
		{
			reader.seek(offset + 6);
			byte[] data = new byte[length];
			reader.read(data, 0, length);
			PdfObject obj = PdfObject.parse(new ObjectSource(getDocument()), data, findBodyOffset(data));
			// Values that aren't dictionaries, and dictionaries without the stream keyword, are
			// returned as parsed.
			if (!(obj instanceof PdfDictionary))
			{
				return obj;
			}
			PdfDictionary dict = (PdfDictionary) obj;
			if (!dict.hasStreamKeyword())
			{
				return obj;
			}
			obj = new PdfStream(dict, resolver);
			if (p == 0)
			{
				return obj;
			}
		}
		// The encrypted path reads from nearer the offset so that the buffer includes the object
		// header, from which the generation is taken.
		reader.seek(offset + 2);
		byte[] data = new byte[length + 4];
		reader.read(data, 0, data.length);
		int offsetInObj = findObjectKeywordOffset(data);
		int generation = parseNumberBefore(data, offsetInObj);
		PdfObject obj = PdfObject.parse(
				new ObjectStreamLocator(getDocument(), getObjectNumber(), generation), 
				data, 
				findBodyOffsetFrom(data, offsetInObj));
		if (obj instanceof PdfDictionary)
		{
			PdfDictionary dict = (PdfDictionary) obj;
			if (dict.hasStreamKeyword())
			{
				obj = new PdfStream(dict, resolver);
			}
		}
		return obj;
	}

	/**
	 * For example, offset 1000 and fileLength 5000 give a length of 3995 bytes.
	 */
	void setLength(int fileLength)
	{
		length = fileLength - offset - 5;
	}

	@Override
	PdfStream loadObject(ObjectResolver resolver)
	{
		RandomAccessReader reader = resolver.getReader();
		PdfStream obj = super.loadObject(resolver);
		// The base class result is used when it has one; otherwise the dictionary is parsed
		// straight from the file with the same two paths that parseObject uses.
		if (obj == null)
		{
			if (getDocument().getEncryptionHandler() == null)
			{
				reader.seek(offset + 6);
				byte[] data = new byte[length];
				reader.read(data,0, length);
				PdfDictionary dict = new PdfDictionary(new ObjectSource(getDocument()),data, findBodyOffset(data));
				obj = new PdfStream(dict, resolver);
			}
			else
			{
				reader.seek(offset + 2);
				byte[] data = new byte[length + 4];
				reader.read(data, 0, data.length);
				int offsetInObj = findObjectKeywordOffset(data);
				int generation = parseNumberBefore(data, offsetInObj);
				ObjectStreamLocator locator = new ObjectStreamLocator(getDocument(),getObjectNumber(),generation);
				PdfDictionary dict = new PdfDictionary(locator, data, findBodyOffset(data));	
				obj = new PdfStream(dict, resolver);
			}
		}
		return obj;
	}

	int getOffset()
	{
		return offset;
	}

	int getLength()
	{
		return length;
	}
}
