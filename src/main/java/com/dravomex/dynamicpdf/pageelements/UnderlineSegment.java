/*
 * Records one underline run: its start and end x, its vertical offset, its stroke width and its
 * colour.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;

/** An underline of a {@link FormattedTextArea} line, from <code>startX</code> to <code>endX</code>. */
public class UnderlineSegment
{
    public Color color;
    public float startX;
    public float endX;
    public float offsetY;
    public float lineWidth;

    public UnderlineSegment(FormattedTextArea area, float startX, float offsetY, float lineWidth, Color color)
    {
        this.startX = startX;
        // endX starts equal to startX, so a new segment has zero length until endX is moved; the
        // area argument is not kept.
        this.endX = startX;
        this.offsetY = offsetY;
        this.lineWidth = lineWidth;
        this.color = color;
    }
}
