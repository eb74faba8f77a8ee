package com.dravomex.dynamicpdf.merger;

/** Which box of an imported page gives its size; a missing box falls back to the crop box, then the media box. */
public class PdfPageBoundaries
{
	public static final PdfPageBoundaries MEDIABOX = new PdfPageBoundaries(0);
	public static final PdfPageBoundaries CROPBOX = new PdfPageBoundaries(1);
	public static final PdfPageBoundaries BLEEDBOX = new PdfPageBoundaries(2);
	public static final PdfPageBoundaries TRIMBOX = new PdfPageBoundaries(3);
	public static final PdfPageBoundaries ARTBOX = new PdfPageBoundaries(4);

	private int value;

	private PdfPageBoundaries(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
