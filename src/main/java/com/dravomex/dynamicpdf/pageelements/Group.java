/*
 * Keeps page elements in a list and draws them by calling each one's draw with the same writer, in
 * the order added, so later elements are painted over earlier ones.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * Page elements drawn together, in the order added.
 */
public class Group extends PageElement
{
	private final ArrayList<PageElement> elements = new ArrayList<PageElement>();

	public void add(PageElement element)
	{
		elements.add(element);
	}

	public void draw(PageWriter writer)
	{
		for (PageElement element : elements)
		{
			element.draw(writer);
		}
	}
}
