/*
 * The four-byte null keyword, read at index and written back as null.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/** The null object. */
public class PdfNull extends PdfObject
{
	PdfNull(byte[] data, int index)
	{
		super(data);
		start = index;
		end = index + 4;
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		writer.writeNull();
	}
}
