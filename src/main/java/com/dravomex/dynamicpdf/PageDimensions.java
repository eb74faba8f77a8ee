/*
 * Holds a page's outer box and four margins and converts element coordinates, measured from the
 * top left of the margin area with y growing downward, into PDF user space. In this code a
 * Dimensions "top" is the lower y and "bottom" the upper y, which getBody, getPdfY and the body
 * constructor all follow. drawBoxes writes the outer box as the MediaBox.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The edge of a page and its margins. Element coordinates start at the top left corner inside the
 * margins.
 */
public class PageDimensions extends AreaDimensions
{
	private static final float DEFAULT_MARGIN = 50;

	private final Dimensions edge;
	private float leftMargin;
	private float topMargin;
	private float rightMargin;
	private float bottomMargin;

	public PageDimensions(PageSize size, PageOrientation orientation)
	{
		// Landscape swaps the paper's width and height; example: A4 landscape gives a box from 0,
		// 0 to 842, 595.
		this(orientation == PageOrientation.LANDSCAPE
				? new Dimensions(0, 0, size.getHeight(), size.getWidth())
				: new Dimensions(0, 0, size.getWidth(), size.getHeight()), DEFAULT_MARGIN);
	}

	public PageDimensions(Dimensions edge, float margin)
	{
		this.edge = edge;
		leftMargin = topMargin = rightMargin = bottomMargin = margin;
	}

	/** The margins are the distances between the edge and the body. */
	public PageDimensions(Dimensions edge, Dimensions body)
	{
		this.edge = edge;
		leftMargin = body.getLeft() - edge.getLeft();
		// Mirrors getBody: topMargin is measured from the upper y of the edge, bottomMargin from
		// its lower y.
		topMargin = edge.getBottom() - body.getBottom();
		rightMargin = edge.getRight() - body.getRight();
		bottomMargin = body.getTop() - edge.getTop();
	}

	public Dimensions getEdge()
	{
		return edge;
	}

	public Dimensions getBody()
	{
		// Margins shrink the edge on every side; A4 portrait with margin 50 gives a body from 50,
		// 50 to 545, 792.
		return new Dimensions(edge.getLeft() + leftMargin, edge.getTop() + bottomMargin,
				edge.getRight() - rightMargin, edge.getBottom() - topMargin);
	}

	public float getLeftMargin()
	{
		return leftMargin;
	}

	public void setLeftMargin(float value)
	{
		leftMargin = value;
	}

	public float getTopMargin()
	{
		return topMargin;
	}

	public void setTopMargin(float value)
	{
		topMargin = value;
	}

	public void setRightMargin(float value)
	{
		rightMargin = value;
	}

	public void setBottomMargin(float value)
	{
		bottomMargin = value;
	}

	public float getPdfX(float x)
	{
		return edge.getLeft() + leftMargin + x;
	}

	public float getPdfY(float y)
	{
		// Flips the downward y: A4 portrait with top margin 50 maps y 0 to 842 - 50 - 0 = 792.
		return edge.getBottom() - topMargin - y;
	}

	/** Writes the page boxes of the page dictionary. */
	public void drawBoxes(DocumentWriter writer)
	{
		drawBox(writer, "MediaBox", edge);
	}

	protected static void drawBox(DocumentWriter writer, String name, Dimensions box)
	{
		writer.writeName(name);
		writer.writeArrayOpen();
		// Order left, top, right, bottom; A4 portrait gives the array 0 0 595 842.
		writer.writeNumber(box.getLeft());
		writer.writeNumber(box.getTop());
		writer.writeNumber(box.getRight());
		writer.writeNumber(box.getBottom());
		writer.writeArrayClose();
	}
}
