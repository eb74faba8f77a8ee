/*
 * Checks chart drawing end to end: each test lays a chart on an A4 page, and draw writes it to a
 * temporary PDF, reads it back with pdfbox, returns its painted paths and stores the page text in
 * the text field. The tests then compare wedge angles, rectangle sizes, line points, tick marks
 * and label strings against values worked out from the inputs. Because text is set by draw,
 * assertions on it only hold after draw has run in the same test. dateStepsAndTickSteps calls the
 * date axis scale directly and draws nothing.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateAxisScale;
import com.dravomex.dynamicpdf.pageelements.charting.series.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Charts drawn into a document and read back with pdfbox (PDF space: y up). */
public class ChartTest
{
	/**
	 * Gives each test a fresh folder, so the files written by draw never clash between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Extracted text of the last chart drawn, one line per text line; every draw call overwrites
	 * it.
	 */
	private String text;

	/** A painted path: its paint operator, the colour set for it and the end points of its segments. */
	static class Path
	{
		/**
		 * op is the paint operator f, S or s; color is the operand list of the last rg (for f) or
		 * RG (otherwise), such as "[1.0, 0.0, 0.0]", or "" if no colour came first.
		 */
		String op, color;
		/**
		 * m, l and c each add their two-value end point; re adds four values: x, y, width and
		 * height.
		 */
		List<float[]> points = new ArrayList<float[]>();
	}

