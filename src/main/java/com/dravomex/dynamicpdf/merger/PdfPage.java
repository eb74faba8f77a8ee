/*
 * A page's dictionary and its position in the document, with the page's annotations collected on
 * first request and kept for later calls.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.merger.forms.PdfFormField;

import java.util.ArrayList;

/** A page of a document. */
public class PdfPage
{
	private PdfDocument document;
	private PdfDictionary dictionary;
	private int pageIndex;
	private Annotations annotations;

	PdfPage(PdfDocument document, PdfDictionary dictionary, int pageIndex)
	{
		this.document = document;
		this.dictionary = dictionary;
		this.pageIndex = pageIndex;
	}

	public int getPageIndex()
	{
		return pageIndex;
	}

	public PdfDictionary getDictionary()
	{
		return dictionary;
	}

	public Annotations getAnnotations()
	{
		// Built only once: Annots and each of its elements are resolved through the document, so
		// items holds the annotation objects themselves, and a missing or non-array Annots leaves
		// the list empty.
		if (annotations == null)
		{
			annotations = new Annotations();
			PdfObject annots = document.getEntry(dictionary, "Annots");
			if (annots instanceof ArrayObject)
			{
				for (int i = 0; i < ((ArrayObject) annots).size(); i++)
				{
					annotations.items.add(((ArrayObject) annots).get(i).resolve(document.getResolver()));
				}
			}
		}
		return annotations;
	}

	/** The annotation dictionaries of a page. */
	public static class Annotations
	{
		private ArrayList<PdfObject> items = new ArrayList<PdfObject>();

		/** Whether the annotation, or the form field whose widget it is, is on the page. */
		public boolean contains(Object annotation)
		{
			if (annotation instanceof PdfFormField)
			{
				// A form field is matched through its widget annotation, and items.contains
				// compares using equals.
				annotation = ((PdfFormField) annotation).getAnnotation();
			}
			return items.contains(annotation);
		}
	}
}
