package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.FontFamily;

/** Font settings of a {@link FormattedTextAreaStyle}: face, size and colour. */
public class FontStyle
{
    public FontFamily face;
    public float size;
    public Color color;

    public FontStyle(FontFamily face, float size, Color color)
    {
        this.face = face;
        this.size = size;
        this.color = color;
    }

    FontStyle(FontStyle s)
    {
        this(s.face, s.size, s.color);
    }
}
