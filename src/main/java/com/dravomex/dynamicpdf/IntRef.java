package com.dravomex.dynamicpdf;

/** An int passed by reference. */
public class IntRef
{
	public int value;

	public IntRef(int value)
	{
		this.value = value;
	}
}
