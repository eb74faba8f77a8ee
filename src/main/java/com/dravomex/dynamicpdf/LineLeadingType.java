package com.dravomex.dynamicpdf;

/** How the leading (distance between baselines) of a formatted text line is set. */
public class LineLeadingType
{
    /** The leading of the line's fonts. */
    public static final LineLeadingType AUTO = new LineLeadingType(0);
    /** Exactly the leading of the line style. */
    public static final LineLeadingType EXACTLY = new LineLeadingType(2);

    private final int value;

    private LineLeadingType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
