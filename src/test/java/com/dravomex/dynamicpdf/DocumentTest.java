/*
 * Builds documents, writes each one to a temporary file and reads it back with pdfbox to check
 * what Document.draw produced. The lines helper collects the glyph positions of each text run. The
 * tests use those positions to check where labels sit, how they are aligned, how they wrap and how
 * they are centred vertically. Other tests check media boxes and document information, and check
 * the watermark text expected on each page after a key is rejected. Positions read back use
 * pdfbox's adjusted space, with x from the left and y down from the page top, so they compare
 * directly with element positions plus margins.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravomex.dynamicpdf.licensing.Manager;
import com.dravomex.dynamicpdf.pageelements.Label;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Document.draw read back with pdfbox. */
public class DocumentTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Text and glyph positions of each line, in PDF space with y down from the page top. */
	private static List<List<TextPosition>> lines(PDDocument pdf) throws Exception
	{
		// The anonymous stripper overrides writeString, so each call stores one run's positions
		// instead of writing text. The list is final so the inner class can add to it.
		final List<List<TextPosition>> lines = new ArrayList<List<TextPosition>>();
		PDFTextStripper stripper = new PDFTextStripper()
		{
			protected void writeString(String text, List<TextPosition> positions)
			{
				lines.add(positions);
			}
		};
		stripper.getText(pdf);
		return lines;
	}

	private static String text(List<TextPosition> line)
	{
		StringBuilder sb = new StringBuilder();
		for (TextPosition p : line)
		{
			sb.append(p.getUnicode());
		}
		return sb.toString();
	}

	private PDDocument write(Document doc) throws Exception
	{
		// TemporaryFolder removes the file after the test, and the caller closes the returned
		// PDDocument.
		File file = tmp.newFile();
		doc.draw(file.getPath());
		return Loader.loadPDF(file);
	}

	@Test
	public void labelsAreAlignedInTheirBoxAndEscaped() throws Exception
	{
		Document doc = new Document();
		Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT);
		PageDimensions pd = new PageDimensions(PageSize.A4, PageOrientation.PORTRAIT);
		pd.setLeftMargin(36);
		pd.setTopMargin(36);
		page.setDimensions(pd);
		String[] texts = {"Left (1) \\", "Centre", "Right"};
		TextAlign[] aligns = {TextAlign.LEFT, TextAlign.CENTER, TextAlign.RIGHT};
		for (int i = 0; i < 3; i++)
		{
			Label l = new Label(texts[i], 100, 20 * i, 200, 12);
			l.setAlign(aligns[i]);
			l.setFontSize(10);
			page.getElements().add(l);
		}
		Label centred = new Label("Middle", 0, 100, 100, 40);
		centred.setVAlign(VAlign.CENTER);
		page.getElements().add(centred);
		page.getElements().add(new Label("one two three four five six", 0, 200, 60, 30));
		doc.getPages().add(page);

		PDDocument pdf = write(doc);
		List<List<TextPosition>> lines = lines(pdf);
		// The box edges in page space are the left margin of 36 plus the label x of 100, then 200
		// further for the label width.
		float boxLeft = 36 + 100;
		float boxRight = boxLeft + 200;
		List<TextPosition> left = lines.get(0);
		List<TextPosition> centre = lines.get(1);
		List<TextPosition> right = lines.get(2);
		assertEquals(texts[0], text(left));
		assertEquals(boxLeft, left.get(0).getXDirAdj(), 0.5);
		float centreStart = centre.get(0).getXDirAdj();
		TextPosition centreLast = centre.get(centre.size() - 1);
		float centreEnd = centreLast.getXDirAdj() + centreLast.getWidthDirAdj();
		// A centred run's start and end add up to twice the box middle: 136 + 336 = 472, so start
		// + end must be 472 within half a point.
		assertEquals(boxLeft + boxRight, centreStart + centreEnd, 0.5);
		TextPosition rightLast = right.get(right.size() - 1);
		assertEquals(boxRight, rightLast.getXDirAdj() + rightLast.getWidthDirAdj(), 0.5);
		// one line per label, 20 apart, the first baseline inside the top margin
		assertEquals(20, centre.get(0).getYDirAdj() - left.get(0).getYDirAdj(), 0.01);
		// The first label sits at y 0 inside the top margin of 36, and its baseline must fall
		// before 36 + 12, the label height.
		assertTrue(left.get(0).getYDirAdj() > 36 && left.get(0).getYDirAdj() < 48);
		// vertically centred: the baseline a little below the box middle (36 + 100 + 20)
		float middle = lines.get(3).get(0).getYDirAdj();
		assertTrue(middle > 156 && middle < 163);
		// wrapped at spaces to the width; lines past the height are dropped
		assertEquals("one two", text(lines.get(4)));
		assertEquals("three four", text(lines.get(5)));
		// The count of seven pins down how many lines of the 30-point-high wrapped label remain,
		// on top of the four single-line labels.
		assertEquals(7, lines.size());
		pdf.close();
	}

	@Test
	public void pageSizeOrientationAndInfo() throws Exception
	{
		Document doc = new Document();
		doc.setCreator("Creator A");
		doc.setAuthor("Author (B)");
		// A Devanagari character in the title checks that a non-Latin information string is
		// written so pdfbox reads it back unchanged, as the parenthesis in the author checks
		// escaping.
		doc.setTitle("Title \u0939");
		doc.getPages().add(new Page(PageSize.A4, PageOrientation.PORTRAIT));
		doc.getPages().add(new Page(PageSize.LETTER, PageOrientation.LANDSCAPE));
		PDDocument pdf = write(doc);
		assertEquals(2, pdf.getNumberOfPages());
		PDRectangle a4 = pdf.getPage(0).getMediaBox();
		PDRectangle letter = pdf.getPage(1).getMediaBox();
		// A4 is 595 by 842 points. The landscape letter page swaps 612 by 792, so its width is 792
		// and its height 612.
		assertEquals(595, a4.getWidth(), 0);
		assertEquals(842, a4.getHeight(), 0);
		assertEquals(792, letter.getWidth(), 0);
		assertEquals(612, letter.getHeight(), 0);
		assertEquals("Creator A", pdf.getDocumentInformation().getCreator());
		assertEquals("Author (B)", pdf.getDocumentInformation().getAuthor());
		assertEquals("Title \u0939", pdf.getDocumentInformation().getTitle());
		pdf.close();
	}

	@Test
	public void unlicensedOutputIsMarkedOnEveryPage() throws Exception
	{
		try
		{
			// A malformed key must be rejected with GeneratorException, and the document below is
			// then drawn without a valid key from this test.
			Manager.addLicense("not a key");
			fail();
		}
		catch (GeneratorException e)
		{
			// a key must be 100 characters
		}
		Document doc = new Document();
		doc.getPages().add(new Page(PageSize.A4, PageOrientation.PORTRAIT));
		doc.getPages().add(new Page(PageSize.A5, PageOrientation.PORTRAIT));
		PDDocument pdf = write(doc);
		// The expected mark is derived from the document's id, and it must be the only text run on
		// each of the two pages.
		String mark = Manager.getWatermarkCodesText(doc.id);
		List<List<TextPosition>> lines = lines(pdf);
		assertEquals(2, lines.size());
		for (int i = 0; i < 2; i++)
		{
			assertEquals(mark, text(lines.get(i)));
			// along the bottom edge of the page
			float bottom = pdf.getPage(i).getMediaBox().getHeight();
			// With y measured down from the top, a baseline within 12 points of the media box
			// height puts the mark along the bottom edge.
			assertTrue(lines.get(i).get(0).getYDirAdj() > bottom - 12);
		}
		pdf.close();
	}
}
