package com.dravomex.dynamicpdf.merger;

/** The document that parsed objects belong to. */
public class ObjectSource
{
	private PdfDocument document;

	ObjectSource(PdfDocument document)
	{
		this.document = document;
	}

	public PdfDocument getPdfDocument()
	{
		return document;
	}

	/** Whether stream data read through this source must be recovered (decrypted) first. */
	boolean needsRecovery()
	{
		return false;
	}

	void recordStream(byte[] data, int start, int length)
	{
	}
}
