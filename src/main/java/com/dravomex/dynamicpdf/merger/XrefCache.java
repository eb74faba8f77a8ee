/*
 * Collects cross-reference entries, then sorts them by offset once the end offset is known and
 * gives each the offset where the next object starts.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** The entries of the cross-reference tables: each object's length runs to the next object. */
class XrefCache
{
	private ArrayList<XrefEntry> entries = new ArrayList<XrefEntry>();

	void setCapacity(int capacity)
	{
		entries.ensureCapacity(capacity);
	}

	void add(XrefEntry entry)
	{
		entries.add(entry);
	}

	void setEndOffset(int endOffset)
	{
		Collections.sort(entries, new Comparator<XrefEntry>()
		{
			public int compare(XrefEntry a, XrefEntry b)
			{
				return a.getOffset() - b.getOffset();
			}
		});
		for (int i = 0; i < entries.size(); i++)
		{
			// Each entry gets the next entry's offset, and the last gets endOffset: offsets 10 and
			// 50 with an end of 90 give 50 and 90.
			entries.get(i).setLength(i + 1 < entries.size() ? entries.get(i + 1).getOffset() : endOffset);
		}
	}
}
