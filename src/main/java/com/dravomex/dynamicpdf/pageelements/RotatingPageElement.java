package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.io.PageWriter;

/**A <code>RotatingPageElement</code> is a page element with a position, a height and a
 * rotation angle; subclasses draw themselves in {@link #drawRotated(PageWriter)}.
 */
public abstract class RotatingPageElement extends PageElement
{
    static int flowState = 0;

    private float x;
    private float y;
    private float height;
    private float angle = 0f;

    protected RotatingPageElement(float x, float y, float height)
    {
        this.x = x;
        this.y = y;
        this.height = height;
    }

    protected abstract void onRefresh(long version);

    protected abstract void drawRotated(PageWriter writer);

    /** Draws the element, rotated by its angle about its top left corner. */
    @Override
    public void draw(PageWriter writer)
    {
        if (angle == 0f)
        {
            drawRotated(writer);
            return;
        }
        writer.write_q_(true);
        AreaDimensions ad = writer.getDimensions();
        writer.write_cm(ad.getPdfX(x), ad.getPdfY(y));
        writer.write_cm(angle);
        writer.setDimensions(new PageDimensions(new Dimensions(-x, 0f, 0f, y), 0f));
        drawRotated(writer);
        writer.setDimensions(ad);
        writer.write_Q(true);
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

    public abstract float getWidth();

    public abstract void setWidth(float value);

    public abstract void setText(char[] value);

    public float getAngle()
    {
        return angle;
    }

    public void setAngle(float value)
    {
        angle = value;
    }
}
