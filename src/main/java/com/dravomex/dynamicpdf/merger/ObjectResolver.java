package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

/** What objects of a document are read from. */
public class ObjectResolver
{
	private RandomAccessReader reader;

	ObjectResolver(RandomAccessReader reader)
	{
		this.reader = reader;
	}

	RandomAccessReader getReader()
	{
		return reader;
	}
}
