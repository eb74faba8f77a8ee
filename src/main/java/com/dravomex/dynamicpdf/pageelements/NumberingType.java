package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/**
 * Numbering of NumberFormatter.getNumber: decimal, repeated letters (a ... z, aa ... zz),
 * alphabetic (a ... z, aa, ab ... zz, aaa), Roman numerals.
 */
public class NumberingType extends Enums
{
	public static final NumberingType NUMERIC = new NumberingType(0);
	public static final NumberingType LOWERCASE_LETTERS = new NumberingType(1);
	public static final NumberingType UPPERCASE_LETTERS = new NumberingType(2);
	public static final NumberingType LOWERCASE_ALPHABETIC = new NumberingType(3);
	public static final NumberingType UPPERCASE_ALPHABETIC = new NumberingType(4);
	public static final NumberingType UPPERCASE_ROMAN = new NumberingType(5);
	public static final NumberingType LOWERCASE_ROMAN = new NumberingType(6);

	private NumberingType(int value)
	{
		super(value);
	}
}
