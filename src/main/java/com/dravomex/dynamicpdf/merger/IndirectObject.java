package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.merger.forms.PdfForm;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;

/** An entry of a document's object table: the object is read when first asked for, then kept. */
public abstract class IndirectObject
{
	private int objectNumber;
	private PdfDocument document;
	private PdfObject object;
	private Resource resource;
	ObjectStream objectStream;
	PdfPage page;

	IndirectObject(int objectNumber, PdfDocument document)
	{
		this.objectNumber = objectNumber;
		this.document = document;
	}

	public PdfDocument getDocument()
	{
		return document;
	}

	public int getObjectNumber()
	{
		return objectNumber;
	}

	abstract PdfObject parseObject(ObjectResolver resolver);

	/** The object as a stream, when it has been read as one; else null. */
	PdfStream loadObject(ObjectResolver resolver)
	{
		return object instanceof PdfStream ? (PdfStream) object : null;
	}

	PdfObject resolveObject(ObjectResolver resolver)
	{
		if (object == null)
		{
			object = parseObject(resolver);
		}
		return object;
	}

	/** The object as a resource of an output document: written once, where it is first referred to. */
	public Resource getResource()
	{
		if (resource == null)
		{
			resource = new PdfDictResource(resolveObject(document.getResolver()));
		}
		return resource;
	}

	/** The page this object is, or null. */
	public PdfPage getPage()
	{
		document.getPages();
		return page;
	}

	/** The form field this object's dictionary holds. */
	public PdfFormField toFormField(PdfIndirectRef ref, PdfForm form, PdfFormField parent, ObjectResolver resolver)
	{
		return PdfFormField.create(resolver, form, objectNumber, parent, (PdfDictionary) resolveObject(resolver));
	}
}
