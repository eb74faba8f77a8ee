package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Represents a PDF dictionary object.
 */
public class PdfDictionary extends PdfObject
{
	private int start;

	private int headerLength;

	private int entriesEnd;

	private int end;

	private DictEntry firstEntry;

	private ObjectSource source;

	/**
	 * Constructs a new instance.
	 * @param dict the dictionary to clone.
	 */
	protected PdfDictionary(PdfDictionary dict)
	{
		super(dict.getData());

		firstEntry = null;

		source = dict.source;
		start = dict.start;
		headerLength = dict.headerLength;
		entriesEnd = dict.entriesEnd;
		end = dict.end;
		firstEntry = dict.firstEntry;
	}

	PdfDictionary(ObjectSource source, byte[] data, int startIndex)
	{
		super(data);

		firstEntry = null;

		this.source = source;
		start = startIndex;

		// Skip "<<" and any whitespace to find the first entry.
		int index = skipWhiteSpace(startIndex + 2);
		headerLength = index - startIndex;

		// Scan through the dictionary entries until we hit ">>".
		DictEntry prev = null;
		while (data[index] != '>')
		{
			// Parse the key/value pair.
			DictEntry entry = new DictEntry(source, getData(), index);

			// Maintain the linked list of entries.
			if (prev == null)
			{
				firstEntry = entry;
				if (mode != 0)
				{
					prev = entry;
					prev.setNext(entry);
				}
			}
			else
			{
				prev.setNext(entry);
			}

			index = entry.getValue().getEnd();
			prev = entry;
		}

		// Record where the entries end and find the overall end by skipping ">>".
		entriesEnd = index;
		index += 2;

		// End is after any trailing whitespace.
		end = skipTrailingWhiteSpace(index);
	}

	/**
	 * Gets the position of the dictionary in the original PDF.
	 */
	@Override
	public int getStart()
	{
		return start;
	}

	/**
	 * Passes the value through the translate method of each entry key in turn.
	 * @param delta the value to pass through the entry keys.
	 */
	public int translate(int delta)
	{
		DictEntry entry = firstEntry;
		if (mode != 0 || entry != null)
		{
			do
			{
				delta = entry.getKey().translate(delta);
				entry = entry.getNext();
			} while (entry != null);
		}
		return delta;
	}

	/**
	 * Gets the position in the PDF after the dictionary object ends.
	 */
	@Override
	public int getEnd()
	{
		return end;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(DocumentWriter writer)
	{
		if (isDictionary())
		{
			writer.writeDictionaryOpen();
			drawEntries(writer);
			writer.writeDictionaryClose();
		}
	}

	/**
	 * Write the entries to a DocumentWriter.
	 * @param writer the DocumentWriter to write the entries to.
	 */
	public void drawEntries(DocumentWriter writer)
	{
		DictEntry entry = firstEntry;
		if (mode != 0 || entry != null)
		{
			do
			{
				entry.write(writer);
				entry = entry.getNext();
			} while (entry != null);
		}
	}

	boolean hasStreamKeyword()
	{
		return getData()[end] == 's';
	}

	/**
	 * Gets the first entry of the dictionary.
	 * @return the first entry of the dictionary.
	 */
	public DictEntry getFirstEntry()
	{
		return firstEntry;
	}

   /**
     * Gets the source the dictionary was parsed from.
     * @return the source the dictionary was parsed from.
     */

	public ObjectSource getSource()
	 {
		return source;
	}

}
