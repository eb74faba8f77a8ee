/*
 * Holds one laid-out line of a formatted text area: the words placed on it, its width, space and
 * character counts, and vertical metrics kept as the largest leading, ascender, descender and line
 * gap of its words. The line list creates each line with a style and adds words through addWord
 * while parsing. It then calls finalizeLine, which fixes the baseline position, trims the word
 * list and recounts width, spaces and length from the segments that remain. setStyle seeds the
 * metrics from the style's font and derives the usable width from the owning area's width less the
 * paragraph indents, and at draw time calculatePlacement turns leftover width into word or
 * character spacing.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;

import java.util.Iterator;

/**A <code>FormattedTextArea.Line</code> represents one line of text within
 * a {@link FormattedTextArea}*/
public class FormattedTextArea$Line
{
    private boolean newParagraph;
    private boolean hardReturn;
    private WordList words;
    private FormattedTextAreaStyle style;
    private boolean endParagraph;
    private float width;
    private int spaceCount;
    private int length;
    private float leading;
    private float ascender;
    private float descender;
    private float lineGap;
    private float maximumWidth;
    private float wordSpacing;
    private float characterSpacing;
    private FormattedTextArea owner = null;
    private final FormattedTextArea area;
    /**
     * Baseline position measured from the top of the whole laid-out text; finalizeLine sets it and
     * setStyle shifts it when spacingBefore changes.
     */
    private float yOffset;
            
    public FormattedTextArea$Line(FormattedTextArea parent, FormattedTextArea owner, FormattedTextAreaStyle style, boolean newParagraph)
    {
        this.area = parent;
        hardReturn = false;
        this.newParagraph = false;
        this.endParagraph = false;
        this.owner = null;
        words = new WordList(area, null);
        width = 0f;
        spaceCount = 0;
        length = 0;
        leading = 0;
        ascender = 0;
        descender = 0;
        lineGap = 0; 
        maximumWidth = 0;
        wordSpacing = 0;
        characterSpacing = 0;
        yOffset = 0;
        // owner and newParagraph must be set before setStyle, which reads the owner's width and
        // subtracts the first-line indent only for a line that starts a paragraph.
        this.owner = owner;
        this.newParagraph = newParagraph;
        setStyle(style, true);
        this.words = new WordList(parent, null);
    }
    
    /**
     * Sums width, space count and character length over every segment of every word; the vertical
     * metrics are left as addWord and finalizeLine set them.
     */
    private void recomputeMetrics()
    {
        int flow = RotatingPageElement.flowState;
        width = 0f;
        spaceCount = 0;
        length = 0;
        Iterator ow = this.getWords().iterator();
        boolean skipWordCheck = flow != 0;
        while (skipWordCheck || ow.hasNext())
        {
            Iterator nw = ((WordBuffer)ow.next()).getSegments().iterator();
            boolean skipSegmentCheck = flow != 0;
            while (skipSegmentCheck || nw.hasNext())
            {
                TextSegment segment = (TextSegment)nw.next();
                width += segment.getWidth();
                spaceCount += segment.getSpaceCount();
                length += segment.getLength();
                skipSegmentCheck = false;
            }
            skipWordCheck = false;
        }
    }

    /**
     * Width grows by the word's width plus its trailing space width, and each vertical metric
     * becomes the larger of the current value and the word's; a line with ascender 9 that receives
     * a word with ascender 11 ends with ascender 11.
     */
    public void addWord(WordBuffer word)
    {
        words.add(word);
        width += word.getWidth() + word.getSpaceWidth();
        if (word.getLeading() > leading)
        {
            leading = word.getLeading();
        }
        if (word.getAscender() > ascender)
        {
            ascender = word.getAscender();
        }
        if (word.getDescender() > descender)
        {
            descender = word.getDescender();
        }
        if (word.getLineGap() > lineGap)
        {
            lineGap = word.getLineGap();
        }
    }
    
    /**
     * For align values 4 and 5 the free width maximumWidth - width is spread over the line's
     * spaces as wordSpacing, or over the gaps between characters as characterSpacing when there
     * are no spaces; other align values change nothing, and lines ended by a hard return or one
     * character long keep natural spacing. Example: maximum 200, width 180 and 4 spaces give
     * wordSpacing 5; no spaces and 11 characters give characterSpacing 20 / 10 = 2.
     */
    public void calculatePlacement()
    {
        int flow = RotatingPageElement.flowState;
        switch (getStyle().paragraph.align.getValue()) {
            case 4:
                break;
            case 5:
                if (getHardReturn())
                    return;
                if (getLength() == 1)
                    return;
                if (getSpaceCount() > 0)
                {
                    wordSpacing = (getMaximumWidth() - getWidth()) / getSpaceCount();
                    if (flow == 0)
                        break;
                }
                characterSpacing = (getMaximumWidth() - getWidth()) / (getLength() - 1);
                break;
            default:
                return;
        }
        if (getHardReturn())
            return;
        if (getLength() == 1)
            return;
        if (getSpaceCount() > 0)
        {
            wordSpacing = (getMaximumWidth() - getWidth()) / getSpaceCount();
            if (flow == 0)
                return;
        }
        characterSpacing = (getMaximumWidth() - getWidth()) / (getLength() - 1);
    }        
    
