package com.dravomex.dynamicpdf.io;

/**
 * What a document writer shares with the appearance streams it writes.
 */
public class WriterInfo
{
	WriterInfo()
	{
	}
}
