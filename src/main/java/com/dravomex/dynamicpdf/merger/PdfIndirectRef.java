package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/** A reference "n g R" to an object of a document. Written, it copies that object into the output. */
public class PdfIndirectRef extends PdfObject
{
	private PdfDocument document;
	private int objectNumber;

	PdfIndirectRef(PdfDocument document, int objectNumber, byte[] data, int index, int end)
	{
		super(data);
		this.document = document;
		this.objectNumber = objectNumber;
		start = index;
		this.end = end;
	}

	public int getObjectNumber()
	{
		return objectNumber;
	}

	public PdfDocument getDocument()
	{
		return document;
	}

	/** The entry of the object table this refers to, or null when there is none. */
	public IndirectObject getObject()
	{
		return document.getParser().getIndirectObject(this);
	}

	@Override
	public PdfObject resolve(ObjectResolver resolver)
	{
		IndirectObject obj = getObject();
		return obj == null ? null : obj.resolveObject(resolver);
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		IndirectObject obj = getObject();
		if (obj == null)
		{
			writer.writeNull();
		}
		else
		{
			writer.writeReference(writer.getResources().add(obj.getResource()));
		}
	}
}
