/*
 * Draws a marked-up FormattedTextArea on as many A5 pages as its overflow chain needs, reads the
 * glyphs back with pdfbox and checks their text, fonts, sizes, baselines and positions. The other
 * tests build areas without drawing them, call getRequiredHeight before reading lines, and check
 * the LineList: widths and justification spacing, leading, how many lines fit under the paragraph
 * rules, spacing before a paragraph, and how overflow areas continue and where they may split.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.FontFamily;
import com.dravomex.dynamicpdf.LineLeadingType;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.TextAlign;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Formatted text areas: markup drawn and read back with pdfbox, then the layout rules. */
public class FormattedTextAreaTest
{
    /**
     * TemporaryFolder gives each test fresh files and deletes them afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds numbered words, each followed by a space; words(3) gives w1 w2 w3 with a trailing
     * space, so every word differs and the spaces can be stripped for comparison.
     */
    private static String words(int n)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= n; i++)
        {
            sb.append("w").append(i).append(' ');
        }
        return sb.toString();
    }

    /** Glyphs of one page that lie in the area (the licence watermark lies below it). */
    private static List<TextPosition> glyphs(PDDocument pdf, int page) throws Exception
    {
        final List<TextPosition> all = new ArrayList<TextPosition>();
        PDFTextStripper stripper = new PDFTextStripper()
        {
            protected void writeString(String text, List<TextPosition> positions)
            {
                for (TextPosition p : positions)
                {
                    // A top-down y below 160 keeps only the area, whose lines lie between 70 and
                    // 150 on the page; blank glyphs such as spaces are dropped.
                    if (p.getYDirAdj() < 160 && p.getUnicode().trim().length() > 0)
                    {
                        all.add(p);
                    }
                }
            }
        };
        // Start and end page are one-based and equal, so exactly one page is read.
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        stripper.getText(pdf);
        return all;
    }

    @Test
    public void drawsMarkupAndContinuesOnNextPage() throws Exception
    {
        String markup = "<p>Plain <b>bold</b> <i>ital</i> <em>em</em> <strong>strong</strong> <u>under</u> "
            + "<font size=\"5\" color=\"red\">big</font> x<sup>2</sup> H<sub>2</sub>O &lt;&amp;&gt;&#169;<br>"
            + "<line leading=\"30\">" + words(30) + "</line></p>";
        // The area sits at x 10, y 20 and is 200 wide and 80 high in Helvetica 12; the 30 words do
        // not fit, which forces an overflow.
        FormattedTextArea area = new FormattedTextArea(markup, 10, 20, 200, 80, FontFamily.getHelvetica(), 12, false);
        Document doc = new Document();
        // Each area gets its own page, and each overflow continues at the same 10, 20 until none
        // is left; here that gives two pages.
        for (FormattedTextArea a = area; a != null; a = a.getOverflowFormattedTextArea(10, 20))
        {
            Page page = new Page(PageSize.A5, PageOrientation.PORTRAIT);
            page.getElements().add(a);
            doc.getPages().add(page);
        }
        File file = tmp.newFile();
        doc.draw(file.getPath());
        PDDocument pdf = Loader.loadPDF(file);
        assertEquals(2, pdf.getNumberOfPages());

        List<TextPosition> g = glyphs(pdf, 1);
        int first = g.size();
        g.addAll(glyphs(pdf, 2));
        // Both pages hold glyphs, so the text was split rather than cut off.
        assertTrue(first > 0 && g.size() > first);
        StringBuilder text = new StringBuilder();
        for (TextPosition p : g)
        {
            text.append(p.getUnicode());
            // inside the area: 50 point margins, then x 10..210, y 20..100
            assertTrue(p.getXDirAdj() >= 60 && p.getXDirAdj() + p.getWidthDirAdj() <= 260.5f);
            // Glyph tops may reach 69, one point above the 70 edge; baselines stay at or above
            // 150, the area's bottom at 50 + 20 + 80.
            assertTrue(p.getYDirAdj() - p.getHeightDir() >= 69 && p.getYDirAdj() <= 150);
        }
        String expected = "Plainbolditalemstrongunderbigx2H2O<&>\u00a9" + words(30).replace(" ", "");
        assertEquals(expected, text.toString());
        // Indices count glyphs without spaces: 0 to 4 are Plain, 5 starts bold, 9 ital, 15 strong,
        // 26 big, 29 is x, 30 its superscript, 31 H and 32 its subscript.
        assertTrue(g.get(5).getFont().getName().endsWith("Helvetica-Bold"));
        assertTrue(g.get(9).getFont().getName().endsWith("Helvetica-Oblique"));
        assertTrue(g.get(15).getFont().getName().endsWith("Helvetica-Bold"));
        // font size 5 gives big an 18-point size.
        assertEquals(18f, g.get(26).getFontSizeInPt(), 0.01f);
        assertTrue(g.get(30).getYDirAdj() < g.get(29).getYDirAdj()); // superscript 2 above x
        assertTrue(g.get(32).getYDirAdj() > g.get(31).getYDirAdj()); // subscript 2 below H
        String content = new String(IOUtils.toByteArray(pdf.getPage(0).getContents()), "ISO-8859-1");
        // rg with 1 0 0 sets a red fill, and a stroked line segment (l then S) appears, as the
        // underline needs.
        assertTrue(content.contains("1 0 0 rg") && content.contains(" l\nS"));
        pdf.close();
    }

    /**
     * Height 1000 leaves room for every line; getRequiredHeight runs before getLines, the order
     * each layout check here follows.
     */
    private static FormattedTextArea$LineList layout(String text, float width, FormattedTextAreaStyle style)
    {
        FormattedTextArea area = new FormattedTextArea(text, 0, 0, width, 1000, style);
        area.getRequiredHeight();
        return area.getLines();
    }

    private static FormattedTextAreaStyle style()
    {
        return new FormattedTextAreaStyle(FontFamily.getHelvetica(), 10, false);
    }

    @Test
    public void breaksAtTheWidthAndJustifies()
    {
        FormattedTextAreaStyle style = style();
        style.paragraph.align = TextAlign.JUSTIFY;
        // Glyph widths are per 1000 units of font size, so at size 10 dividing by 100 gives
        // points.
        float space = style.getFont().getGlyphWidth(' ') / 100f;
        // The 45 x's form a word wider than 100 points, which must be split across lines.
        FormattedTextArea$LineList lines = layout(words(40) + "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx end", 100, style);
        int n = lines.getSize();
        for (int i = 0; i < n; i++)
        {
            FormattedTextArea$Line line = lines.getLine(i);
            assertTrue(line.getWidth() <= 100.001f);
            // calculatePlacement sets the word and character spacing before they are read.
            line.calculatePlacement();
            if (i == n - 1)
            {
                assertEquals(0f, line.getWordSpacing() + line.getCharacterSpacing(), 0f); // last line is not spread
                continue;
            }
            WordBuffer next = lines.getLine(i + 1).getWords().iterator().next();
            if (line.getSpaceCount() > 0)
            {
                // a full line: the next word would not have fitted
                assertTrue(line.getWidth() + space + next.getWidth() > 100);
                // Justified: the text width plus each space times the word spacing fills 100,
                // within 0.01.
                assertEquals(100f, line.getWidth() + line.getSpaceCount() * line.getWordSpacing(), 0.01f);
            }
            else
            {
                // a word longer than the line is split and spread by character spacing
                assertEquals(100f, line.getWidth() + (line.getLength() - 1) * line.getCharacterSpacing(), 0.01f);
            }
        }
    }

    @Test
    public void leadingTypes()
    {
        Font f = style().getFont();
        FormattedTextArea$LineList auto = layout(words(30), 100, style());
        // Auto leading between the first two lines equals ascender minus descender plus line gap
        // at size 10.
        assertEquals(f.getAscender(10) - f.getDescender(10) + f.getLineGap(10),
            auto.getLine(1).getYOffset() - auto.getLine(0).getYOffset(), 0.001f);
        FormattedTextAreaStyle exact = style();
        exact.line.leadingType = LineLeadingType.EXACTLY;
        exact.line.leading = 20;
        // EXACTLY 20 gives a 20-point step, and the line tag switches the later lines to 30.
        FormattedTextArea$LineList lines = layout(words(20) + "<line leading=\"30\">" + words(20), 100, exact);
        assertEquals(20f, lines.getLine(1).getYOffset() - lines.getLine(0).getYOffset(), 0.001f);
        int last = lines.getSize() - 1;
        assertEquals(30f, lines.getLine(last).getYOffset() - lines.getLine(last - 1).getYOffset(), 0.001f);
    }

    @Test
    public void keepsParagraphLinesTogether()
    {
        // one-line paragraph, then four lines: three lines fit, the third would be an orphan
        String text = "<p>" + words(3) + "</p><p>" + words(3) + "</p><p%s>" + words(20) + "</p>";
        // h stops 3 points past the third line's offset.
        float h = layout(String.format(text, ""), 60, style()).getLine(2).getYOffset() + 3;
        // Only two lines: the third would start the 20-word paragraph alone, so it is held back.
        assertEquals(2, layout(String.format(text, ""), 60, style()).getLineCount(h, 0));
        // alloworphanlines lets that lone first line stay, giving three.
        assertEquals(3, layout(String.format(text, " alloworphanlines=\"true\""), 60, style()).getLineCount(h, 0));
        // the last line of a paragraph is not left alone
        FormattedTextArea$LineList para = layout("<p>" + words(20) + "</p>", 60, style());
        int n = para.getSize();
        // A height just past line n - 2 has room for n - 1 lines, yet only n - 2 are taken so that
        // the last line is not left alone.
        assertEquals(n - 2, para.getLineCount(para.getLine(n - 2).getYOffset() + 3, 0));
    }

    @Test
    public void spacingBeforeMovesTheLastParagraphDown()
    {
        // the last paragraph is left open, as at the end of a text
        FormattedTextArea plain = new FormattedTextArea("<p>one</p><p>two", 0, 0, 100, 100, style());
        FormattedTextArea spaced = new FormattedTextArea("<p>one</p><p spacingbefore=\"20\">two", 0, 0, 100, 100, style());
        // spacingbefore 20 adds exactly 20 to the height and to the second line's offset.
        assertEquals(plain.getRequiredHeight() + 20, spaced.getRequiredHeight(), 0.001f);
        assertEquals(plain.getLines().getLine(1).getYOffset() + 20, spaced.getLines().getLine(1).getYOffset(), 0.001f);
    }

    @Test
    public void overflowContinuesAtTheNextLine()
    {
        FormattedTextArea area = new FormattedTextArea("<p>" + words(60) + "</p><p>" + words(40) + "</p>", 0, 0, 120, 70, style());
        FormattedTextArea$LineList lines = area.getLines();
        int next = 0;
        FormattedTextArea last = null;
        // The three-argument overload places each continuation at 0, 0 with height 70.
        for (FormattedTextArea a = area; a != null; a = a.getOverflowFormattedTextArea(0, 0, 70))
        {
            a.getRequiredHeight();
            lines = a.getLines();
            // Each continuation starts where the previous one stopped.
            assertEquals(next, a.getStartLineIndex());
            assertTrue(a.getLineCount() > 0);
            // The text height of the lines an area covers never exceeds 70.
            assertTrue(lines.getTextHeight(a.getStartLineIndex(), a.getLineCount()) <= 70);
            next += a.getLineCount();
            last = a;
        }
        // The last area's list has as many lines as all the areas covered together.
        assertEquals(lines.getSize(), next);
        // The end of the chain reports no further overflow.
        assertNull(last.getOverflowFormattedTextArea());
        assertTrue(last != area);
    }

    @Test
    public void splitPointsOfAnOverflowAreaLieWithinItsLines()
    {
        // Seven one-line paragraphs in a 40-high area, so some of them overflow.
        FormattedTextArea area = new FormattedTextArea("<p>a</p><p>b</p><p>c</p><p>d</p><p>e</p><p>f</p><p>g</p>", 0, 0, 100, 40, style());
        area.getRequiredHeight();
        FormattedTextArea next = area.getOverflowFormattedTextArea(0, 0);
        int start = next.getStartLineIndex();
        assertTrue(start > 0 && next.getLineCount() > 1);
        // one-line paragraphs: a split may fall after any line of the area but its last
        assertEquals(start, next.getMinSplitPointLine());
        assertEquals(start + next.getLineCount() - 2, next.getMaxSplitPointLine());
    }
}
