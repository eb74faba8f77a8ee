/*
 * Parses a PDF array from its opening bracket, reading items until the closing one, and writes
 * them back in the same order.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

/** An array. */
public class ArrayObject extends PdfObject
{
	private ArrayList<PdfObject> items = new ArrayList<PdfObject>();

	ArrayObject(ObjectSource source, byte[] data, int index)
	{
		super(data);
		start = index;
		// index is on '[' when called, so parsing starts past it.
		index = skipWhiteSpace(index + 1);
		while (data[index] != ']')
		{
			PdfObject item = parse(source, data, index);
			items.add(item);
			index = item.getEnd();
		}
		// end is one past ']', so an enclosing parser resumes right after the array.
		end = index + 1;
	}

	public PdfObject get(int index)
	{
		return items.get(index);
	}

	public int size()
	{
		return items.size();
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		writer.writeArrayOpen();
		for (PdfObject item : items)
		{
			item.draw(writer);
		}
		writer.writeArrayClose();
	}
}
