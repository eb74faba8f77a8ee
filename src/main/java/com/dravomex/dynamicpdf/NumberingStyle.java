package com.dravomex.dynamicpdf;

/**
 * Numbering of NumberFormatter.getNextNumber: decimal, repeated letters (a ... z, aa ... zz),
 * Roman numerals.
 */
public class NumberingStyle extends Enums
{
	public static final NumberingStyle NUMERIC = new NumberingStyle(0);
	public static final NumberingStyle LOWERCASE_LETTERS = new NumberingStyle(1);
	public static final NumberingStyle UPPERCASE_LETTERS = new NumberingStyle(2);
	public static final NumberingStyle UPPERCASE_ROMAN = new NumberingStyle(3);
	public static final NumberingStyle LOWERCASE_ROMAN = new NumberingStyle(4);

	private NumberingStyle(int value)
	{
		super(value);
	}
}