    /**
     * newLine is the height of the text above this line and the return value is the height below
     * it. Type 0 uses the font ascender; type 1 raises the ascender so the line reaches
     * style.line.leading when that exceeds ascender + descender + lineGap; type 2 scales all three
     * to sum to exactly that leading. Example, type 1 with ascender 9, descender 3, gap 0 and
     * leading 16: ascender becomes 13, yOffset is newLine + 13 and newLine + 16 is returned.
     */
    public float finalizeLine(float newLine)
    {
        int flow = RotatingPageElement.flowState;
        switch (style.line.leadingType.getValue())
        {
            case 0:
                newLine += ascender;
                if (flow == 0)
                    break;
            case 1:
                if (style.line.leading > ascender + descender + lineGap)
                {
                    leading = style.line.leading;
                    ascender = leading - descender - lineGap;
                }
                newLine += ascender;
                if (flow == 0)
                    break;
            case 2:
                leading = style.line.leading;
                float scale = leading / (ascender + descender + lineGap);
                ascender *= scale;
                descender *= scale;
                lineGap *= scale;
                newLine += ascender;                    
                break;
            default:
                break;
        }
        yOffset = newLine;
        newLine += descender + lineGap;
        // Trimming changes the word list, so width, space count and length are recounted from what
        // remains; calculatePlacement and the drawing code use these recounted values.
        getWords().trim();
        this.recomputeMetrics();
        return newLine;
    }

    public float getAscender()
    {
        return ascender;
    }

    public float getCharacterSpacing()
    {
        return characterSpacing;
    }
    
    public float getDescender()
    {
        return descender;
    }
    
    public boolean getEndParagraph()
    {
        return endParagraph;
    }
            
    public boolean getHardReturn()
    {
        return hardReturn;
    }
    
    public float getLeading()
    {
        return leading;
    }
    
    public int getLength()
    {
        return length;
    }
    
    public float getLineGap()
    {
        return lineGap;
    }
    
    public float getMaximumWidth()
    {
        return maximumWidth;
    }
    
    public boolean getNewParagraph()
    {
        return newParagraph;
    }
    
    public float getRemainingWidth()
    {
        return maximumWidth - width;
    }
    
    public int getSpaceCount()
    {
        return spaceCount;
    }
    
    public FormattedTextAreaStyle getStyle()
    {
        return style;
    }
    
    public float getWidth()
    {
        return width;
    }
    
    public float getWordSpacing()
    {
        return wordSpacing;
    }
    
    public WordList getWords()
    {
        return words;
    }
    
    public float getYOffset()
    {
        return yOffset;
    }
    
    public void setEndParagraph(boolean value)
    {
        endParagraph = value;
    }
    
    public void setHardReturn(boolean hardReturn)
    {
        this.hardReturn = hardReturn;
    }
    
    public void setStyle(FormattedTextAreaStyle style, boolean newStyle)
    {
        // A paragraph's first line restyled in place (newStyle false) moves its yOffset by the
        // change in spacingBefore; old 6 and new 10 add 4.
        if (this.newParagraph && newStyle == false)
        {
            yOffset += style.paragraph.spacingBefore - this.style.paragraph.spacingBefore;
        }
        
        this.style = style;
        Font font = style.getFont();
        float fontSize = style.font.size;
        // Resetting from the font discards larger metrics gathered by addWord; the line list
        // restyles only a line with no words or pending characters.
        leading = font.getDefaultLeading(fontSize);
        ascender = font.getAscender(fontSize);
        // Negated so finalizeLine can add it to lineGap for the depth below the baseline.
        descender = -font.getDescender(fontSize);
        lineGap = font.getLineGap(fontSize); 
        // Example: owner width 300, left indent 20 and right indent 10 leave 270, and a
        // paragraph's first line with indent 15 gets 255.
        maximumWidth = owner.getWidth() - this.style.paragraph.leftIndent - this.style.paragraph.rightIndent;
        if (this.newParagraph)
        {
            maximumWidth -= this.style.paragraph.indent;
        }
    }
}
