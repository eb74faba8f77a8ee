package com.dravomex.dynamicpdf.merger;

/** The source of an object of an encrypted document: its numbers give the object's key. */
class ObjectStreamLocator extends ObjectSource
{
	private int objectNumber;
	private int generation;

	ObjectStreamLocator(PdfDocument document, int objectNumber, int generation)
	{
		super(document);
		this.objectNumber = objectNumber;
		this.generation = generation;
	}

	@Override
	boolean needsRecovery()
	{
		return getPdfDocument().getEncryptionHandler() != null;
	}

	/** Decrypts the stream data in place. */
	@Override
	void recordStream(byte[] data, int start, int length)
	{
		getPdfDocument().getEncryptionHandler().decrypt(objectNumber, generation, data, start, length);
	}
}
