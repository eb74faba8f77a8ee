package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.forms.Form;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.licensing.Manager;
import com.dravomex.dynamicpdf.pageelements.Label;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A PDF document: its pages and document information. draw writes it as a PDF file. Unless the
 * licence manager holds a licence for the product, every page is marked with the watermark codes
 * the manager builds for the document.
 */
public class Document
{
	// LicenseFlags.FLAG_PRODUCT: what writing a document needs
	private static final int PRODUCT_LICENSE = 1;
	private static int documentCount;

	final int id;
	private final List<Page> pages = new ArrayList<Page>();
	private Form form;
	private String creator;
	private String author;
	private String title;

	public Document()
	{
		synchronized (Document.class)
		{
			id = ++documentCount;
		}
	}

	public static int getMajorVersion()
	{
		return 1;
	}

	public static int getMinorVersion()
	{
		return 0;
	}

	public static byte getBuildNumber()
	{
		return 1;
	}

	public List<Page> getPages()
	{
		return pages;
	}

	public Form getForm()
	{
		if (form == null)
		{
			form = new Form();
		}
		return form;
	}

	public void setCreator(String creator)
	{
		this.creator = creator;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void draw(String filePath) throws IOException
	{
		FileOutputStream out = new FileOutputStream(filePath);
		try
		{
			out.write(draw());
		}
		finally
		{
			out.close();
		}
	}

	private byte[] draw()
	{
		DocumentWriter writer = new DocumentWriter(this);
		int catalog = writer.reserve(3);
		int[] pageObjects = new int[pages.size()];
		for (int i = 0; i < pageObjects.length; i++)
		{
			pageObjects[i] = writer.reserve(2);
		}
		writer.setPageObjects(pageObjects);
		String mark = isLicensed() ? null : getEvaluationMark();

		// the contents first: form fields placed on the pages join the form before the catalog
		PageWriter[] contents = new PageWriter[pageObjects.length];
		for (int i = 0; i < pageObjects.length; i++)
		{
			PageDimensions dimensions = pages.get(i).getDimensions();
			PageWriter content = new PageWriter(writer, dimensions);
			content.setPageIndex(i);
			pages.get(i).getElements().draw(content);
			if (form != null)
			{
				form.addAnnotations(content, writer);
			}
			if (mark != null)
			{
				// in the bottom margin, along the bottom edge
				Dimensions edge = dimensions.getEdge();
				new Label(mark, 4 - dimensions.getLeftMargin(), edge.getHeight() - dimensions.getTopMargin() - 12,
						edge.getWidth() - 8, 12, Font.getHelvetica(), 8).draw(content);
			}
			content.setGraphicsMode();
			contents[i] = content;
		}

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName("Catalog");
		writer.writeName("Pages");
		writer.writeReference(catalog + 1);
		if (form != null && form.getFields().size() > 0)
		{
			writer.writeName("AcroForm");
			writer.writeReference(writer.getResources().add(form));
		}
		writer.writeDictionaryClose();
		writer.writeEndObject();

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName("Pages");
		writer.writeName("Kids");
		writer.writeArrayOpen();
		for (int number : pageObjects)
		{
			writer.writeReference(number);
		}
		writer.writeArrayClose();
		writer.writeName("Count");
		writer.writeNumber(pageObjects.length);
		writer.writeDictionaryClose();
		writer.writeEndObject();

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writeInfo(writer, "Creator", creator);
		writeInfo(writer, "Author", author);
		writeInfo(writer, "Title", title);
		writer.writeDictionaryClose();
		writer.writeEndObject();

		for (int i = 0; i < pageObjects.length; i++)
		{
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName(Resource.text_Type);
			writer.writeName("Page");
			writer.writeName("Parent");
			writer.writeReference(catalog + 1);
			pages.get(i).getDimensions().drawBoxes(writer);
			writer.writeName("Resources");
			contents[i].drawResources(writer);
			writer.writeName("Contents");
			writer.writeReference(pageObjects[i] + 1);
			contents[i].drawAnnotations(writer);
			writer.writeDictionaryClose();
			writer.writeEndObject();
			contents[i].draw(writer);
		}
		return writer.finish(catalog, catalog + 2);
	}

	/** Whether the manager holds the licence the document needs, and the one its form asks for. */
	private boolean isLicensed()
	{
		int formLicense = form == null ? 0 : form.getRequiredLicense();
		return Manager.isProductLicensed(PRODUCT_LICENSE) && (formLicense == 0 || Manager.isProductLicensed(formLicense));
	}

	/** The manager's watermark codes and, when it can build them, its watermark data. */
	private String getEvaluationMark()
	{
		String mark = Manager.getWatermarkCodesText(id);
		try
		{
			return mark + " " + Manager.getWatermarkData(id);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// the data is masked with the manager's key, which is hidden (empty) here
			return mark;
		}
	}

	private static void writeInfo(DocumentWriter writer, String key, String value)
	{
		if (value != null)
		{
			writer.writeName(key);
			writer.writeText(value);
		}
	}
}
