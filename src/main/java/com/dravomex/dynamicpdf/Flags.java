package com.dravomex.dynamicpdf;

/** A boolean passed by reference. */
public class Flags
{
	public boolean value;

	public Flags(boolean value)
	{
		this.value = value;
	}
}
