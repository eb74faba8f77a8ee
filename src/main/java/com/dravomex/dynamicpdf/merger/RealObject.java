/*
 * A number containing a dot, parsed to a float from the text that parseNumber cut out and written
 * back as a number.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/** A real number. */
public class RealObject extends PdfObject
{
	private float value;

	RealObject(byte[] data, int index, int end, String text)
	{
		super(data);
		start = index;
		this.end = end;
		value = Float.parseFloat(text);
	}

	public float getValue()
	{
		return value;
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		writer.writeNumber(value);
	}
}
