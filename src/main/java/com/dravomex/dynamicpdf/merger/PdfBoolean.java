/*
 * Parses the keyword true or false from the file bytes and writes it back; the first byte alone
 * decides which one it is.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/** true or false. */
public class PdfBoolean extends PdfObject
{
	private boolean value;

	PdfBoolean(byte[] data, int index)
	{
		super(data);
		start = index;
		value = data[index] == 't';
		// The length is 4 for "true" or 5 for "false"; parse then moves end past any white space.
		end = index + (value ? 4 : 5);
	}

	public boolean getValue()
	{
		return value;
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		writer.writeBoolean(value);
	}
}
