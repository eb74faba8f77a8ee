/*
 * Holds an integer parsed from its token's text and writes it back as a number.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/** An integer. */
public class IntObject extends PdfObject
{
	private int value;

	IntObject(byte[] data, int index, int end, String text)
	{
		super(data);
		start = index;
		this.end = end;
		// A leading '+' is stripped before parsing, so "+12" gives 12.
		value = Integer.parseInt(text.startsWith("+") ? text.substring(1) : text);
	}

	public int getValue()
	{
		return value;
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		writer.writeNumber(value);
	}
}
