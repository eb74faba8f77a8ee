package com.dravomex.dynamicpdf;

/**
 * Base of the library's option values: each option carries an int value.
 */
public abstract class Enums
{
	private final int value;

	protected Enums(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public String getName()
	{
		return String.valueOf(value);
	}
}
