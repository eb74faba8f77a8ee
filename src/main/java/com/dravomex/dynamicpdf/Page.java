package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.Group;

/**
 * A page: its dimensions and the elements drawn on it, in the order added.
 */
public class Page
{
	private PageDimensions dimensions;
	private final Group elements = new Group();

	public Page(PageSize size, PageOrientation orientation)
	{
		this(new PageDimensions(size, orientation));
	}

	public Page(PageDimensions dimensions)
	{
		this.dimensions = dimensions;
	}

	public PageDimensions getDimensions()
	{
		return dimensions;
	}

	public void setDimensions(PageDimensions dimensions)
	{
		this.dimensions = dimensions;
	}

	public Group getElements()
	{
		return elements;
	}
}