	private List<Path> draw(Chart chart) throws Exception
	{
		Document doc = new Document();
		Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT);
		page.getElements().add(chart);
		doc.getPages().add(page);
		File file = tmp.newFile();
		doc.draw(file.getPath());
		PDDocument pdf = Loader.loadPDF(file);
		text = new PDFTextStripper().getText(pdf);
		List<Path> paths = new ArrayList<Path>();
		List<Float> args = new ArrayList<Float>();
		String fill = "", stroke = "";
		Path path = new Path();
		// Numbers pile up in args until an operator takes them; other operand tokens, such as
		// names, are skipped.
		for (Object token : new PDFStreamParser(pdf.getPage(0)).parse())
		{
			if (token instanceof COSNumber)
				args.add(((COSNumber)token).floatValue());
			if (!(token instanceof Operator))
				continue;
			String op = ((Operator)token).getName();
			int n = args.size();
			if (op.equals("rg"))
				fill = args.toString();
			else if (op.equals("RG"))
				stroke = args.toString();
			else if (op.matches("[mlc]"))
				path.points.add(new float[] {args.get(n - 2), args.get(n - 1)});
			else if (op.equals("re"))
				path.points.add(new float[] {args.get(0), args.get(1), args.get(2), args.get(3)});
			else if (op.matches("[fSs]"))
			{
				path.op = op;
				path.color = op.equals("f") ? fill : stroke;
				paths.add(path);
				path = new Path();
			}
			// Clearing after every operator, recognised or not, keeps one operator's operands from
			// reaching the next.
			args.clear();
		}
		pdf.close();
		return paths;
	}

	/**
	 * Direction of p seen from c in degrees, in the range -180 to 180.
	 */
	private static double angle(float[] p, double[] c)
	{
		return Math.toDegrees(Math.atan2(p[1] - c[1], p[0] - c[0]));
	}

	@Test
	public void pieWedgesSpanTheirShareWithLabelsAndLegend() throws Exception
	{
		Chart chart = new Chart(0, 0, 500, 250);
		PieSeries pie = new PieSeries(new ScalarDataLabel(true, true, false));
		chart.getPlotAreas().getPlotArea(0).getSeries().add(pie);
		pie.getElements().add(new PieSeriesElement(50, "Alpha"));
		pie.getElements().add(new PieSeriesElement(30, "Beta"));
		pie.getElements().add(new PieSeriesElement(20, "Gamma"));
		List<Path> wedges = new ArrayList<Path>();
		for (Path p : draw(chart))
			if (p.op.equals("f") && p.points.size() > 2)
				wedges.add(p);
		assertEquals(3, wedges.size());
		// the centre is the circumcentre of three rim points of the half-circle wedge
		float[] a = wedges.get(0).points.get(1), b = wedges.get(0).points.get(2), c = wedges.get(0).points.get(3);
		// Circumcentre of the three rim points a, b and c; d is zero only if they are collinear.
		double d = 2 * (a[0] * (b[1] - c[1]) + b[0] * (c[1] - a[1]) + c[0] * (a[1] - b[1]));
		double[] centre = {((a[0] * a[0] + a[1] * a[1]) * (b[1] - c[1]) + (b[0] * b[0] + b[1] * b[1]) * (c[1] - a[1]) + (c[0] * c[0] + c[1] * c[1]) * (a[1] - b[1])) / d,
				((a[0] * a[0] + a[1] * a[1]) * (c[0] - b[0]) + (b[0] * b[0] + b[1] * b[1]) * (a[0] - c[0]) + (c[0] * c[0] + c[1] * c[1]) * (b[0] - a[0])) / d};
		// Values 50, 30 and 20 out of 100 take 0.5, 0.3 and 0.2 of 360 degrees: 180, 108 and 72.
		double[] spans = {180, 108, 72};
		for (int i = 0; i < 3; i++)
		{
			List<float[]> pts = wedges.get(i).points;
			// The first rim point's angle minus the last point's angle, raised by 720 and taken
			// mod 360, gives the clockwise sweep; for example, 90 and -90 give 180.
			double span = (angle(pts.get(1), centre) - angle(pts.get(pts.size() - 1), centre) + 720) % 360;
			assertEquals(spans[i], span, 2);
		}
		for (String s : new String[] {"50, 50%", "30, 30%", "20, 20%", "Alpha", "Beta", "Gamma"})
			assertTrue(s, text.contains(s));
	}

	@Test
	public void columnsAreStackedToHundredPercent() throws Exception
	{
		Chart chart = new Chart(0, 0, 500, 250);
		Indexed100PercentStackedColumnSeries series = new Indexed100PercentStackedColumnSeries();
		Stacked100PercentColumnSeriesElement north = series.add("North"), south = series.add("South");
		// Shares per point are 30/40 = 0.75, 10/40 = 0.25 and 50/100 = 0.5.
		float[][] values = {{30, 10, 50}, {10, 30, 50}};
		for (int p = 0; p < 3; p++)
		{
			north.getValueList().add(values[0][p]);
			south.getValueList().add(values[1][p]);
		}
		chart.getPlotAreas().getPlotArea(0).getSeries().add(series);
		List<float[]> red = new ArrayList<float[]>(), green = new ArrayList<float[]>();
		for (Path p : draw(chart))
			if (p.op.equals("f") && p.points.get(0).length == 4 && p.points.get(0)[2] > 20)
				(p.color.startsWith("[1.0") ? red : green).add(p.points.get(0));
		float[] shares = {0.75f, 0.25f, 0.5f};
		for (int p = 0; p < 3; p++)
		{
			// The share is North's height over the sum of both heights in the same column.
			assertEquals(shares[p], red.get(p)[3] / (red.get(p)[3] + green.get(p)[3]), 0.01);
			// North's top edge equals South's bottom edge, so South is stacked on North.
			assertEquals(red.get(p)[1] + red.get(p)[3], green.get(p)[1], 0.01);
			// Columns run left to right in drawing order.
			assertTrue(p == 0 || red.get(p)[0] > red.get(p - 1)[0]);
		}
		for (String s : new String[] {"0%", "20%", "40%", "60%", "80%", "100%", "North", "South"})
			assertTrue(s, text.contains(s));
		// Labels step by 20%, so 10% must not appear.
		assertFalse(text.contains("10%"));
	}

	@Test
	public void linesRunThroughTheRunningShareAtEachDate() throws Exception
	{
		Chart chart = new Chart(0, 0, 500, 250);
		DateTime100PercentStackedLineSeries series = new DateTime100PercentStackedLineSeries();
		chart.getPlotAreas().getPlotArea(0).getSeries().add(series);
		Stacked100PercentLineSeriesElement tea = series.add("Tea"), coffee = series.add("Coffee");
		for (int m = 0; m < 6; m++)
		{
			// Months are 0-based, so m = 0 to 5 gives the first day of January to June 2024.
			tea.getValueList().add(10 + 5 * m, new GregorianCalendar(2024, m, 1));
			coffee.getValueList().add(-40 + 5 * m, new GregorianCalendar(2024, m, 1));
		}
		List<float[]> teaLine = null, coffeeLine = null;
		for (Path p : draw(chart))
			if (p.op.equals("S") && p.points.size() == 6)
				if (p.color.startsWith("[1.0"))
					teaLine = p.points;
				else
					coffeeLine = p.points;
		// Tea's offset changes by 0.1 of the height at each date, so ten times its first step,
		// with the sign flipped, gives the full height.
		float height = 10 * (teaLine.get(0)[1] - teaLine.get(1)[1]) * -1;
		// Days from 1 January 2024, a leap year: 31, then 31 + 29 = 60, 91, 121 and 152.
		int[] days = {0, 31, 60, 91, 121, 152};
		for (int m = 0; m < 6; m++)
		{
			assertEquals(coffeeLine.get(0)[1], coffeeLine.get(m)[1], 0.01);
			// The tea line lies 0.8 - 0.1m of the height from the flat coffee line: 0.8 in January
			// down to 0.3 in June.
			assertEquals(coffeeLine.get(0)[1] - height * (0.8 - 0.1 * m), teaLine.get(m)[1], 0.05);
			// Horizontal position follows elapsed days; March, for example, sits 60/152 of the way
			// from January to June.
			assertEquals(days[m] / 152f, (teaLine.get(m)[0] - teaLine.get(0)[0]) / (teaLine.get(5)[0] - teaLine.get(0)[0]), 0.001);
		}
		for (String s : new String[] {"Jan 2024", "Mar 2024", "Jun 2024", "Tea", "Coffee", "100%"})
			assertTrue(s, text.contains(s));
	}

	@Test
	public void negativeValuesReachBelowZeroOnTheAxisWithATickPerLabel() throws Exception
	{
		Chart chart = new Chart(0, 0, 500, 250);
		Indexed100PercentStackedColumnSeries series = new Indexed100PercentStackedColumnSeries();
		chart.getPlotAreas().getPlotArea(0).getSeries().add(series);
		series.add("North").getValueList().add(-10);
		series.add("South").getValueList().add(30);
		int ticks = 0;
		for (Path p : draw(chart))
			for (int i = 1; i < p.points.size(); i += 2)
				if (p.op.equals("S") && p.points.get(i)[1] == p.points.get(i - 1)[1] && Math.abs(p.points.get(i - 1)[0] - p.points.get(i)[0] - 4.5f) < 0.01)
					ticks++;
		// -25% rounds out to -40% at steps of 20: 8 labels, 8 major ticks
		assertTrue(text.contains("-40%") && text.contains("-20%") && text.contains("100%"));
		assertFalse(text.contains("-60%"));
		assertEquals(8, ticks);
	}

	@Test
	public void dateStepsAndTickSteps()
	{
		DateAxisScale scale = DateAxisScale.getInstance();
		Calendar from = new GregorianCalendar(2020, 0, 1), to = new GregorianCalendar(2022, 2, 1);
		// From 1 January 2020, the largest whole unit up to 1 March 2022 is the year, up to 1 May
		// 2020 the month, and up to 3 January the day.
		assertEquals(DateTimeType.YEAR, scale.getLargestUnit(to, from));
		assertEquals(DateTimeType.MONTH, scale.getLargestUnit(new GregorianCalendar(2020, 4, 1), from));
		assertEquals(DateTimeType.DAY, scale.getLargestUnit(new GregorianCalendar(2020, 0, 3), from));
		// 366 + 365 + 31 + 28 = 790 days, counted in years of 365 days.
		assertEquals(790 / 365.0, scale.elapsedInUnits(to, from, DateTimeType.YEAR), 1e-9);
		assertEquals(20, scale.roundTickStep(100), 0);
		assertEquals(2, scale.roundTickStep(23), 0);
		assertEquals(0.05f, scale.roundTickStep(0.35f), 1e-6);
	}

	@Test
	public void legendSitsAtTheRightEdgeWithOneRowPerLabel() throws Exception
	{
		Chart chart = new Chart(0, 0, 500, 250);
		DateTime100PercentStackedLineSeries series = new DateTime100PercentStackedLineSeries();
		String[] names = {"South", "a much longer name", "W"};
		for (int i = 0; i < 3; i++)
		{
			series.add(names[i]).getValueList().add(i + 1, new GregorianCalendar(2020 + i, 0, 1));
		}
		chart.getPlotAreas().getPlotArea(0).getSeries().add(series);
		draw(chart);
		Legend legend = chart.getLegends().getLegend(0);
		// The right edge sits 5 units inside the 500-wide chart, and the legend is centred on half
		// of the 250 height.
		assertEquals(495, legend.getX() + legend.getWidth(), 0.01);
		assertEquals(125, legend.getY() + legend.getHeight() / 2, 0.01);
		for (String s : names)
			assertTrue(s, text.contains(s + "\n"));
		assertTrue(text.contains("2020") && text.contains("2021") && text.contains("2022"));
	}
}
