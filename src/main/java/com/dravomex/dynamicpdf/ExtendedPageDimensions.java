package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Page dimensions that also carry crop, bleed, trim and art boxes. The art box is the body; the
 * extra box has no PDF entry and is not kept.
 */
public class ExtendedPageDimensions extends PageDimensions
{
	private final Dimensions cropBox;
	private final Dimensions bleedBox;
	private final Dimensions trimBox;
	private final Dimensions artBox;

	public ExtendedPageDimensions(Dimensions mediaBox, Dimensions cropBox, Dimensions bleedBox,
			Dimensions trimBox, Dimensions artBox, Dimensions extraBox)
	{
		super(mediaBox, artBox);
		this.cropBox = cropBox;
		this.bleedBox = bleedBox;
		this.trimBox = trimBox;
		this.artBox = artBox;
	}

	public void drawBoxes(DocumentWriter writer)
	{
		super.drawBoxes(writer);
		drawBox(writer, "CropBox", cropBox);
		drawBox(writer, "BleedBox", bleedBox);
		drawBox(writer, "TrimBox", trimBox);
		drawBox(writer, "ArtBox", artBox);
	}
}
