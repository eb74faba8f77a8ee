package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;

import java.util.ArrayList;

/**A <code>WordBuffer</code> is one word of a {@link FormattedTextArea}: its text
 * segments, which may differ in style, and the spaces after it.
 */
public class WordBuffer
{
    private final FormattedTextAreaStyle style;
    private final ArrayList<TextSegment> segments = new ArrayList<TextSegment>();

    public WordBuffer(FormattedTextArea area, FormattedTextAreaStyle style)
    {
        this.style = style;
    }

    public void addSegment(TextSegment segment)
    {
        segments.add(segment);
    }

    public ArrayList<TextSegment> getSegments()
    {
        return segments;
    }

    public int getSegmentCount()
    {
        return segments.size();
    }

    public FormattedTextAreaStyle getStyle()
    {
        return style;
    }

    /** Width without the trailing spaces. */
    public float getWidth()
    {
        float w = 0f;
        for (TextSegment s : segments)
        {
            w += s.getWidth();
        }
        return w - getSpaceWidth();
    }

    /** Width of the trailing spaces. */
    public float getSpaceWidth()
    {
        return segments.isEmpty() ? 0f : segments.get(segments.size() - 1).getSpaceWidth();
    }

    /** Drops the trailing spaces (and segments left empty); false when nothing remains. */
    boolean trim()
    {
        while (!segments.isEmpty())
        {
            TextSegment last = segments.get(segments.size() - 1);
            if (last.getSpaceCount() == 0)
            {
                return true;
            }
            segments.remove(segments.size() - 1);
            if (last.getLength() > last.getSpaceCount())
            {
                segments.add(last.withoutSpaces());
                return true;
            }
        }
        return false;
    }

    public float getLeading()
    {
        float m = 0f;
        for (TextSegment s : segments)
        {
            m = Math.max(m, s.getStyle().getFont().getDefaultLeading(s.getStyle().font.size));
        }
        return m;
    }

    /** Largest ascender, raised by superscript. */
    public float getAscender()
    {
        float m = 0f;
        for (TextSegment s : segments)
        {
            Font f = s.getStyle().getFont();
            m = Math.max(m, f.getAscender(s.getStyle().font.size) + Math.max(s.getStyle().textRise, 0f));
        }
        return m;
    }

    /** Largest descender (positive), lowered by subscript. */
    public float getDescender()
    {
        float m = 0f;
        for (TextSegment s : segments)
        {
            Font f = s.getStyle().getFont();
            m = Math.max(m, -f.getDescender(s.getStyle().font.size) + Math.max(-s.getStyle().textRise, 0f));
        }
        return m;
    }

    public float getLineGap()
    {
        float m = 0f;
        for (TextSegment s : segments)
        {
            m = Math.max(m, s.getStyle().getFont().getLineGap(s.getStyle().font.size));
        }
        return m;
    }
}
