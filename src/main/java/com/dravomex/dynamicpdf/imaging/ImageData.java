package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * An image written once as an image XObject and painted wherever it is drawn. Its size is in
 * pixels; the scales turn pixels into points.
 */
public abstract class ImageData extends Resource
{
	public abstract int getWidth();

	public abstract int getHeight();

	public float getScaleX()
	{
		return 1;
	}

	public float getScaleY()
	{
		return 1;
	}

	/** Paints the image with its lower left corner at the PDF point (x, y), width by height. */
	public void draw(PageWriter writer, float x, float y, float width, float height)
	{
		writer.write_q_(true);
		writer.writeOperator(new float[] {width, 0, 0, height, x, y}, "cm");
		writer.write_Do(this);
		writer.write_Q(true);
	}
}
