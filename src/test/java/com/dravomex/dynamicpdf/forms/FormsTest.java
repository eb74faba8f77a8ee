package com.dravomex.dynamicpdf.forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.pageelements.forms.Button;
import com.dravomex.dynamicpdf.pageelements.forms.CheckBox;
import com.dravomex.dynamicpdf.pageelements.forms.ComboBox;
import com.dravomex.dynamicpdf.pageelements.forms.ListBox;
import com.dravomex.dynamicpdf.pageelements.forms.PushBehavior;
import com.dravomex.dynamicpdf.pageelements.forms.RadioButton;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;
import com.dravomex.dynamicpdf.pageelements.forms.TextField;

import java.io.File;
import java.util.Arrays;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Form fields placed on a page, drawn, read back with pdfbox. */
public class FormsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 2 by 2 pixel RGB image. */
	static class Pixels extends ImageData
	{
		public int getWidth()
		{
			return 2;
		}

		public int getHeight()
		{
			return 2;
		}

		public void draw(DocumentWriter writer)
		{
			byte[] rgb = {(byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, (byte) 255, (byte) 255, 0};
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName("Type");
			writer.writeName("XObject");
			writer.writeName("Subtype");
			writer.writeName("Image");
			writer.writeName("Width");
			writer.writeNumber(2);
			writer.writeName("Height");
			writer.writeNumber(2);
			writer.writeName("ColorSpace");
			writer.writeName("DeviceRGB");
			writer.writeName("BitsPerComponent");
			writer.writeNumber(8);
			writer.writeName("Length");
			writer.writeNumber(rgb.length);
			writer.writeDictionaryClose();
			writer.writeStream(rgb, rgb.length);
			writer.writeEndObject();
		}
	}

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
		assertEquals(Arrays.asList(4), list.getSelectedOptionsIndex());
		assertTrue(((PDCheckBox) form.getField("agree")).isChecked());
		PDRadioButton radio = (PDRadioButton) form.getField("gender");
		assertEquals("F", radio.getValue());
		assertEquals(2, radio.getWidgets().size());
		assertTrue(form.getField("send") instanceof PDPushButton);
		assertTrue(form.getField("signed") instanceof PDSignatureField);
		assertEquals(8, pdf.getPage(0).getAnnotations().size());
		// element (0, 40) 200 by 24 on a letter page with 50 point margins
		float[] rect = combo.getWidgets().get(0).getRectangle().getCOSArray().toFloatArray();
		assertArrayEquals(new float[] {50, 792 - 50 - 64, 250, 792 - 90}, rect, 0.001f);
		for (PDField field : form.getFieldTree())
		{
			for (PDAnnotationWidget widget : field.getWidgets())
			{
				assertNotNull(field.getFullyQualifiedName(), widget.getNormalAppearanceStream());
			}
		}
		pdf.close();
	}
}
