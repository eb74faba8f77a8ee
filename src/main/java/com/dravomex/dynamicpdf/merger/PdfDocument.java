package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.RandomAccessReader;
import com.dravomex.dynamicpdf.merger.forms.PdfForm;

import java.io.IOException;

/**
 * An existing PDF, opened from a file or from its bytes: its objects are read through its
 * cross-reference tables or streams when first asked for.
 */
public class PdfDocument
{
	private ObjectResolver resolver;
	private PdfParser parser;
	private EncryptionHandler encryptionHandler;
	private PdfPageList pages;
	private PdfForm form;

	public PdfDocument(String filePath) throws IOException
	{
		this(new RandomAccessReader(filePath));
	}

	public PdfDocument(byte[] data)
	{
		this(new RandomAccessReader(data));
	}

	private PdfDocument(RandomAccessReader reader)
	{
		resolver = new ObjectResolver(reader);
		parser = new PdfParser(this);
		parser.readDocument(resolver);
	}

	public PdfParser getParser()
	{
		return parser;
	}

	public ObjectResolver getResolver()
	{
		return resolver;
	}

	/** The object with the given number, or null when the document has none. */
	public PdfObject getObject(int objectNumber)
	{
		IndirectObject obj = parser.getIndirectObject(objectNumber);
		return obj == null ? null : obj.resolveObject(resolver);
	}

	/** The document catalog. */
	public PdfDictionary getCatalog()
	{
		return (PdfDictionary) parser.getCatalog().resolve(resolver);
	}

	EncryptionHandler getEncryptionHandler()
	{
		return encryptionHandler;
	}

	void setEncryptionHandler(EncryptionHandler encryptionHandler)
	{
		this.encryptionHandler = encryptionHandler;
	}

	Object getSecuritySettings()
	{
		return null;
	}

	public PdfPageList getPages()
	{
		if (pages == null)
		{
			pages = new PdfPageList(this, (PdfDictionary) getEntry(getCatalog(), "Pages"));
		}
		return pages;
	}

	/** The interactive form, or null when the document has none. */
	public PdfForm getForm()
	{
		if (form == null)
		{
			PdfObject acroForm = getEntry(getCatalog(), "AcroForm");
			if (acroForm instanceof PdfDictionary)
			{
				form = new PdfForm(resolver, (PdfDictionary) acroForm);
			}
		}
		return form;
	}

	/** The resolved value of the dictionary's entry with that key, or null. */
	PdfObject getEntry(PdfDictionary dict, String key)
	{
		for (DictEntry entry = dict.getFirstEntry(); entry != null; entry = entry.getNext())
		{
			if (entry.getKey().getName().equals(key))
			{
				return entry.getValue().resolve(resolver);
			}
		}
		return null;
	}
}
