/*
 * Parses a PDF's cross-reference data into a table of indirect objects indexed by object number.
 * readDocument(resolver) finds the startxref number near the end of the file, and readObjectAt
 * then hands that offset to a stream reader or a classic section reader, depending on the first
 * non-whitespace byte. Each reader returns the offset of an earlier section, and positive offsets
 * are followed recursively. The helper readers call back into ensureCapacity, the register methods
 * and the setters, all of which keep only the first value they get, so data from the section read
 * first wins. Once the chain is read, the recorded trailer and encrypt values set up the
 * document's encryption handler.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

public class PdfParser 
{
    /**
     * Built once at class load through decodeChars; index 0 is passed as the charset name when the
     * offset digits are turned into a String, and index 1 is the message of the exception thrown
     * when no marker is found.
     */
    private static String[] strings = {
			decodeChars(prepareChars("")), 
			decodeChars(prepareChars("")) };
	/**
	 * One slot per object number, allocated by ensureCapacity with capacity + 1 slots so that
	 * object number capacity itself is valid.
	 */
	private IndirectObject[] objects = null;
	private XrefCache xrefCache = new XrefCache();
	/**
	 * Last byte read by readObjectAt, shared with skipWhitespace, which advances it.
	 */
	private int currentByte = 0;
	/**
	 * Set as a side effect of findStartXref and passed on as the end offset given to xrefCache.
	 */
	private int xrefOffset = 0;
	private PdfObject trailer = null; 
	private PdfIndirectRef catalog = null;
	private PdfIndirectRef info = null;
	private PdfObject encryptDict = null;
	private PdfDocument document;

	public PdfParser(PdfDocument document)
	{
		this.document = document;
	}

	/**
	 * Maps a signed byte to 0..255 (for example -1 becomes 255), so bytes above 127 compare
	 * correctly against ASCII codes.
	 */
	private int toUnsigned(byte b)
	{
		int bval = b;
		if (bval < 0)
		{
			bval += 256;
		}
		return bval;
	}

	// Reads the number that precedes the trailing %% marker near the end of the file
	private int findStartXref(RandomAccessReader reader)
	{
		// Only the last 1024 bytes are scanned; a shorter file is read whole.
		int bufferSize = 1024;
		int p = PdfObject.flowControl;
		if (bufferSize > reader.length())
		{
			bufferSize = reader.length();
		}
		reader.seek(reader.length() - bufferSize);
		byte[] buffer = new byte[bufferSize];
		reader.read(buffer, 0, bufferSize);
		int index = buffer.length - 1;
		if (p != 0)
		{
			--index;
		}
		byte current = buffer[index];
		// Walks backwards until two adjacent '%' bytes (37) are found; the index > 1 bound keeps
		// buffer[index - 1] inside the array.
		while ((current != 37 || buffer[index - 1] != 37) && index > 1)
		{
			--index;
			current = buffer[index];
		}
		byte previous = buffer[index - 1];
		byte last = buffer[index];
		if (last != 37 || previous != 37)
		{
			throw new MergerException(strings[1]);
		}
		// Steps back from the second '%' over the marker and any whitespace to the last digit; for
		// "1234\n%%EOF" this passes '%', '%' and '\n' and stops on '4'.
		while (toUnsigned(buffer[index]) < 48 && index > 0)
		{
			index--;
		}
		xrefOffset = reader.getFilePointer() + index - 64;
		int numberEnd = index;
		if (p != 0)
		{
			--index;
		}
		// Moves back over the digits '0'..'9', so the number spans index + 1 through numberEnd; in
		// the example the loop stops on the byte before '1', giving a length of 4 and the value
		// 1234.
		while (toUnsigned(buffer[index]) >= 48 && toUnsigned(buffer[index]) <= 57)
		{
			index--;
		}
		try 
		{
			return Integer.parseInt(new String(buffer, index + 1, numberEnd - index, strings[0]));
		} 
		catch (Exception e) 
		{
			e.printStackTrace(System.err);
			// A number that doesn't parse yields 0 instead of an exception, and the caller then
			// reads from offset 0.
			return 0;
		}
	}

	/**
	 * A digit as the first non-blank byte means an "N G obj" header, which is read as a
	 * cross-reference stream; any other byte is read as a classic table.
	 */
	private void readObjectAt(ObjectSource source, RandomAccessReader reader, int offset)
	{
		int p = PdfObject.flowControl;
		reader.seek(offset);
		currentByte = reader.read();
		skipWhitespace(reader);
		if (currentByte >= 48 && currentByte <= 57)
		{
			readXrefStream(reader, source);
			if (p == 0)
			{
				return;
			}
		}
		readXrefSection(reader, source);
	}

	/**
	 * Skips bytes of value 32 or less (space and control characters) and stops early when the
	 * reader yields zero or a negative value.
	 */
	private void skipWhitespace(RandomAccessReader reader)
	{
		while (currentByte > 0)
		{
			if (currentByte > 32)
			{
				break;
			} 
			else
			{
				currentByte = reader.read();
			}
		}
	}

	/**
	 * Rewrites the array in place with a key that repeats every five positions and returns the
	 * interned result; it is only called while the static strings are built.
	 */
	private static String decodeChars(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char charval = chars[i];
			int keyval = 0;
			switch (i % 5)
			{
			case 0:
				keyval = 74;
				break;
			case 1:
				keyval = 100;
				break;
			case 2:
				keyval = 127;
				break;
			case 3:
				keyval = 51;
				break;
			default:
				keyval = 121;
				break;
			}
			chars[i] = (char) (charval ^ keyval);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character input gets one extra XOR before decoding; longer inputs are passed through
	 * unchanged.
	 */
	private static char[] prepareChars(String val)
	{
		char[] chrarray = val.toCharArray();
		if (chrarray.length == 1)
		{
			chrarray[0] = (char) ((int) chrarray[0] ^ 121);
		}
		return chrarray;
	}

	int getObjectCount()
	{
		return objects.length;
	}

	/**
	 * Grows the table and never shrinks it, and keeps xrefCache sized to match. For example,
	 * ensureCapacity(10) makes 11 slots, a later ensureCapacity(15) makes 16 slots and keeps the
	 * first 11, and ensureCapacity(5) then changes nothing.
	 */
	void ensureCapacity(int capacity)
	{
		int p = PdfObject.flowControl;
		if (objects == null)
		{
			objects = new IndirectObject[capacity + 1];
			xrefCache.setCapacity(objects.length);
			if (p == 0)
			{
				return;
			}
		}
		if (capacity >= objects.length)
		{
			IndirectObject[] newarray = new IndirectObject[capacity + 1];
			System.arraycopy(objects, 0, newarray, 0, objects.length);
			objects = newarray;
			xrefCache.setCapacity(objects.length);
		}
	}

	void readXrefSection(RandomAccessReader reader, ObjectSource source)
	{
		// The reader returns the offset of the previous section; a positive value is followed
		// through readObjectAt, so the methods recurse until a section reports none.
		int offset = new XrefSectionReader(this).read(reader,source);
		if (offset > 0)
		{
			readObjectAt(source, reader, offset);
		}
	}

	/**
	 * Only the first trailer is kept. The same first-call-wins rule holds for setCatalog,
	 * setEncryptDict and setInfo.
	 */
	void setTrailer(PdfObject trailer)
	{
		if (this.trailer == null)
		{
			this.trailer = trailer;
		}
	}

	public void readDocument(ObjectResolver resolver)
	{
		int offset = findStartXref(resolver.getReader());
		readDocument(resolver, offset, xrefOffset);
	}

	/** Reads the tables from offset, where the last cross-reference section starts; the objects end by endOffset. */
	void readDocument(ObjectResolver resolver, int offset, int endOffset)
	{
		RandomAccessReader reader = resolver.getReader();
		readObjectAt(new ObjectSource(document), reader, offset);
		// Set only after the whole chain has been read and every entry registered.
		xrefCache.setEndOffset(endOffset);
		// When a trailer was recorded and isn't PdfNull, the handler is built from the resolved
		// trailer dictionary, the first element of the array resolved from encryptDict, and the
		// document's security settings.
		if (trailer != null && !(trailer instanceof PdfNull))
		{
			ArrayObject ids = (ArrayObject) encryptDict.resolve(resolver);
			PdfDictionary trailerDict = (PdfDictionary) trailer.resolve(resolver);
			document.setEncryptionHandler(EncryptionHandler.create(trailerDict,document.getSecuritySettings(),(PdfTextValue) ids.get(0),resolver));
		}
	}

	void setCatalog(PdfIndirectRef catalog)
	{
		if (this.catalog == null)
		{
			this.catalog = catalog;
		}
	}

	/**
	 * Ignores numbers outside the table and slots that are already filled; unlike registerEntry,
	 * it doesn't add to xrefCache.
	 */
	void registerObject(CompressedObject obj, int objNum)
	{
		if (objNum < 0 || objects == null || objNum >= objects.length)
		{
			return;
		}
		if (objects[objNum] == null)
		{
			objects[objNum] = obj;
		}
	}

	void registerEntry(XrefEntry entry, int objNum)
	{
		if (objNum < 0 || objects == null || objNum >= objects.length)
		{
			return;
		}
		if (objects[objNum] == null)
		{
			objects[objNum] = entry;
			xrefCache.add(entry);
		}
	}

	public PdfIndirectRef getCatalog()
	{
		return catalog;
	}

	void readXrefStream(RandomAccessReader reader, ObjectSource source)
	{
		XrefStreamReader streamReader = new XrefStreamReader(this);
		int offset = streamReader.read(reader,source);
		if (offset > 0)
		{
			readObjectAt(source, reader, offset);
		}
	}

	void setEncryptDict(PdfObject encrypt)
	{
		if (encryptDict == null)
		{
			encryptDict = encrypt;
		}
	}

	void setInfo(PdfIndirectRef info)
	{
		if (this.info == null)
		{
			this.info = info;
		}
	}

	public PdfIndirectRef getInfo()
	{
		return info;
	}

	PdfDocument getDocument()
	{
		return document;
	}

	/**
	 * Out-of-range numbers give null. Call this only after the tables are read, because objects is
	 * allocated by ensureCapacity.
	 */
	public IndirectObject getIndirectObject(int objNum)
	{
		if (objNum < 0 || objNum >= objects.length)
		{
			return null;
		}
		return objects[objNum];
	}

	public IndirectObject getIndirectObject(PdfIndirectRef ref)
	{
		return getIndirectObject(ref.getObjectNumber());
	}
}
