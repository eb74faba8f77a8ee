/*
 * Holds the paragraph settings. The defaults are zero indents and spacing, left alignment, and
 * both flags false. The package-private copy constructor copies each field, so a copied style gets
 * its own instance that can be changed on its own.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.TextAlign;

/** Paragraph settings of a {@link FormattedTextAreaStyle}. */
public class ParagraphStyle
{
    public float leftIndent = 0f;
    public float rightIndent = 0f;
    public float indent = 0f;
    public float spacingBefore = 0f;
    public float spacingAfter = 0f;
    public TextAlign align = TextAlign.LEFT;
    public boolean allowOrphanLines = false;
    public boolean preserveWhiteSpace = false;

    public ParagraphStyle()
    {
    }

    ParagraphStyle(ParagraphStyle s)
    {
        leftIndent = s.leftIndent;
        rightIndent = s.rightIndent;
        indent = s.indent;
        spacingBefore = s.spacingBefore;
        spacingAfter = s.spacingAfter;
        align = s.align;
        allowOrphanLines = s.allowOrphanLines;
        preserveWhiteSpace = s.preserveWhiteSpace;
    }
}
