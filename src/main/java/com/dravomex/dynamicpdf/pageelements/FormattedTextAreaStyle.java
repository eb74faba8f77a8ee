/*
 * Holds the style state of formatted text: paragraph, font and line settings, plus bold, italic,
 * underline and a text rise. The copy constructor builds new nested settings objects, so a copy
 * can be changed without changing its source. getFont picks one of the family's four fonts from
 * the bold and italic flags. equals compares every field, while hashCode uses only the font size
 * and the three flags, which equal styles always share.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.FontFamily;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineLeadingType;

/**A <code>FormattedTextAreaStyle</code> holds the default paragraph, font and line
 * settings of a {@link FormattedTextArea}; tags in the text change copies of it.
 */
public class FormattedTextAreaStyle
{
    public ParagraphStyle paragraph;
    public FontStyle font;
    public FormattedTextAreaStyle$LineStyle line;
    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;
    public float textRise = 0f;
    private boolean unicode;

    public FormattedTextAreaStyle(FontFamily fontFamily, float fontSize, boolean unicode)
    {
        paragraph = new ParagraphStyle();
        font = new FontStyle(fontFamily, fontSize, Grayscale.getBlack());
        // Leading starts at 1.2 times the font size, so 10 point gives 12, with the AUTO leading
        // type.
        line = new FormattedTextAreaStyle$LineStyle(fontSize * 1.2f, LineLeadingType.AUTO);
        this.unicode = unicode;
    }

    /** A deep copy of <code>style</code>. */
    public FormattedTextAreaStyle(FormattedTextAreaStyle style)
    {
        paragraph = new ParagraphStyle(style.paragraph);
        font = new FontStyle(style.font);
        // The line settings have no copy constructor, so a new object is built from the two
        // values.
        line = new FormattedTextAreaStyle$LineStyle(style.line.leading, style.line.leadingType);
        bold = style.bold;
        italic = style.italic;
        underline = style.underline;
        textRise = style.textRise;
        unicode = style.unicode;
    }

    /** The font of the face for the bold and italic settings. */
    public Font getFont()
    {
        if (bold)
        {
            return italic ? font.face.getBoldItalic() : font.face.getBold();
        }
        return italic ? font.face.getItalic() : font.face.getRegular();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof FormattedTextAreaStyle))
        {
            return false;
        }
        FormattedTextAreaStyle s = (FormattedTextAreaStyle)o;
        ParagraphStyle p = s.paragraph;
        // Font faces and colours are compared with ==, so two distinct but same-valued Color
        // objects make styles unequal; floats are also compared with ==.
        return p.leftIndent == paragraph.leftIndent && p.rightIndent == paragraph.rightIndent
            && p.indent == paragraph.indent && p.spacingBefore == paragraph.spacingBefore
            && p.spacingAfter == paragraph.spacingAfter && p.align == paragraph.align
            && p.allowOrphanLines == paragraph.allowOrphanLines && p.preserveWhiteSpace == paragraph.preserveWhiteSpace
            && s.font.face == font.face && s.font.size == font.size && s.font.color == font.color
            && s.line.leading == line.leading && s.line.leadingType == line.leadingType
            && s.bold == bold && s.italic == italic && s.underline == underline
            && s.textRise == textRise && s.unicode == unicode;
    }

    @Override
    public int hashCode()
    {
        // Every input here is also compared in equals, so equal styles get equal hashes; the
        // multiplication may wrap around. The fields are public, so changing one after the style
        // is used as a hash key changes its hash.
        return Float.floatToIntBits(font.size) * 31 + (bold ? 1 : 0) + (italic ? 2 : 0) + (underline ? 4 : 0);
    }
}
