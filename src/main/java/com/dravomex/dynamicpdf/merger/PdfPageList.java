/*
 * Flattens the page tree into a list by walking it depth first from the root: each kid whose Type
 * is Pages is descended into, and every other kid becomes a PdfPage numbered by its place in the
 * list.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;

/** The pages of a document, in order, from its page tree. */
public class PdfPageList
{
	private ArrayList<PdfPage> pages = new ArrayList<PdfPage>();

	PdfPageList(PdfDocument document, PdfDictionary root)
	{
		add(document, root);
	}

	private void add(PdfDocument document, PdfDictionary node)
	{
		PdfObject kids = document.getEntry(node, "Kids");
		// A node without Kids adds no pages.
		if (kids == null)
		{
			return;
		}
		ArrayObject array = (ArrayObject) kids;
		for (int i = 0; i < array.size(); i++)
		{
			PdfDictionary kid = (PdfDictionary) array.get(i).resolve(document.getResolver());
			PdfObject type = document.getEntry(kid, "Type");
			if (type != null && ((NameObject) type).getName().equals("Pages"))
			{
				add(document, kid);
				continue;
			}
			PdfPage page = new PdfPage(document, kid, pages.size());
			// A kid given by reference has its object table entry linked to the new page.
			if (array.get(i) instanceof PdfIndirectRef)
			{
				((PdfIndirectRef) array.get(i)).getObject().page = page;
			}
			pages.add(page);
		}
	}

	public int getSize()
	{
		return pages.size();
	}

	public PdfPage getPdfPage(int index)
	{
		return pages.get(index);
	}
}
