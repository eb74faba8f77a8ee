package com.dravomex.dynamicpdf.merger;

/** Decrypts the objects of an encrypted document. */
abstract class EncryptionHandler
{
	/** The handler the trailer's Encrypt dictionary names. */
	static EncryptionHandler create(PdfDictionary encrypt, Object securitySettings, PdfTextValue id, ObjectResolver resolver)
	{
		throw new MergerException("Encrypted documents are not supported");
	}

	abstract void decrypt(int objectNumber, int generation, byte[] data, int start, int length);
}
