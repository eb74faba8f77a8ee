/*
 * Copies the rest of the file from the stream's object, parses its dictionary and decodes its
 * data. It then undoes any PNG predictor and walks the fixed-width rows, registering each entry
 * with the parser, while the other trailer keys go to XrefSectionReader.readTrailerEntry.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

/**
 * Reads a cross-reference stream (the reader stands one byte past the start of its object):
 * registers its entries, in use (type 1) and in object streams (type 2), and the trailer's
 * entries. Returns the Prev offset, or 0.
 */
class XrefStreamReader
{
	private PdfParser parser;

	XrefStreamReader(PdfParser parser)
	{
		this.parser = parser;
	}

	int read(RandomAccessReader reader, ObjectSource source)
	{
		int start = reader.getFilePointer() - 1;
		byte[] data = new byte[reader.length() - start];
		reader.seek(start);
		reader.read(data, 0, data.length);
		int body = 0;
		// The dictionary starts after the "j" that ends "obj".
		while (data[body] != 'j')
		{
			body++;
		}
		PdfStream stream = new PdfStream((PdfDictionary) PdfObject.parse(source, data, body + 1), new ObjectResolver(reader));
		int size = 0;
		int prev = 0;
		// The defaults, predictor 1 and one column, mean the rows are not predicted.
		int predictor = 1;
		int columns = 1;
		ArrayObject widths = null;
		ArrayObject index = null;
		for (DictEntry entry = stream.getFirstEntry(); entry != null; entry = entry.getNext())
		{
			String key = entry.getKey().getName();
			PdfObject value = entry.getValue();
			if (key.equals("Size"))
			{
				size = ((IntObject) value).getValue();
			}
			else if (key.equals("Prev"))
			{
				prev = ((IntObject) value).getValue();
			}
			else if (key.equals("W"))
			{
				widths = (ArrayObject) value;
			}
			else if (key.equals("Index"))
			{
				index = (ArrayObject) value;
			}
			else if (key.equals("DecodeParms"))
			{
				for (DictEntry parm = ((PdfDictionary) value).getFirstEntry(); parm != null; parm = parm.getNext())
				{
					if (parm.getKey().getName().equals("Predictor"))
					{
						predictor = ((IntObject) parm.getValue()).getValue();
					}
					else if (parm.getKey().getName().equals("Columns"))
					{
						columns = ((IntObject) parm.getValue()).getValue();
					}
				}
			}
			else
			{
				XrefSectionReader.readTrailerEntry(parser, key, value);
			}
		}
		// W gives the byte widths of a row's three fields, so [1 2 1] makes 4-byte rows.
		int[] w = new int[3];
		for (int i = 0; i < 3; i++)
		{
			w[i] = ((IntObject) widths.get(i)).getValue();
		}
		byte[] rows = stream.getDecodedBytes();
		// Predictors 10 and above are PNG predictors, which put a filter byte before every row.
		if (predictor >= 10)
		{
			rows = unpredict(rows, columns);
		}
		parser.ensureCapacity(size);
		int pos = 0;
		// Without Index, a single subsection covers objects 0 to Size-1.
		int subsections = index == null ? 1 : index.size() / 2;
		for (int s = 0; s < subsections; s++)
		{
			int first = index == null ? 0 : ((IntObject) index.get(2 * s)).getValue();
			int count = index == null ? size : ((IntObject) index.get(2 * s + 1)).getValue();
			parser.ensureCapacity(first + count);
			// The loop also stops once a whole row no longer fits in the decoded data.
			for (int n = first; n < first + count && pos + w[0] + w[1] + w[2] <= rows.length; n++)
			{
				// A type field of width 0 means type 1, and type 0 rows (free objects) register
				// nothing.
				int type = w[0] == 0 ? 1 : field(rows, pos, w[0]);
				int f2 = field(rows, pos + w[0], w[1]);
				int f3 = field(rows, pos + w[0] + w[1], w[2]);
				pos += w[0] + w[1] + w[2];
				if (type == 1)
				{
					// By the PDF format, f2 is the object's byte offset for type 1; for type 2 it
					// is the object stream's number and f3 is the index inside it.
					parser.registerEntry(new XrefEntry(n, parser.getDocument(), f2), n);
				}
				else if (type == 2)
				{
					parser.registerObject(new CompressedObject(n, parser.getDocument(), f2, f3), n);
				}
			}
		}
		return prev;
	}

	private static int field(byte[] rows, int pos, int width)
	{
		int value = 0;
		for (int i = 0; i < width; i++)
		{
			// Fields are big-endian: the bytes 01 02 give 258.
			value = (value << 8) | (rows[pos + i] & 255);
		}
		return value;
	}

	/** Undoes the PNG row filters (None, Sub, Up, Average, Paeth) of rows of the given width. */
	private static byte[] unpredict(byte[] data, int columns)
	{
		// Each encoded row is a filter byte plus columns bytes, and a partial last row is dropped.
		int rowCount = data.length / (columns + 1);
		byte[] out = new byte[rowCount * columns];
		for (int r = 0; r < rowCount; r++)
		{
			int filter = data[r * (columns + 1)];
			for (int c = 0; c < columns; c++)
			{
				int x = data[r * (columns + 1) + 1 + c] & 255;
				// a is the byte to the left, b the byte above and d the byte above-left, each 0
				// outside the data.
				int a = c > 0 ? out[r * columns + c - 1] & 255 : 0;
				int b = r > 0 ? out[(r - 1) * columns + c] & 255 : 0;
				int d = c > 0 && r > 0 ? out[(r - 1) * columns + c - 1] & 255 : 0;
				if (filter == 1)
				{
					x += a;
				}
				else if (filter == 2)
				{
					x += b;
				}
				else if (filter == 3)
				{
					// Average adds the floor of (a+b)/2.
					x += (a + b) / 2;
				}
				else if (filter == 4)
				{
					int p = a + b - d;
					int pa = Math.abs(p - a);
					int pb = Math.abs(p - b);
					int pc = Math.abs(p - d);
					// Paeth adds whichever of a, b and d is nearest p, with ties going to a, then
					// b: a=3, b=5, d=4 gives p=4 and distances 1, 1, 0, so d.
					x += pa <= pb && pa <= pc ? a : pb <= pc ? b : d;
				}
				// The cast keeps the low byte, so sums wrap modulo 256.
				out[r * columns + c] = (byte) x;
			}
		}
		return out;
	}
}
