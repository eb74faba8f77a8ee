/*
 * Base for elements that store their x, y and height here and leave width and text to subclasses.
 * draw only delegates to drawRotated, so everything drawn comes from the subclass. onRefresh takes
 * a version number and is left to subclasses.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.io.PageWriter;

/**A <code>RotatingPageElement</code> is a page element with a position and a height;
 * subclasses draw themselves in {@link #drawRotated(PageWriter)}.
 */
public abstract class RotatingPageElement extends PageElement
{
    /**
     * Static, so a single value is shared by every instance in the package.
     */
    static int flowState = 0;

    private float x;
    private float y;
    private float height;

    protected RotatingPageElement(float x, float y, float height)
    {
        this.x = x;
        this.y = y;
        this.height = height;
    }

    protected abstract void onRefresh(long version);

    protected abstract void drawRotated(PageWriter writer);

    /** Draws the element. */
    @Override
    public void draw(PageWriter writer)
    {
        // Nothing is transformed or set on the writer before this call, so any rotation or drawing
        // state must be handled in drawRotated.
        drawRotated(writer);
    }

    public float getX()
    {
        return x;
    }

    public void setX(float value)
    {
        x = value;
    }

    public float getY()
    {
        return y;
    }

    public void setY(float value)
    {
        y = value;
    }

    public float getHeight()
    {
        return height;
    }

    public void setHeight(float value)
    {
        height = value;
    }

    /**
     * Width and text are abstract, so each subclass decides how they are stored, or derived.
     */
    public abstract float getWidth();

    public abstract void setWidth(float value);

    public abstract void setText(char[] value);
}
