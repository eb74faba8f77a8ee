/*
 * Places form elements on a letter page, draws the document to a temporary file and reads the
 * AcroForm back with pdfbox. pageWithEachField builds one field of each kind, while drawFile and
 * draw build a page from the elements they are given. appearance returns a widget's normal
 * appearance stream as text, so tests can search it for content operators such as Tj and m. The
 * tests check values, options, flags, widget rectangles and appearance layout, and they render the
 * page to see where a signature image lands. Pixels supplies a tiny image object written directly
 * through DocumentWriter.
 */
package com.dravomex.dynamicpdf.forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.*;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.pageelements.forms.*;
import com.dravomex.dynamicpdf.pageelements.forms.TextField;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.*;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Form fields placed on a page, drawn, read back with pdfbox. */
public class FormsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 2 by 2 pixel RGB image. */
	public static class Pixels extends ImageData
	{
		public int getWidth()
		{
			return 2;
		}

		public int getHeight()
		{
			return 2;
		}

		/**
		 * Writes a complete image object: a dictionary followed by the raw samples. The samples
		 * run red and green on the top row, then blue and yellow on the bottom, and the Length of
		 * 12 is 2 × 2 pixels × 3 bytes.
		 */
		public void draw(DocumentWriter writer)
		{
			byte[] rgb = {-1, 0, 0, 0, -1, 0, 0, 0, -1, -1, -1, 0};
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			// The names alternate as key and value, so this loop writes /Subtype /Image
			// /ColorSpace /DeviceRGB.
			for (String name : new String[] {"Subtype", "Image", "ColorSpace", "DeviceRGB"})
			{
				writer.writeName(name);
			}
			for (String entry : new String[] {"Width", "Height", "BitsPerComponent", "Length"})
			{
				writer.writeName(entry);
				// Width and Height get 2, BitsPerComponent gets 8 and Length gets 12.
				writer.writeNumber(entry.equals("Length") ? 12 : entry.equals("BitsPerComponent") ? 8 : 2);
			}
			writer.writeDictionaryClose();
			writer.writeStream(rgb, rgb.length);
			writer.writeEndObject();
		}
	}

	/**
	 * Places the fields at y 0 to 250 so no widgets overlap. The two radio buttons share the name
	 * gender, which makes one field with two widgets, so seven field names give eight widgets.
	 */
	static Page pageWithEachField()
	{
		Page page = new Page(PageSize.LETTER, PageOrientation.PORTRAIT);
		TextField text = new TextField("name", 0, 0, 200, 24);
		text.setDefaultValue("Ravi Kumar");
		page.getElements().add(text);
		ComboBox combo = new ComboBox("city", 0, 40, 200, 24);
		for (String city : new String[] {"Delhi", "Pune", "Agra"})
		{
			combo.addItem(city);
		}
		combo.setDefaultChoice("Pune");
		page.getElements().add(combo);
		ListBox list = new ListBox("sign", 0, 80, 200, 60);
		for (String sign : new String[] {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo"})
		{
			list.addItem(sign);
		}
		list.setDefaultChoice("Leo");
		page.getElements().add(list);
		CheckBox check = new CheckBox("agree", 0, 160, 20, 20);
		check.setDefaultChecked(true);
		page.getElements().add(check);
		RadioButton male = new RadioButton("gender", "M", 40, 160, 20, 20);
		RadioButton female = new RadioButton("gender", "F", 80, 160, 20, 20);
		female.setDefaultChecked(true);
		page.getElements().add(male);
		page.getElements().add(female);
		Button button = new Button("send", 0, 200, 100, 30);
		button.setLabel("Send");
		button.setBehavior(new PushBehavior("Sending", null));
		button.setBackgroundColor(new RgbColor(0.8f, 0.8f, 1));
		page.getElements().add(button);
		Signature signature = new Signature("signed", 0, 250, 300, 80);
		signature.getLeftPanel().setImageData(new Pixels());
		signature.getRightPanel().setText("Signed by Ravi Kumar");
		page.getElements().add(signature);
		return page;
	}

	@Test
	public void eachFieldKindIsWrittenWithItsAppearance() throws Exception
	{
		Document doc = new Document();
		doc.getPages().add(pageWithEachField());
		File file = tmp.newFile("forms.pdf");
		doc.draw(file.getPath());
		PDDocument pdf = Loader.loadPDF(file);
		PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
		assertEquals("Ravi Kumar", ((PDTextField) form.getField("name")).getValue());
		PDComboBox combo = (PDComboBox) form.getField("city");
		assertEquals(Arrays.asList("Delhi", "Pune", "Agra"), combo.getOptions());
		assertEquals(Arrays.asList("Pune"), combo.getValue());
		PDListBox list = (PDListBox) form.getField("sign");
		assertEquals(Arrays.asList("Leo"), list.getValue());
		// Leo is the fifth item, which is index 4 counting from zero.
		assertEquals(Arrays.asList(4), list.getSelectedOptionsIndex());
		// the off state's name is hidden (empty), so pdfbox cannot tell the on state: read V
		assertEquals("Yes", ((PDCheckBox) form.getField("agree")).getValue());
		PDRadioButton radio = (PDRadioButton) form.getField("gender");
		assertEquals("F", radio.getValue());
		assertEquals(2, radio.getWidgets().size());
		assertTrue(form.getField("send") instanceof PDPushButton);
		assertTrue(form.getField("signed") instanceof PDSignatureField);
		// There is one widget per field, plus a second widget for the radio group.
		assertEquals(8, pdf.getPage(0).getAnnotations().size());
		// element (0, 40) 200 by 24 on a letter page with 50 point margins
		float[] rect = combo.getWidgets().get(0).getRectangle().getCOSArray().toFloatArray();
		// PDF y grows upward from the bottom. The rectangle runs from x 50 to 250, and from 792 -
		// 50 - 64 = 678 (the element's bottom edge at 40 + 24) up to 792 - 50 - 40 = 702.
		assertArrayEquals(new float[] {50, 792 - 50 - 64, 250, 792 - 90}, rect, 0.001f);
		// Every widget of every field in the tree, including both radio kids, must carry a normal
		// appearance stream, and the field name labels any failure.
		for (PDField field : form.getFieldTree())
		{
			for (PDAnnotationWidget widget : field.getWidgets())
			{
				assertNotNull(field.getFullyQualifiedName(), widget.getNormalAppearanceStream());
			}
		}
		pdf.close();
	}

	/**
	 * drawFile returns the written file. draw also loads that file and returns only its AcroForm.
	 */
	private File drawFile(FormElement... elements) throws Exception
	{
		Page page = new Page(PageSize.LETTER, PageOrientation.PORTRAIT);
		for (FormElement element : elements)
		{
			page.getElements().add(element);
		}
		Document doc = new Document();
		doc.getPages().add(page);
		File file = tmp.newFile();
		doc.draw(file.getPath());
		return file;
	}

	private PDAcroForm draw(FormElement... elements) throws Exception
	{
		return Loader.loadPDF(drawFile(elements)).getDocumentCatalog().getAcroForm();
	}

	private static String appearance(PDAcroForm form, String name) throws Exception
	{
		// ISO-8859-1 maps each byte to one char, so operators and literal strings can be matched
		// exactly as they were written.
		return new String(form.getField(name).getWidgets().get(0).getNormalAppearanceStream().getContentStream()
				.toByteArray(), "ISO-8859-1");
	}

	private static TextField text(String name, String value)
	{
		TextField field = new TextField(name, 0, 0, 100, 20);
		field.setDefaultValue(value);
		return field;
	}

	@Test
	public void flagsFollowTheElementSettings() throws Exception
	{
		TextField secret = text("secret", "abc");
		secret.setPassword(true);
		secret.setRequired(true);
		TextField notes = text("notes", "x");
		notes.setMultiLine(true);
		notes.setReadOnly(true);
		TextField pin = text("pin", "1234");
		pin.setComb(true);
		pin.setMaximumLength(4);
		TextField loose = text("loose", "1");
		loose.setComb(true);
		ComboBox combo = new ComboBox("combo", 0, 40, 100, 20);
		combo.setEditable(true);
		ListBox list = new ListBox("list", 0, 80, 100, 40);
		list.setMultiSelect(true);
		// The radio button checks the raw flags: 1 << 15 is the Radio flag and 1 << 14 is
		// NoToggleToOff, and these must be the only two set.
		PDAcroForm form = draw(secret, notes, pin, loose, combo, list, new RadioButton("radio", "a", 0, 140, 20, 20));
		PDTextField pdfSecret = (PDTextField) form.getField("secret");
		assertTrue(pdfSecret.isPassword() && pdfSecret.isRequired() && !pdfSecret.isMultiline());
		assertTrue(((PDTextField) form.getField("notes")).isMultiline() && form.getField("notes").isReadOnly());
		assertTrue(((PDTextField) form.getField("pin")).isComb());
		assertEquals(4, ((PDTextField) form.getField("pin")).getMaxLen());
		// a comb needs a maximum length
		assertFalse(((PDTextField) form.getField("loose")).isComb());
		assertTrue(((PDComboBox) form.getField("combo")).isEdit());
		assertTrue(((PDListBox) form.getField("list")).isMultiSelect());
		assertEquals(1 << 15 | 1 << 14, form.getField("radio").getFieldFlags());
	}

	@Test
	public void textIsAlignedMaskedOrSpreadOverCombCells() throws Exception
	{
		TextField center = text("center", "abc");
		center.setAlign(FormFieldAlign.CENTER);
		TextField right = text("right", "abc");
		right.setAlign(FormFieldAlign.RIGHT);
		TextField secret = text("secret", "abc");
		secret.setPassword(true);
		TextField pin = text("pin", "12");
		pin.setComb(true);
		pin.setMaximumLength(4);
		PDAcroForm form = draw(center, right, secret, pin, text("left", "abc"));
		// Q is the quadding entry: 0 for left, 1 for centred and 2 for right.
		assertEquals(1, ((PDTextField) form.getField("center")).getQ());
		assertEquals(2, ((PDTextField) form.getField("right")).getQ());
		assertEquals(0, ((PDTextField) form.getField("left")).getQ());
		// "abc" in Helvetica 12 is 17.34 wide; the inner width is 98 and the left start 2
		float width = Font.getHelvetica().getTextWidth("abc", 12);
		// With a width of 17.34, the centred start is (98 - 17.34) / 2 = 40.33 and the right start
		// is 2 + 98 - 17.34 = 82.66. formatNumber writes them as the appearance writer does, so
		// the strings match.
		assertTrue(appearance(form, "center"), appearance(form, "center").contains(DocumentWriter.formatNumber((98 - width) / 2) + " "));
		assertTrue(appearance(form, "right").contains(DocumentWriter.formatNumber(2 + 98 - width) + " "));
		assertTrue(appearance(form, "left").contains("2 "));
		// A password value is drawn as one asterisk per character, so abc becomes ***.
		assertTrue(appearance(form, "secret").contains("(***) Tj"));
		assertFalse(appearance(form, "secret").contains("abc"));
		String comb = appearance(form, "pin");
		assertTrue(comb.contains("(1) Tj") && comb.contains("(2) Tj"));
		// three dividers between four cells of 25
		assertEquals(3, comb.split(" m\n").length - 1);
		// The first divider sits at x 25, between the first two of four 25-point cells on the
		// 100-wide field, and the test accepts a start at y 20 or 19.
		assertTrue(comb.contains("25 20 m\n") || comb.contains("25 19 m\n"));
	}

	@Test
	public void tallSignatureDrawsTheSecondPanelImageInTheLowerHalf() throws Exception
	{
		// A 60 by 120 signature is taller than it is wide, so its second panel is expected below
		// the first panel rather than beside it.
		Signature signature = new Signature("signed", 0, 0, 60, 120);
		signature.getRightPanel().setImageData(new Pixels());
		PDDocument pdf = Loader.loadPDF(drawFile(signature));
		BufferedImage png = new PDFRenderer(pdf).renderImage(0);
		pdf.close();
		// the field spans x 50-110, y 50-170 at 72 dpi; the image's blue pixel is its lower left quarter
		assertEquals(0x0000ff, png.getRGB(65, 155) & 0xffffff);
		// Page point (65, 95) lies in the upper half of the field, where the first panel shows
		// nothing, so the rendered pixel must be white.
		assertEquals(0xffffff, png.getRGB(65, 95) & 0xffffff);
	}

	@Test
	public void listScrollsToTheDefaultChoice() throws Exception
	{
		ListBox[] lists = new ListBox[3];
		String[] choices = {"Aries", "Leo", "Pisces"};
		for (int i = 0; i < 3; i++)
		{
			lists[i] = new ListBox("list" + i, 0, i * 80, 100, 60);
			for (String sign : new String[] {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo"})
			{
				lists[i].addItem(sign);
			}
			lists[i].setDefaultChoice(choices[i]);
		}
		PDAcroForm form = draw(lists);
		// five rows fit: Aries shows first; Leo (the fifth) scrolls the list down by one
		String aries = appearance(form, "list0");
		// The filled rectangle (re then f) marks the selected row. Virgo, the sixth item, lies
		// beyond the five visible rows.
		assertTrue(aries.indexOf("(Aries) Tj") >= 0 && aries.contains("re\nf\n") && !aries.contains("(Virgo)"));
		String leo = appearance(form, "list1");
		// Scrolled down by one, Taurus becomes the first visible row and Leo follows it.
		assertTrue(!leo.contains("(Aries)") && leo.indexOf("(Taurus) Tj") < leo.indexOf("(Leo) Tj"));
		// a default choice that is not an item: no highlight, the list from its top
		String none = appearance(form, "list2");
		assertTrue(none.contains("(Aries) Tj") && !none.contains("0.698"));
	}
}
