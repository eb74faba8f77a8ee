package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Something drawn on a page.
 */
public abstract class PageElement
{
	public abstract void draw(PageWriter writer);
}
