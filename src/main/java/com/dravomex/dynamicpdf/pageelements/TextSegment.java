package com.dravomex.dynamicpdf.pageelements;

/**A <code>TextSegment</code> is a run of characters of one style within a word of a
 * {@link FormattedTextArea}, with the spaces that follow it. Its length and width
 * include those spaces.
 */
public class TextSegment
{
    private final FormattedTextArea area;
    private final FormattedTextAreaStyle style;
    private final int start;
    private final int length;
    private final float width;
    private final int spaceCount;
    private final float spaceWidth;

    public TextSegment(FormattedTextArea area, FormattedTextAreaStyle style, int start, int length, float width, int spaceCount, float spaceWidth)
    {
        this.area = area;
        this.style = style;
        this.start = start;
        this.length = length;
        this.width = width;
        this.spaceCount = spaceCount;
        this.spaceWidth = spaceWidth;
    }

    /** This segment without its trailing spaces. */
    TextSegment withoutSpaces()
    {
        return new TextSegment(area, style, start, length, width, 0, 0f);
    }

    public FormattedTextAreaStyle getStyle()
    {
        return style;
    }

    public int getStart()
    {
        return start;
    }

    /** Characters, trailing spaces included. */
    public int getLength()
    {
        return length + spaceCount;
    }

    public int getSpaceCount()
    {
        return spaceCount;
    }

    /** Width, trailing spaces included. */
    public float getWidth()
    {
        return width + spaceWidth;
    }

    public float getSpaceWidth()
    {
        return spaceWidth;
    }
}
