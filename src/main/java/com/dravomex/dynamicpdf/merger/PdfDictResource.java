package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/** An object read from a PDF, written as an object of the output document. */
public class PdfDictResource extends Resource
{
	private PdfObject object;

	public PdfDictResource(PdfObject object)
	{
		this.object = object;
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		writer.writeBeginObject();
		object.draw(writer);
		writer.writeEndObject();
	}
}
