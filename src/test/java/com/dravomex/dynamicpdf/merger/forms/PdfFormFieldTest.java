/*
 * Builds one hand-written form PDF with PdfDocumentTest.pdf and open, then checks what the read
 * fields report. Kids take Ff, Q, DA and DR from their parent or from the AcroForm, and choice
 * options are matched by export value. Radio states are indices into Opt. The tests also cover
 * dotted-name lookup, where a widget places a page element, appearances reached through an
 * indirect dictionary, and signature flags copied to a new Document.
 */
package com.dravomex.dynamicpdf.merger.forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.PdfDocumentTest;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;

import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Test;

public class PdfFormFieldTest
{
	private static PdfForm form()
	{
		TreeMap<Integer, String> o = new TreeMap<Integer, String>();
		o.put(1, "<</Type /Catalog /Pages 2 0 R /AcroForm 3 0 R>>");
		o.put(2, "<</Type /Pages /Kids [4 0 R] /Count 1>>");
		// The form-level DA, DR and Q 1 are what kids with none of their own, such as plain's
		// widget, fall back to; SigFlags 3 is later copied to the new document.
		o.put(3, "<</Fields [5 0 R 7 0 R 9 0 R 10 0 R 15 0 R] /DA (/Helv 10 Tf 0 g) /DR <</Font <</Helv 11 0 R>> >> /Q 1 /SigFlags 3>>");
		o.put(4, "<</Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Annots [6 0 R 8 0 R 9 0 R 12 0 R 13 0 R]>>");
		// a text field whose widget kid inherits Ff, Q, DA and DR; a second kid inherits the form's
		o.put(5, "<</FT /Tx /T (addr) /Ff 4096 /Q 2 /DA (/Helv 8 Tf 0 g) /DR <</Font <</Helv 11 0 R>> >> /Kids [6 0 R]>>");
		// Widget 6 names its page through /P; widget 8 has no /P, yet the test expects page 1 for
		// it as well.
		o.put(6, "<</Type /Annot /Subtype /Widget /Parent 5 0 R /P 4 0 R /Rect [10 10 110 30]>>");
		o.put(7, "<</FT /Tx /T (plain) /Kids [8 0 R]>>");
		o.put(8, "<</Type /Annot /Subtype /Widget /Parent 7 0 R /Rect [10 40 110 60]>>");
		// pick is a field and a widget in one dictionary; Ff 131072 is the combo flag, and Opt
		// mixes export and display pairs with the plain string c.
		o.put(9, "<</FT /Ch /T (pick) /Ff 131072 /Opt [[(a) (Apple)] [(b) (Banana)] (c)] /V (b) /Type /Annot /Subtype /Widget /Rect [10 70 110 90]>>");
		// radio states named by index into Opt
		o.put(10, "<</FT /Btn /T (size) /Ff 49152 /Opt [(Small) (Large)] /V /1 /Kids [12 0 R 13 0 R]>>");
		o.put(11, "<</Type /Font /Subtype /Type1 /BaseFont /Helvetica>>");
		// Ff 49152 on field 10 sets the radio and no-toggle-to-off flags; widget 12 has on state 0
		// and is off, widget 13 has on state 1 and is on, matching /V /1.
		o.put(12, "<</Type /Annot /Subtype /Widget /Parent 10 0 R /AS /Off /AP <</N <</Off 14 0 R /0 14 0 R>> >> /Rect [10 100 30 120]>>");
		o.put(13, "<</Type /Annot /Subtype /Widget /Parent 10 0 R /AS /1 /AP <</N <</1 14 0 R /Off 14 0 R>> >> /Rect [40 100 60 120]>>");
		// Object 14 is an empty appearance stream shared by every state.
		o.put(14, "<</Length 0>>\nstream\n\nendstream");
		// a check box whose normal appearances are an indirect dictionary
		o.put(15, "<</FT /Btn /T (agree) /Type /Annot /Subtype /Widget /Rect [10 130 30 150] /AS /Off /AP <</N 16 0 R>> >>");
		o.put(16, "<</Off 14 0 R /Yes 14 0 R>>");
		// pdf needs offset slots for object numbers up to 16, so 20 are passed; the single section
		// needs one xref slot.
		return PdfDocumentTest.open(PdfDocumentTest.pdf(Arrays.asList(o), new int[20], new int[1])).getForm();
	}

