/*
 * Makes PDFs either with pdfbox or by writing the bytes directly, then opens them through open,
 * which passes PdfDocument the offset after the last startxref and the file length. The tests read
 * pages and stream contents through classic and compressed xref data and RC4 encryption, follow a
 * Prev chain of incremental updates, parse each basic object type, decode ASCII85 and reject
 * corrupt Flate data. One test copies filled form fields into a new Document, draws it to a file
 * and reads the values back with pdfbox. The public static open and pdf helpers also build the
 * fixtures of PdfFormFieldTest.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.ListBoxField;
import com.dravomex.dynamicpdf.merger.forms.PdfChoiceField;
import com.dravomex.dynamicpdf.merger.forms.PdfForm;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;
import com.dravomex.dynamicpdf.merger.forms.PdfFormFieldList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Test;

public class PdfDocumentTest
{
	/**
	 * Two pages of text, saved with a classic xref table or with an xref stream and object
	 * streams, encrypted with RC4 for the owner only when asked.
	 */
	private static byte[] textPdf(boolean compressed, boolean encrypted) throws Exception
	{
		PDDocument pd = new PDDocument();
		// Each pass adds one Letter page with its text at 72, 700 in Helvetica 12, so page i holds
		// the Tj string the reading test looks for.
		for (int i = 1; i <= 2; i++)
		{
			PDPage page = new PDPage(PDRectangle.LETTER);
			pd.addPage(page);
			// Each page's content stream is closed before the next page is made and before save.
			PDPageContentStream cs = new PDPageContentStream(pd, page);
			cs.beginText();
			cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
			cs.newLineAtOffset(72, 700);
			cs.showText("Page " + i + " text");
			cs.endText();
			cs.close();
		}
		if (encrypted)
		{
			// The user password is empty, so the file opens without one yet is still encrypted.
			StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", "", new AccessPermission());
			policy.setEncryptionKeyLength(128);
			// With AES turned off and a 128-bit key, pdfbox encrypts with RC4.
			policy.setPreferAES(false);
			pd.protect(policy);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// DEFAULT_COMPRESSION packs objects into object streams with an xref stream, which the
		// /ObjStm check tells apart; NO_COMPRESSION writes a classic xref table.
		pd.save(out, compressed ? CompressParameters.DEFAULT_COMPRESSION : CompressParameters.NO_COMPRESSION);
		pd.close();
		return out.toByteArray();
	}

	/**
	 * Opens the PDF behind PdfParser.findStartXref, whose digits need a hidden charset: from the
	 * offset after the file's last startxref, its objects ending by the end of the file.
	 */
	public static PdfDocument open(byte[] pdf)
	{
		// ISO-8859-1 maps each byte to exactly one char, so indices in text are byte offsets.
		String text = new String(pdf, StandardCharsets.ISO_8859_1);
		// Adding 9 skips the word startxref; the last one is taken so that, after incremental
		// updates, the newest xref is read. Example: startxref, newline, 1234, newline, %%EOF
		// leaves a tail of 1234 followed by the %%EOF line.
		String tail = text.substring(text.lastIndexOf("startxref") + 9).trim();
		// The digits end at the first %, the start of %%EOF; without a % after them indexOf gives
		// -1 and substring throws.
		return new PdfDocument(pdf, Integer.parseInt(tail.substring(0, tail.indexOf('%')).trim()), pdf.length);
	}

	private static String contents(PdfDocument doc, int page)
	{
		// Page indices are zero-based; the cast assumes Contents is a single stream, so a page
		// whose Contents is an array would throw ClassCastException.
		PdfObject contents = doc.getEntry(doc.getPages().getPdfPage(page).getDictionary(), "Contents");
		return new String(((PdfStream) contents).getDecodedBytes(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void readsObjectsThroughXrefTableXrefStreamAndEncryption() throws Exception
	{
		// Variant 0 is uncompressed and unencrypted, 1 uses object streams, 2 is uncompressed with
		// RC4 encryption.
		for (int variant = 0; variant < 3; variant++)
		{
			boolean compressed = variant == 1;
			byte[] pdf = textPdf(compressed, variant == 2);
			// Only variant 1 may contain /ObjStm, which confirms the save mode really changed the
			// file layout.
			assertEquals(compressed, new String(pdf, StandardCharsets.ISO_8859_1).contains("/ObjStm"));
			// the public open reads the tables from offset 0 (the blocked digits) and finds no catalog
			assertNull(new PdfDocument(pdf).getParser().getCatalog());
			PdfDocument doc = open(pdf);
			assertEquals(2, doc.getPages().getSize());
			// The message argument shows the decoded content stream when the check fails.
			assertTrue(contents(doc, 0), contents(doc, 0).contains("(Page 1 text) Tj"));
			assertTrue(contents(doc, 1).contains("(Page 2 text) Tj"));
		}
	}

	/**
	 * Sets up the widget that shows a field on the page and lists it in the page's Annots; for
	 * buttons it also builds a normal appearance dictionary with one stream per named state.
	 */
	private static PDAnnotationWidget widget(PDDocument pd, PDPage page, PDTerminalField field, float x, float y, String... states) throws Exception
	{
		// a field with one widget is its widget; a radio group gets a widget kid per button
		PDAnnotationWidget w = field instanceof PDRadioButton ? new PDAnnotationWidget() : field.getWidgets().get(0);
		// Buttons with states get 16 by 16 rectangles and other fields are 160 wide; the list box
		// is 48 high, the rest 16.
		w.setRectangle(new PDRectangle(x, y, states.length > 0 ? 16 : 160, field instanceof PDListBox ? 48 : 16));
		w.setPage(page);
		// The widget's /Type /Annot is set explicitly.
		w.getCOSObject().setItem(COSName.TYPE, COSName.ANNOT);
		if (field instanceof PDRadioButton)
		{
			// Radio kids are linked to the group through /Parent; setWidgets in formPdf then lists
			// them as the group's kids.
			w.setParent(field);
		}
		// Adding the widget to the page's Annots puts it on the page as well as in the field tree.
		page.getAnnotations().add(w);
		if (states.length > 0)
		{
			COSDictionary n = new COSDictionary();
			// The N dictionary is marked direct, so it is written inline inside /AP, unlike the
			// indirect one PdfFormFieldTest uses.
			n.setDirect(true);
			for (String state : states)
			{
				PDAppearanceStream s = new PDAppearanceStream(pd);
				s.setBBox(new PDRectangle(16, 16));
				OutputStream os = s.getStream().createOutputStream();
				// An Off state gets an empty stream; every other state draws a filled black 10 by
				// 10 square inset by 3.
				os.write(state.equals("Off") ? new byte[0] : "0 g 3 3 10 10 re f".getBytes(StandardCharsets.US_ASCII));
				os.close();
				n.setItem(state, s);
			}
			PDAppearanceDictionary ap = new PDAppearanceDictionary();
			ap.setNormalAppearance(new PDAppearanceEntry(n));
			w.setAppearance(ap);
			// Every button starts in Off; a later setValue switches the appearance state.
			w.setAppearanceState("Off");
		}
		return w;
	}

	/** A form with a text field, a combo box, a list box, a check box and a radio group. */
	private static byte[] formPdf() throws Exception
	{
		PDDocument pd = new PDDocument();
		PDPage page = new PDPage(PDRectangle.LETTER);
		pd.addPage(page);
		PDAcroForm form = new PDAcroForm(pd);
		pd.getDocumentCatalog().setAcroForm(form);
		// The default resources name the fonts Helv and ZaDb, and the default appearance string
		// uses Helv at 12 points.
		PDResources dr = new PDResources();
		dr.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
		dr.put(COSName.getPDFName("ZaDb"), new PDType1Font(Standard14Fonts.FontName.ZAPF_DINGBATS));
		form.setDefaultResources(dr);
		form.setDefaultAppearance("/Helv 12 Tf 0 g");
		PDTextField name = new PDTextField(form);
		name.setPartialName("name");
		// Quadding 1 means centred text.
		name.setQ(1);
		widget(pd, page, name, 72, 700);
		PDComboBox color = new PDComboBox(form);
		color.setPartialName("color");
		color.setOptions(Arrays.asList("Red", "Green", "Blue"));
		widget(pd, page, color, 72, 660);
		PDListBox fruit = new PDListBox(form);
		fruit.setPartialName("fruit");
		fruit.setMultiSelect(true);
		// The export values a, b and c are what the list box stores while Apple, Banana and Cherry
		// are shown; the test later selects b and c by export value.
		fruit.setOptions(Arrays.asList("a", "b", "c"), Arrays.asList("Apple", "Banana", "Cherry"));
		widget(pd, page, fruit, 72, 590);
		PDCheckBox agree = new PDCheckBox(form);
		agree.setPartialName("agree");
		// The check box has the on state Yes besides Off and is left unchecked, so its value reads
		// back as empty.
		widget(pd, page, agree, 72, 560, "Yes", "Off");
		PDRadioButton size = new PDRadioButton(form);
		size.setPartialName("size");
		// Each widget call makes a new kid with its own on state, S or L, and setWidgets installs
		// both under the radio group.
		size.setWidgets(Arrays.asList(widget(pd, page, size, 72, 530, "S", "Off"), widget(pd, page, size, 100, 530, "L", "Off")));
		// The fields join the form's field list before any value is set.
		form.getFields().addAll(Arrays.<PDField>asList(name, color, fruit, agree, size));
		name.setValue("old");
		color.setValue("Green");
		// Selecting S marks the first radio widget; agree and fruit stay unset.
		size.setValue("S");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pd.save(out);
		pd.close();
		return out.toByteArray();
	}

	@Test
	public void carriesFilledFormFieldsIntoANewDocument() throws Exception
	{
		// The form is read through open, since the public constructor finds no catalog in these
		// files.
		PdfForm form = open(formPdf()).getForm();
		PdfFormFieldList fields = form.getFields();
		// Five top-level fields: the radio's two widgets are its children, not fields of their
		// own.
		assertEquals(5, fields.getSize());
		assertEquals("old", fields.getPdfFormField("name").getValue());
		assertEquals("Green", fields.getPdfFormField("color").getValue());
		// The unchecked box reads as an empty string, not Off.
		assertEquals("", fields.getPdfFormField("agree").getValue());
		assertEquals("S", fields.getPdfFormField("size").getValue());

		Document doc = new Document();
		doc.getPages().add(new Page(PageSize.LETTER, PageOrientation.PORTRAIT));
		String[] names = {"name", "color", "fruit", "agree", "size"};
		// A null value marks the multi-select list box, which is set through setValues with export
		// values instead of setValue.
		String[] values = {"Ada", "Blue", null, "Yes", "L"};
		for (int i = 0; i < names.length; i++)
		{
			PdfFormField field = fields.getPdfFormField(names[i]);
			// addFormField copies each read field into the new document's form on page index 0 and
			// returns the new field.
			FormField out = field.addFormField(doc.getForm().getFields(), doc, 0);
			if (field.hasChildFields())
			{
				// the radio group's widgets go on the page; the group itself holds the value
				for (int k = 0; k < field.getChildFields().getSize(); k++)
				{
					out = field.getChildFields().getPdfFormField(k).addFormField(doc.getForm().getFields(), doc, 0);
				}
				// After the children are added, out is the last child's field; getParent gives the
				// group, where the value is set.
				out = out.getParent();
			}
			if (values[i] != null)
			{
				out.setValue(values[i]);
			}
			else
			{
				((ListBoxField) out).setValues(new String[] {"b", "c"});
			}
		}
		// applySettings runs only after every field has been added, with null as its second
		// argument.
		form.applySettings(doc, null);
		File file = File.createTempFile("merged", ".pdf");
		// The temporary file is deleted when the JVM exits; a copy stays in
		// target/merged-form.pdf, replacing any earlier one.
		file.deleteOnExit();
		doc.draw(file.getPath());
		Files.copy(file.toPath(), new File("target/merged-form.pdf").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);

		PDAcroForm read = Loader.loadPDF(file).getDocumentCatalog().getAcroForm();
		assertEquals("Ada", read.getField("name").getValueAsString());
		// pdfbox reports choice values as a list, hence the brackets around Blue and around b, c.
		assertEquals("[Blue]", read.getField("color").getValueAsString());
		assertEquals("[b, c]", read.getField("fruit").getValueAsString());
		assertEquals("Yes", read.getField("agree").getValueAsString());
		// The radio value is read as the /V name directly.
		assertEquals("L", read.getField("size").getCOSObject().getNameAsString(COSName.V));
	}
	/**
	 * A PDF of sections: each maps object numbers to bodies and gets an xref table, one
	 * subsection a run of numbers, and a trailer with Prev after the first. offsets[n] and
	 * xrefs[k] receive where object n and section k start.
	 */
	public static byte[] pdf(java.util.List<java.util.TreeMap<Integer, String>> sections, int[] offsets, int[] xrefs)
	{
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		for (int k = 0; k < sections.size(); k++)
		{
			StringBuilder xref = new StringBuilder();
			// With runStart -1 and runLength 0, the first key can never continue a run, so it
			// always opens the first subsection.
			int runStart = -1;
			int runLength = 0;
			StringBuilder run = new StringBuilder();
			for (java.util.Map.Entry<Integer, String> e : sections.get(k).entrySet())
			{
				// Offsets are char counts, which equal byte offsets because every char is written
				// back as one ISO-8859-1 byte.
				offsets[e.getKey()] = out.length();
				out.append(e.getKey()).append(" 0 obj\n").append(e.getValue()).append("\nendobj\n");
				// A key that does not follow the run flushes it as a subsection header (start and
				// count) plus its entries. Example: keys 1, 2, 3, 4, 6, 7 give subsections 1 4 and
				// 6 2.
				if (e.getKey() != runStart + runLength)
				{
					xref.append(runLength > 0 ? runStart + " " + runLength + "\n" + run : "");
					run.setLength(0);
					runStart = e.getKey();
					runLength = 0;
				}
				// Each entry takes 20 bytes: a ten-digit offset, generation 00000, n, then a space
				// and a newline.
				run.append(String.format("%010d 00000 n \n", offsets[e.getKey()]));
				runLength++;
			}
			// The xref offset is recorded before the table is written, so startxref and a later
			// Prev point at the word xref.
			xrefs[k] = out.length();
			// Object 0 is always a free entry in its own subsection 0 1; the run still open when
			// the loop ends is written last.
			out.append("xref\n0 1\n0000000000 65535 f \n").append(xref).append(runStart + " " + runLength + "\n" + run);
			// Size is fixed at 20, matching the 20-slot offsets arrays callers pass; each section
			// repeats startxref and %%EOF, so open finds the newest one.
			out.append("trailer\n<</Size 20 /Root 1 0 R").append(k > 0 ? " /Prev " + xrefs[k - 1] : "").append(">>\nstartxref\n" + xrefs[k] + "\n%%EOF\n");
		}
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	public void xrefSubsectionsPrevChainsAndStreamLengths() throws Exception
	{
		// The first section's keys 1 to 4 and 6 to 7 give two subsections, with object 5 left out.
		java.util.TreeMap<Integer, String> first = new java.util.TreeMap<Integer, String>();
		first.put(1, "<</Type /Catalog /Pages 2 0 R>>");
		first.put(2, "<</Type /Pages /Kids [] /Count 0>>");
		first.put(3, "(old)");
		// Length 999 runs past endstream, so only the start of the decoded bytes is checked.
		first.put(4, "<</Length 999>>\nstream\nhello\nendstream");
		// Length is an indirect reference to object 7, whose value 5 is exactly the length of
		// hello.
		first.put(6, "<</Length 7 0 R>>\nstream\nhello\nendstream");
		first.put(7, "5");
		java.util.TreeMap<Integer, String> update = new java.util.TreeMap<Integer, String>();
		// The update replaces object 3 and adds object 9, an array with one value of each basic
		// type and a reference.
		update.put(3, "(new)");
		update.put(9, "[1 2.5 /N (x\\)y) <4142> true null 7 0 R]");
		int[] offsets = new int[20];
		int[] xrefs = new int[2];
		byte[] pdf = pdf(Arrays.asList(first, update), offsets, xrefs);

		PdfDocument doc = open(pdf);
		// The update's (new) wins over (old) because its xref is read first.
		assertEquals("new", ((PdfTextValue) doc.getObject(3)).getText());
		assertTrue(new String(((PdfStream) doc.getObject(4)).getDecodedBytes(), StandardCharsets.ISO_8859_1).startsWith("hello"));
		assertEquals("hello", new String(((PdfStream) doc.getObject(6)).getDecodedBytes(), StandardCharsets.ISO_8859_1));
		ArrayObject array = (ArrayObject) doc.getObject(9);
		assertEquals(2.5f, ((RealObject) array.get(1)).getValue(), 0);
		// The Java string holds a PDF literal with a backslash-escaped close parenthesis, which
		// the parser must unescape.
		assertEquals("x)y", ((PdfTextValue) array.get(3)).getText());
		assertEquals("AB", ((PdfTextValue) array.get(4)).getText());
		// Index 5 is true and index 6 is null.
		assertTrue(array.get(6) instanceof PdfNull);
		// Index 7 stays a reference until it is resolved through the document's resolver.
		assertEquals(5, ((IntObject) array.get(7).resolve(doc.getResolver())).getValue());

		// the update's subsections, then the first section through Prev
		PdfParser parser = doc.getParser();
		assertEquals(offsets[3], ((XrefEntry) parser.getIndirectObject(3)).getOffset());
		// Object 3's offset lies after the first xref, so its entry came from the update.
		assertTrue(offsets[3] > xrefs[0]);
		assertEquals(offsets[9], ((XrefEntry) parser.getIndirectObject(9)).getOffset());
		assertEquals(offsets[1], ((XrefEntry) parser.getIndirectObject(1)).getOffset());
		assertEquals(offsets[7], ((XrefEntry) parser.getIndirectObject(7)).getOffset());
		// Object 5 appears in neither table, so it has no entry.
		assertEquals(null, parser.getIndirectObject(5));
		// The catalog comes from the trailer's /Root 1 0 R.
		assertEquals(1, parser.getCatalog().getObjectNumber());
	}

	/**
	 * The 20-second timeout fails the test if decoding loops instead of ending.
	 */
	@Test(timeout = 20000)
	public void decodesAscii85ZeroGroupsAndStopsAtCorruptFlate() throws Exception
	{
		// 4000 zero bytes deflated to a few dozen, their checksum spoilt: inflating fails at the end
		java.util.zip.Deflater deflater = new java.util.zip.Deflater();
		deflater.setInput(new byte[4000]);
		deflater.finish();
		byte[] z = new byte[100];
		// copyOf trims the 100-byte buffer to the count deflate reports; the output must fit in
		// 100 bytes for the checksum to be complete.
		z = Arrays.copyOf(z, deflater.deflate(z));
		// Flipping the low bit of the last byte spoils the trailing zlib Adler-32 checksum, while
		// the compressed data before it stays readable.
		z[z.length - 1] ^= 1;
		java.util.TreeMap<Integer, String> objects = new java.util.TreeMap<Integer, String>();
		objects.put(1, "<</Type /Catalog /Pages 2 0 R>>");
		objects.put(2, "<</Type /Pages /Kids [] /Count 0>>");
		// Length 13 is exactly the characters of 87cURzzzzzz~>: a five-character group giving four
		// bytes, six z each standing for four zero bytes (24 in all), and ~> to end the data.
		objects.put(3, "<</Length 13 /Filter /ASCII85Decode>>\nstream\n87cURzzzzzz~>\nendstream");
		// The deflated bytes go in as ISO-8859-1 chars, so pdf turns each back into the same byte;
		// Length is their count.
		objects.put(4, "<</Length " + z.length + " /Filter /FlateDecode>>\nstream\n" + new String(z, StandardCharsets.ISO_8859_1) + "\nendstream");
		PdfDocument doc = open(pdf(Arrays.asList(objects), new int[20], new int[1]));
		// Four bytes from the group come first, then 24 zero chars from the z groups.
		assertEquals("Hell" + new String(new char[24]), new String(((PdfStream) doc.getObject(3)).getDecodedBytes(), StandardCharsets.ISO_8859_1));
		// A bad checksum must throw MergerException rather than return partial data.
		assertThrows(MergerException.class, () -> ((PdfStream) doc.getObject(4)).getDecodedBytes());
	}
}
