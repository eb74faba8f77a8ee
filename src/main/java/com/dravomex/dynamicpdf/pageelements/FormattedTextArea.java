/*
 * Lays out marked-up text in a box of fixed width and draws the lines that fit its height, handing
 * the rest to overflow areas. Layout waits for first use: ensureLayout parses the text into a
 * LineList when text, width or style changed, then records how many lines fit from startLine and
 * the height all of them need. An overflow area built from another shares its LineList and text,
 * starts at the first line the source did not draw, and is read-only, so setStyle, setWidth,
 * setText(String) and getText throw on it. drawRotated positions each visible line by alignment,
 * writes segments that are contiguous in the text as single runs, and strokes the underline spans
 * it collects after each line. The split-point methods give line indexes where the area may be
 * divided while honoring the paragraph's orphan setting.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.FloatRef;
import com.dravomex.dynamicpdf.FontFamily;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.FontFamilyList;

import java.util.ArrayList;
import java.util.Iterator;

/**A <code>FormattedTextArea</code> object identifies a rectangular area on a document in which text 
 * that is formatted with styles and HTML tags and which can span multiple pages may be placed.
 */
public class FormattedTextArea extends RotatingPageElement
    implements IArea, ICoordinate, Measurable
{
    /**
     * Exception messages by index: 0 for setWidth, 1 for getText, 2 for setStyle and 3 for setText
     * on a read-only area.
     */
    private static String[] errorMessages = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
   
    private boolean fontApplied = false;
    private float width;
    /**
     * Index of the first line this area draws; non-zero for an overflow area.
     */
    private int startLine = 0;
       
    private int lineCount = 0;
    private char[] text;
    private float requiredHeight = 0f;
    /**
     * Top of startLine within the laid-out text; subtracting it makes that line draw from this
     * area's top.
     */
    private float yOffset = 0f;
    /**
     * Cleared by setText, setWidth and setStyle so the next ensureLayout parses again.
     */
    private boolean layoutValid = false;
    private boolean readOnly = false;
    private FontFamilyList fontFaceList = new FontFamilyList();
    private FormattedTextAreaStyle style;
    /**
     * The style as of the last layout; ensureLayout compares it with style to catch changes made
     * to the style object after it was set.
     */
    private FormattedTextAreaStyle appliedStyle;
    private FormattedTextArea$LineList lines = null;
   
    /**
     * Builds an overflow area at the source's x and y 0 that continues with the first line the
     * source did not draw. It reads the source's layout as it stands and needs lines past that
     * point, since getLine otherwise throws IndexOutOfBoundsException. A line with baseline 120
     * and ascender 9 gives yOffset 111, so it draws with its baseline 9 below this area's top.
     */
    public FormattedTextArea(FormattedTextArea fta, float height)
    {
        super(fta.getX(), 0, height);
        readOnly = true;
        fontFaceList = fta.getFontFaces();
        width = fta.getWidth();
        startLine = fta.getStartLineIndex() + fta.getLineCount();
        lines = fta.getLines();       
        text = fta.text;
        lineCount = lines.getLineCount(getHeight(), startLine);
        requiredHeight = lines.getRequiredHeight(startLine);
        yOffset = fta.getLines().getLine(startLine).getYOffset()
            - fta.getLines().getLine(startLine).getAscender();
        layoutValid = true;
        appliedStyle = fta.getStyle();
        style = appliedStyle;
    }

    /**
     * Same continuation at a given position; getOverflowFormattedTextArea calls it only after
     * hasOverflowText has laid out the source and found lines left.
     */
    private FormattedTextArea(FormattedTextArea source, float x, float y,
      float height)
    {
      super(x, y, height);
      this.readOnly = true;
      this.fontFaceList = source.getFontFaces();
      this.width = source.getWidth();
      this.startLine = (source.getStartLineIndex() + source.getLineCount());
      this.lines = source.getLines();
      this.text = source.text;
      this.lineCount = this.lines.getLineCount(getHeight(), this.startLine);
      this.requiredHeight = this.lines.getRequiredHeight(this.startLine);
      this.yOffset = (source.getLines().getLine(this.startLine).getYOffset() - 
        source.getLines().getLine(this.startLine).getAscender());
      this.layoutValid = true;
      this.appliedStyle = source.getStyle();
      this.style = this.appliedStyle;
    }

    public FormattedTextArea(String text, float x, float y, float width,
      float height, FontFamily defaultFontFace, float defaultFontSize,
      boolean unicode)
    {
      this(text.toCharArray(), x, y, width, height,
        new FormattedTextAreaStyle(defaultFontFace, defaultFontSize, unicode));
    }

    public FormattedTextArea(String text, float x, float y, float width,
      float height, FormattedTextAreaStyle defaultStyle)
    {
      this(text.toCharArray(), x, y, width, height, defaultStyle);
    }

    public FormattedTextArea(char[] text, float x, float y, float width,
      float height, FontFamily defaultFontFace, float defaultFontSize,
      boolean unicode)
    {
      this(text, x, y, width, height,
        new FormattedTextAreaStyle(defaultFontFace, defaultFontSize, unicode));
    }

    /**
     * The array itself is kept and parsing waits for first use, when layoutValid is found false.
     */
    public FormattedTextArea(char[] text, float x, float y, float width,
      float height, FormattedTextAreaStyle defaultStyle)
    {
      super(x, y, height);

      this.text = text;
      this.width = width;
      this.style = defaultStyle;
    }
    
    private void ensureLayout()
    {
        if (layoutValid == false || appliedStyle.equals(style) == false)
        {
            appliedStyle = new FormattedTextAreaStyle(style);
            lines = new FormattedTextArea$LineList(this, this, text, 0);
            startLine = 0;
            yOffset = 0f;
            lineCount = lines.getLineCount(getHeight(), 0);
            requiredHeight = lines.getRequiredHeight(0);
            layoutValid = true;
        }
    }
    
    /**
     * x starts at the area's left plus the left indent, plus the first-line indent for a
     * paragraph's first line; align value 2 adds half the free width and value 3 all of it, so
     * maximum 200 and width 150 add 25 or 50. Character spacing is set before the text matrix
     * moves to x and yTop.
     */
    private void positionLine(PageWriter writer, FormattedTextArea$Line line, float yTop, FloatRef x)
    {
        x.value = super.getX() + line.getStyle().paragraph.leftIndent;
        if (line.getNewParagraph()) {x.value += line.getStyle().paragraph.indent;}
        switch (line.getStyle().paragraph.align.getValue())
        {
            case 2:
                x.value += (line.getMaximumWidth() - line.getWidth()) / 2f;
                break;
            case 3:
                x.value += line.getMaximumWidth() - line.getWidth();
                if (RotatingPageElement.flowState != 0)
                {
                    x.value += (line.getMaximumWidth() - line.getWidth()) / 2f;
                }
                break;
            default:
                break;
        }
        writer.setCharacterSpacing(line.getCharacterSpacing());
        writer.write_Tm(x.value, yTop);
    }
    
    private void applyTextStyle(PageWriter writer, FormattedTextAreaStyle style)
    {
        if (fontApplied == false)
        {                        
            fontApplied = true;
        }
        writer.setColor(style.font.color, Apply.FILL);
        writer.setFont(style.getFont(), style.font.size);
        writer.setTextRise(style.textRise);
    }
    
    /**
     * An empty run writes nothing. A line given word spacing by calculatePlacement goes through
     * write_TJ with that spacing; other lines use write_Tj_.
     */
    private void drawTextRun(PageWriter writer, FormattedTextAreaStyle style,
      int wordStart, int segLength, float wordSpacing)
    {
      if (segLength > 0)
      {
        applyTextStyle(writer, style);
        if (wordSpacing != 0f)
        {
          writer.write_TJ(this.text, wordStart, segLength, wordSpacing, false);
          if (RotatingPageElement.flowState == 0)
          {
            return;
          }
        }
        writer.write_Tj_(this.text, wordStart, segLength, false);
      }
    }
    
    /**
     * Switches to graphics mode, strokes each span as a solid butt-capped line at the area's y
     * plus yTop plus the span's offset, and returns to text mode for the next line. It is called
     * only with a list holding at least one span.
     */
    private void drawUnderlines(PageWriter writer,
      ArrayList<UnderlineSegment> underlines, float yTop)
    {
      writer.setGraphicsMode();
      writer.setLineCap(LineCap.BUTT);
      writer.setLineStyle(LineStyle.getSolid());
      int flow = RotatingPageElement.flowState;
      int i = 0;
      if (flow != 0 || i <= underlines.size() - 1)
      {
        do
        {
          UnderlineSegment segment = (UnderlineSegment)underlines.get(i);
          writer.setColor(segment.color, Apply.STROKE);
          writer.setLineWidth(segment.lineWidth);
          writer.write_m_(segment.startX, super.getY() + yTop + segment.offsetY);
          writer.write_l_(segment.endX, super.getY() + yTop + segment.offsetY);
          writer.write_S();
        }
        while (++i <= underlines.size() - 1);
      }
      writer.setTextMode();
    }
    
    @Override
    protected void onRefresh(long version)
    {
    }
    
    @Override
    protected void drawRotated(PageWriter writer)
    {
        int flow = RotatingPageElement.flowState;
        // Layout comes first, since drawing reads lines, startLine and lineCount.
        ensureLayout();

        writer.setTextMode();
        FormattedTextAreaStyle currentStyle = this.style;
        UnderlineSegment undLine = new UnderlineSegment(this, 0, 0, 0, Grayscale.getBlack());
        int lineIndex = this.startLine;
        boolean underline = false;
        // With no lines to draw only spacing and rise are reset.
        if (flow == 0 && lineIndex >= this.lineCount + this.startLine)
        {
            writer.setCharacterSpacing(0f);
            writer.setTextRise(0f);
            return;
        }
        do
        {
          FormattedTextArea$Line line = this.lines.getLine(lineIndex);
          float yTop = line.getYOffset() - this.yOffset;
          // Lines after the first stop once their baseline would fall below the area's height; the
          // first is drawn regardless.
          if ((lineIndex != this.startLine) && (yTop > getHeight()))
            break;
          if (line.getWords().size() > 0)
          {
            // Spacing for the line's alignment is worked out here from the line's final width.
            line.calculatePlacement();
            FloatRef ref = new FloatRef(0f);
            positionLine(writer, line, getY() + yTop, ref);
            float x = ref.value;
            Iterator owl = line.getWords().iterator();
            ArrayList<UnderlineSegment> underlines = null;
            int segStart = 0; int segLength = 0;
            while (owl.hasNext())
            {
              Iterator nwl = ((WordBuffer)owl.next()).getSegments().iterator();
              TextSegment last = null;
              
              while (nwl.hasNext())
              {
                TextSegment segment = (TextSegment)nwl.next();
                // A span opens at x, sized from the segment's font size and colored with its font
                // color, and closes at x less the trailing space width of the previous segment, so
                // it stops at the last visible character.
                if (underline != segment.getStyle().underline)
                {
                    if (segment.getStyle().underline)
                    {
                        if (underlines == null)
                        {
                            underlines = new ArrayList<UnderlineSegment>();
                        }                            
                        undLine = new UnderlineSegment(this, x, segment.getStyle().font.size * 0.1f, 0.05f * segment.getStyle().font.size, segment.getStyle().font.color);
                    }
                    // an underlined run ends at the current position
                    if (!segment.getStyle().underline || flow != 0)
                    {
                        if (last == null)
                        {
                            undLine.endX = x;
                            if (flow != 0)
                            {
                                undLine.endX = x - segment.getSpaceWidth();
                            }
                        }
                        else
                        {
                            undLine.endX = x - last.getSpaceWidth();
                        }
                        underlines.add(undLine);
                    }
                    underline = segment.getStyle().underline;
                }
                
                // segments that follow each other in the text are written as one run
                boolean contiguous = segStart + segLength == segment.getStart();
                if (contiguous)
                {
                  segLength += segment.getLength();
                }
                // When the range breaks, the pending run is written with the style of its first
                // segment and a new run starts at this segment.
                if (!contiguous || flow != 0)
                {
                  drawTextRun(writer, currentStyle, segStart, segLength, line.getWordSpacing());
                  segStart = segment.getStart();
                  segLength = segment.getLength();
                  currentStyle = segment.getStyle();
                }
                
                // For justified lines x also gains characters times characterSpacing plus spaces
                // times wordSpacing: 10 characters at 0.5 and 2 spaces at 3 add 11.
                x += segment.getWidth();
                if (line.getStyle().paragraph.align == TextAlign.JUSTIFY) {
                    x += segment.getLength() * line.getCharacterSpacing() + segment.getSpaceCount() * line.getWordSpacing();
                }
                last = segment;                    
              }
            }
            
            // A span still open at line end closes at x, and underline is reset so the next line
            // opens its own span.
            if (underline)
            {
                undLine.endX = x;
                underlines.add(undLine);
                underline = false;
            }

            // Writes the last run of the line.
            drawTextRun(writer, currentStyle, segStart, segLength, line.getWordSpacing());
            if (underlines != null) {
                drawUnderlines(writer, underlines, yTop);
            } 
          }
          
          ++lineIndex;
        }
        while (lineIndex < this.lineCount + this.startLine);

        // Spacing and rise are reset so content drawn after this element is unaffected.
        writer.setCharacterSpacing(0f);
        writer.setTextRise(0f);
    }
    
    public FontFamilyList getFontFaces()
    {
        return fontFaceList;
    }
    
    @Override
    public float getHeight()
    {
        return super.getHeight();
    }
    
    protected int getLineCount()
    {
        return lineCount;
    }
    
    protected FormattedTextArea$LineList getLines()
    {
        return lines;
    }
    
    protected int getMaxSplitPointLine()
    {
        if (lineCount <= 1)
        {
            return startLine ;
        }
        int ret = startLine + lineCount - 2;
        if (lines.getLine(ret).getEndParagraph() == false && lines.getLine(ret).getStyle().paragraph.allowOrphanLines == false)
        {
            ret--;
            if (lines.getLine(ret).getEndParagraph() == false)
            {
                ret--;
                if (lines.getLine(ret).getEndParagraph() == false)
                {
                    return ret + 1;
                }
            }
        }
        return ret;
    }
    
    /**
     * Earliest split index: startLine when orphans are allowed, the first line ends a paragraph or
     * only one line is drawn. Otherwise a paragraph's opening lines stay together: startLine + 1
     * when two lines are drawn or the second ends the paragraph, startLine + 2 when three are
     * drawn or the third ends it, and startLine + 1 in the remaining cases.
     */
    protected int getMinSplitPointLine()
    {
        if (lines.getLine(startLine).getStyle().paragraph.allowOrphanLines || lines.getLine(startLine).getEndParagraph() || lineCount <= 1)
        { 
            return startLine ;
        } 
        
        if (lineCount == 2 || lines.getLine(startLine+1).getEndParagraph())
        {
            return startLine + 1;
        }
        
        if (lineCount == 3 || lines.getLine(startLine+2).getEndParagraph())
        {
            return startLine + 2;
        }
        
        return startLine + 1;
    }
    
    public FormattedTextArea getOverflowFormattedTextArea()
    {
      return getOverflowFormattedTextArea(super.getX(), super.getY(),
        getHeight());
    }

    public FormattedTextArea getOverflowFormattedTextArea(float x, float y)
    {
      return getOverflowFormattedTextArea(x, y, getHeight());
    }

    /**
     * Returns null when every remaining line fits this area.
     */
    public FormattedTextArea getOverflowFormattedTextArea(float x, float y,
      float height)
    {
      if (hasOverflowText())
      {
        return new FormattedTextArea(this, x, y, height);
      }
      return null;
    }
    
    public float getRequiredHeight()
    {
        ensureLayout();
        return requiredHeight;
    }
    
    /**
     * Index of the last line that fits above splitY, measured from this area's top; when none fits
     * the result is startLine - 1.
     */
    protected int getSplitPointLine(float splitY)
    {
        return startLine + lines.getLineCountNoMin(splitY - getY(), startLine) - 1;                                    
    }
    
    protected int getStartLineIndex()
    {
        return startLine;
    }
    
    public FormattedTextAreaStyle getStyle()
    {
        return style;
    }
    
    public String getText()
    {
        if (readOnly)
        {
            throw new GeneratorException(errorMessages[1]);
        }
        return new String(text);
    }
    
    @Override
    public float getWidth()
    {
        return width;
    }
    
    protected float getYOffset()
    {
        return yOffset;
    }
    
    /**
     * True when the layout has lines after the last one this area draws.
     */
    public boolean hasOverflowText()
    {
        ensureLayout();
        return startLine + lineCount < lines.getSize();                  
    }
    
    /**
     * Only the count of fitting lines is redone; line positions do not depend on height, so no new
     * parse is needed.
     */
    @Override
    public void setHeight(float value)
    {
        super.setHeight(value);
        if (layoutValid)
        {
            lineCount = lines.getLineCount(getHeight(), startLine);
        }
    }
    
    public void setStyle(FormattedTextAreaStyle value)
    {
        if (readOnly)
        {
            throw new GeneratorException(errorMessages[2]);
        }
        layoutValid = false;
        style = value;
    }
    
    public void setText(String value)
    {
        if (readOnly)
        {
            throw new GeneratorException(errorMessages[3]);
        }
        layoutValid = false;
        text = value.toCharArray();
    }
    
    /**
     * The array itself is kept, and parsing writes entity and whitespace replacements into it, so
     * the caller's array can change; setText(String) works on a fresh array from toCharArray.
     */
    @Override
    public void setText(char[] value)
    {
        layoutValid = false;
        text = value;
    }
    
    @Override
    public void setWidth(float value)
    {
        if (readOnly)
        {
            throw new GeneratorException(errorMessages[0]);
        }
        layoutValid = false;
        width = value;
    }

        private static String decodeString(char[] token)
        {
            int tl = token.length;
            for (int i = 0; tl > i; i++)
            {
                char c = token[i];
                int d;
                switch (i % 5)
                {
                    case 0: d = 35; break;
        
                    case 1: d = 85; break;
        
                    case 2: d = 121; break;
        
                    case 3: d = 103; break;
        
                    default: d = 71; break;
                }
                token[i] = (char)(c ^ d);
            }
            return (new String(token)).intern();
        }
    
        private static char[] decodeChars(String internCandidate)
        {
            char[] buf = internCandidate.toCharArray();
            final int fuscator = 71;
            if (buf.length == 1)
            {
                buf[0] = (char)(buf[0] ^ fuscator);
            }
            return buf;
        }
}
