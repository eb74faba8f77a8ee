package com.dravomex.dynamicpdf;

/**
 * Maps the coordinates page elements use (x to the right, y down from the top of the area) to PDF
 * coordinates.
 */
public abstract class AreaDimensions
{
	public abstract float getPdfX(float x);

	public abstract float getPdfY(float y);
}