	@Test
	public void kidsInheritDaDrQAndFlags()
	{
		PdfForm form = form();
		PdfFormField addr = form.getFields().getPdfFormField("addr");
		PdfFormField widget = addr.getChildFields().getPdfFormField(0);
		// Ff 4096, the multiline bit, and Q 2, right alignment, come from the parent addr.
		assertSame(FormFieldFlags.MULTILINE, widget.getFlags());
		assertSame(FormFieldAlign.RIGHT, widget.getFormFieldAlign());
		assertEquals("/Helv 8 Tf 0 g", widget.getDefaultAppearance().getText());
		// assertSame: the kid returns the parent's resource object itself, not an equal copy.
		assertSame(addr.getResource(), widget.getResource());
		// The widget has no /T, so its full name is the parent's.
		assertEquals("addr", widget.getFullName());
		assertEquals(1, widget.getOriginalPageNumber());

		PdfFormField plain = form.getFields().getPdfFormField("plain").getChildFields().getPdfFormField(0);
		assertSame(FormFieldFlags.NONE, plain.getFlags());
		// plain sets no Q, so the form's Q 1 gives CENTER.
		assertSame(FormFieldAlign.CENTER, plain.getFormFieldAlign());
		assertEquals("/Helv 10 Tf 0 g", plain.getDefaultAppearance().getText());
		assertSame(form.getResource(), plain.getResource());
		assertEquals(1, plain.getOriginalPageNumber());
		// Width is 110 - 10 from widget 8's Rect.
		assertEquals(100f, plain.getWidth(), 0);
	}

	@Test
	public void choiceOptionsAndRadioStates()
	{
		PdfForm form = form();
		PdfChoiceField pick = (PdfChoiceField) form.getFields().getPdfFormField("pick");
		assertEquals("b", pick.getValue());
		// findValueObject matches export values only: b is found, but its display name Banana is
		// not.
		assertEquals("b", pick.findValueObject("b").getText());
		assertNull(pick.findValueObject("Banana"));
		// findOptions returns matches in the order asked, each with its index into Opt: c is 2 and
		// a is 0; an unknown value yields an empty array.
		ChoiceOption[] options = pick.findOptions(new String[] {"c", "a"});
		assertEquals(2, options[0].getIndex());
		assertEquals(0, options[1].getIndex());
		assertEquals(0, pick.findOptions(new String[] {"z"}).length);

		Document doc = new Document();
		FormField combo = pick.addFormField(doc.getForm().getFields(), doc, 0);
		// The copied combo keeps a value outside its options.
		combo.setValue("Other");
		assertEquals("Other", combo.getValue());
		combo.setValue("a");
		assertEquals("a", combo.getValue());

		PdfButtonField size = (PdfButtonField) form.getFields().getPdfFormField("size");
		// /V /1 indexes Opt, giving Large.
		assertEquals("Large", size.getValue());
		// Here getSelectedValues returns both Opt names, in Opt order.
		assertArrayEquals(new String[] {"Small", "Large"}, size.getSelectedValues());
		// Small is Opt index 0, so the widget found is the one whose appearance key is 0.
		assertEquals("0", size.findWidget("Small").getKey().getName());
		assertNull(size.findWidget("Medium"));
		FormField radio = size.addFormField(doc.getForm().getFields(), doc, 0);
		assertEquals("Large", radio.getValue());
		radio.setValue("Small");
		assertEquals("Small", radio.getValue());
		// An unknown state leaves the radio with an empty value.
		radio.setValue("Medium");
		assertEquals("", radio.getValue());
	}

	/** A page element with a position and no size. */
	static class Point extends PageElement implements ICoordinate
	{
		/**
		 * The coordinates hold whatever positionPageElement sets; draw writes nothing.
		 */
		float x, y;
		public float getX() { return x; }
		public float getY() { return y; }
		public void setX(float x) { this.x = x; }
		public void setY(float y) { this.y = y; }
		public void draw(PageWriter writer) { }
	}

	@Test
	public void dottedNamesPointsIndirectAppearancesAndSignatureFlags()
	{
		PdfForm form = form();
		// A dotted name resolves only through kids: none is not a field, and pick has no children.
		assertNull(form.getFields().getPdfFormField("none.x"));
		assertNull(form.getFields().getPdfFormField("pick.x"));

		Point point = new Point();
		// Widget 8's Rect [10 40 110 60] on a 792-high Letter page: x is the left edge 10 minus
		// 50, giving -40, and y is 792 minus the top 60 minus 50, giving 682, measured down from
		// the top.
		form.getFields().getPdfFormField("plain").getChildFields().getPdfFormField(0)
			.positionPageElement(point, new Page(PageSize.LETTER, PageOrientation.PORTRAIT));
		assertEquals(10 - 50, point.getX(), 0);
		assertEquals(792 - 60 - 50, point.getY(), 0);

		// Yes is found even though N is given as 16 0 R, an indirect dictionary.
		assertEquals("Yes", ((PdfButtonField) form.getFields().getPdfFormField("agree")).findWidget("Yes").getKey().getName());

		Document doc = new Document();
		form.applySettings(doc, null);
		// SigFlags 3 from the AcroForm reaches the new document's form.
		assertEquals(3, doc.getForm().getSignatureFlags().getValue());
	}
}
