/*
 * Runs the library's example end to end. It paints a gradient picture and saves it as a TIFF under
 * target, then builds one A4 page holding a centred label, a rule, a framed block of formatted
 * markup text, a text field, a signature field showing the TIFF, a pie chart and a PDF417 barcode.
 * It writes the result to target/example.pdf. The TIFF has to be on disk before TiffImageData
 * reads it by the same relative path, so the test must run from a directory that holds target.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.pageelements.FormattedTextArea;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.Line;
import com.dravomex.dynamicpdf.pageelements.Rectangle;
import com.dravomex.dynamicpdf.pageelements.barcoding.Compaction;
import com.dravomex.dynamicpdf.pageelements.barcoding.Pdf417;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.PieSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.PieSeriesElement;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;
import com.dravomex.dynamicpdf.pageelements.forms.TextField;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/** The library's example (README; not part of the test run): mvn -B -q test -Dtest=Example */
public class Example
{
	@Test
	public void example() throws Exception
	{
		// a TIFF to show (javax.imageio writes it)
		BufferedImage picture = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setPaint(new GradientPaint(0, 0, java.awt.Color.BLUE, 120, 60, java.awt.Color.YELLOW));
		g.fillRect(0, 0, 120, 60);
		// The TIFF writer comes from javax.imageio, and the file written here is read back by path
		// on the signature panel below.
		ImageIO.write(picture, "tiff", new File("target/example.tif"));

		Document doc = new Document();
		doc.setTitle("Example");
		Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT); // 50-point margins; y down
		Label label = new Label("Hello (world)", 0, 0, 300, 14);
		label.setAlign(TextAlign.CENTER);
		page.getElements().add(label);
		// The line at y 16 sits two points below the 14-point label. The rectangle from y 20
		// frames the text area, which lies 5 points inside it: 5, 25, 290 by 50 within 0, 20, 300
		// by 60.
		page.getElements().add(new Line(0, 16, 300, 16));
		page.getElements().add(new Rectangle(0, 20, 300, 60));
		page.getElements().add(new FormattedTextArea("<p>Formatted <b>bold</b> <i>italic</i> "
			+ "<font color=\"red\">red</font> text.</p>", 5, 25, 290, 50, FontFamily.getHelvetica(), 12, false));
		TextField field = new TextField("name", 320, 20, 175, 24); // a form field
		field.setDefaultValue("Ravi Kumar");
		page.getElements().add(field);
		Signature image = new Signature("picture", 320, 50, 120, 60); // images are drawn in a signature panel
		image.getFullPanel().setImageData(new TiffImageData("target/example.tif"));
		page.getElements().add(image);

		Chart chart = new Chart(0, 120, 400, 200);
		PieSeries pie = new PieSeries(new ScalarDataLabel(true, true, false)); // value and percentage
		chart.getPlotAreas().getPlotArea(0).getSeries().add(pie);
		// The two slices share a total of 80, so the percentage labels come from 50/80 and 30/80.
		pie.getElements().add(new PieSeriesElement(50, "Alpha"));
		pie.getElements().add(new PieSeriesElement(30, "Beta"));
		page.getElements().add(chart);

		Pdf417 barcode = new Pdf417("PDF417".getBytes(), 0, 330, 5, 1.5f); // 5 data columns
		barcode.setCompaction(Compaction.BYTE);
		page.getElements().add(barcode);
		doc.getPages().add(page);
		doc.draw("target/example.pdf");
	}
}
