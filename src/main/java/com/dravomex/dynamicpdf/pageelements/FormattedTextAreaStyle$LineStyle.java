package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.LineLeadingType;

/**A <code>FormattedTextAreaStyle.LineStyle</code> holds the leading settings of a
 * {@link FormattedTextAreaStyle}*/
public class FormattedTextAreaStyle$LineStyle
{
    public float leading;
    public LineLeadingType leadingType;

    public FormattedTextAreaStyle$LineStyle(float leading, LineLeadingType leadingType)
    {
        this.leading = leading;
        this.leadingType = leadingType;
    }
}
