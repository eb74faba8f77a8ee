package com.dravomex.dynamicpdf.io.linearization;

/**
 * The written objects in file order (number, byte position, byte length): the first page's
 * objects are entries firstPageStart to firstPageEnd - 1, the main section runs from
 * mainSectionStart to the last entry.
 */
class ObjectTable
{
	static class Entry
	{
		private final int number;
		private final int position;
		private final int size;

		Entry(int number, int position, int size)
		{
			this.number = number;
			this.position = position;
			this.size = size;
		}

		int getNumber()
		{
			return number;
		}

		int getPosition()
		{
			return position;
		}

		int getSize()
		{
			return size;
		}
	}

	private final Entry[] entries;
	private final int firstPageStart;
	private final int firstPageEnd;
	private final int mainSectionStart;

	ObjectTable(Entry[] entries, int firstPageStart, int firstPageEnd, int mainSectionStart)
	{
		this.entries = entries;
		this.firstPageStart = firstPageStart;
		this.firstPageEnd = firstPageEnd;
		this.mainSectionStart = mainSectionStart;
	}

	Entry getEntry(int index)
	{
		return entries[index];
	}

	int getFirstPageStart()
	{
		return firstPageStart;
	}

	int getFirstPageEnd()
	{
		return firstPageEnd;
	}

	int getMainSectionStart()
	{
		return mainSectionStart;
	}

	int getOtherObjectCount()
	{
		return entries.length - mainSectionStart;
	}

	/** Bytes from the first page's first object to the end of its last one. */
	int getFirstSectionLength()
	{
		Entry last = entries[firstPageEnd - 1];
		return last.position + last.size - entries[firstPageStart].position;
	}
}
