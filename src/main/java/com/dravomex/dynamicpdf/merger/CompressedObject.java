package com.dravomex.dynamicpdf.merger;

/** An object kept in an object stream: the stream's object number and the object's index in it. */
class CompressedObject extends IndirectObject
{
	private int streamNumber;
	private int index;

	CompressedObject(int objectNumber, PdfDocument document, int streamNumber, int index)
	{
		super(objectNumber, document);
		this.streamNumber = streamNumber;
		this.index = index;
	}

	@Override
	PdfObject parseObject(ObjectResolver resolver)
	{
		IndirectObject container = getDocument().getParser().getIndirectObject(streamNumber);
		if (container.objectStream == null)
		{
			container.objectStream = new ObjectStream(container.loadObject(resolver));
		}
		return container.objectStream.loadObject(new ObjectSource(getDocument()), index);
	}
}
