/*
 * Collects a page's media, crop, bleed, trim, art and extra boxes, each read from a BoxEntry as
 * left, bottom, right and top, with a flag per optional box recording whether it was set.
 * getDimensions picks a box for a boundary value, and build fills every unset box from the box it
 * falls back to before returning page dimensions. The media box has no flag and must be set before
 * build or ensureDefaultSize is called.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.ExtendedPageDimensions;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.PageSize;

class PageBoxes
{

	private Dimensions mediaBox;

	private Dimensions cropBox;

	private Dimensions bleedBox;

	private Dimensions trimBox;

	private Dimensions artBox;

	private Dimensions extraBox;

	private boolean hasCrop;

	private boolean hasBleed;

	private boolean hasTrim;

	private boolean hasArt;

	private boolean hasExtra;

	private Dimensions readDimensions(BoxEntry entry)
	{
		float left = entry.getLeft().getValue();
		float bottom = entry.getBottom().getValue();
		float right = entry.getRight().getValue();
		float top = entry.getTop().getValue();

		return new Dimensions(left, bottom, right, top);
	}

	/**
	 * Value 1 returns the crop box, and values 2, 3 and 4 return the bleed, trim or art box when
	 * set. Each of these falls back to the crop box and then the media box, and any other value
	 * returns the media box.
	 */
	Dimensions getDimensions(PdfPageBoundaries pageBoundary)
	{

		switch (pageBoundary.getValue())
		{
			case 1:
				if (hasCrop)
				{
					return cropBox;
				}
				return mediaBox;

			case 2:
				if (hasBleed)
				{
					return bleedBox;
				}
				if (hasCrop)
				{
					return cropBox;
				}
				return mediaBox;

			case 3:
				if (hasTrim)
				{
					return trimBox;
				}
				if (hasCrop)
				{
					return cropBox;
				}
				return mediaBox;

			case 4:
				if (hasArt)
				{
					return artBox;
				}
				if (hasCrop)
				{
					return cropBox;
				}
				return mediaBox;
			default:
				return mediaBox;
		}
	}

	/**
	 * Each non-null box is copied through its own copy method, null boxes stay null, and all five
	 * flags carry over.
	 */
	PageBoxes copy()
	{
		PageBoxes pageBoxes = new PageBoxes();
		if (mediaBox != null)
		{
			pageBoxes.mediaBox = mediaBox.copy();
		}
		if (cropBox != null)
		{
			pageBoxes.cropBox = cropBox.copy();
		}
		if (bleedBox != null)
		{
			pageBoxes.bleedBox = bleedBox.copy();
		}
		if (trimBox != null)
		{
			pageBoxes.trimBox = trimBox.copy();
		}
		if (artBox != null)
		{
			pageBoxes.artBox = artBox.copy();
		}
		if (extraBox != null)
		{
			pageBoxes.extraBox = extraBox.copy();
		}
		pageBoxes.hasCrop = this.hasCrop;
		pageBoxes.hasBleed = this.hasBleed;
		pageBoxes.hasTrim = this.hasTrim;
		pageBoxes.hasArt = this.hasArt;
		pageBoxes.hasExtra = this.hasExtra;
		return pageBoxes;
	}

	void setMediaBox(BoxEntry entry)
	{
		mediaBox = readDimensions(entry);
	}

	/**
	 * An unset box takes the same object it falls back to: crop from media, bleed, trim and art
	 * from crop, and extra from art. The flags stay false. Extended dimensions are returned when
	 * the media box's left or top is nonzero, or when any box but art was set. For example, a
	 * media box with left and top of 0 and only an art box set gives PageDimensions(mediaBox,
	 * artBox).
	 */
	PageDimensions build()
	{
		if (!hasCrop)
		{
			cropBox = mediaBox;
		}
		if (!hasBleed)
		{
			bleedBox = cropBox;
		}
		if (!hasTrim)
		{
			trimBox = cropBox;
		}
		if (!hasArt)
		{
			artBox = cropBox;
		}
		if (!hasExtra)
		{
			extraBox = artBox;
		}
		if (mediaBox.getLeft() != 0 || mediaBox.getTop() != 0 || hasExtra || hasTrim || hasBleed
				|| hasCrop)
		{
			return new ExtendedPageDimensions(mediaBox, cropBox, bleedBox, trimBox, artBox, extraBox);
		}

		return new PageDimensions(mediaBox, artBox);
	}

	void setCropBox(BoxEntry entry)
	{
		cropBox = readDimensions(entry);
		hasCrop = true;
	}

	/**
	 * A width or height of zero or less is replaced by the letter page size's value, one axis at a
	 * time.
	 */
	void ensureDefaultSize()
	{
		if (mediaBox.getWidth() <= 0.0F)
		{
			mediaBox.setWidth(PageSize.LETTER.getWidth());
		}

		if (mediaBox.getHeight() <= 0.0F)
		{
			mediaBox.setHeight(PageSize.LETTER.getHeight());
		}
	}

	void setBleedBox(BoxEntry entry)
	{
		bleedBox = readDimensions(entry);
		hasBleed = true;
	}

	void setTrimBox(BoxEntry entry)
	{
		trimBox = readDimensions(entry);
		hasTrim = true;
	}

	void setArtBox(BoxEntry entry)
	{
		artBox = readDimensions(entry);
		hasArt = true;
	}

	void setExtraBox(BoxEntry entry)
	{
		extraBox = readDimensions(entry);
		hasExtra = true;
	}

}
