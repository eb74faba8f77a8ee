package com.dravomex.dynamicpdf.pageelements;

/**
 * A page element that covers an area.
 */
public interface IArea extends ICoordinate
{
	float getWidth();

	float getHeight();

	void setWidth(float width);

	void setHeight(float height);
}
