package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/** One key and value of a dictionary, linked to the next entry. */
public class DictEntry
{
	private NameObject key;
	private PdfObject value;
	private DictEntry next;
	private boolean included = true;

	DictEntry(ObjectSource source, byte[] data, int index)
	{
		key = (NameObject) PdfObject.parse(source, data, index);
		value = PdfObject.parse(source, data, key.getEnd());
	}

	public NameObject getKey()
	{
		return key;
	}

	public PdfObject getValue()
	{
		return value;
	}

	public DictEntry getNext()
	{
		return next;
	}

	void setNext(DictEntry next)
	{
		this.next = next;
	}

	void setValue(PdfObject value)
	{
		this.value = value;
	}

	/** An entry that is not included is left out when the dictionary is written. */
	public void setIncluded(boolean included)
	{
		this.included = included;
	}

	void write(DocumentWriter writer)
	{
		if (included)
		{
			key.draw(writer);
			value.draw(writer);
		}
	}
}
