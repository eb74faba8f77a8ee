package com.dravomex.dynamicpdf.merger;

/** A PDF that cannot be read. */
public class MergerException extends RuntimeException
{
	public MergerException(String message)
	{
		super(message);
	}
}
