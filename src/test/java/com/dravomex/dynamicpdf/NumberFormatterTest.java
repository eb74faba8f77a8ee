/*
 * Checks NumberFormatter's decimal and letter numbering, both for a single number and when
 * counting on from a start. The LETTERS types repeat one letter: 27 is AA, and 78 is zzz because
 * 78 = 3 × 26. The ALPHABETIC types count like spreadsheet columns: 28 is ab, 702 is ZZ and 703 is
 * AAA.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;

import com.dravomex.dynamicpdf.pageelements.NumberingType;

import org.junit.Test;

/** Decimal and letter numbering; Roman numerals need the hidden fragments. */
public class NumberFormatterTest
{
	private static String number(NumberingType type, int n)
	{
		return new String(new NumberFormatter(type).getNumber(n));
	}

	@Test
	public void numbers()
	{
		assertEquals("907", number(NumberingType.NUMERIC, 907));
		assertEquals("c", number(NumberingType.LOWERCASE_LETTERS, 3));
		assertEquals("AA", number(NumberingType.UPPERCASE_LETTERS, 27));
		assertEquals("zzz", number(NumberingType.LOWERCASE_LETTERS, 78));
		assertEquals("Z", number(NumberingType.UPPERCASE_ALPHABETIC, 26));
		assertEquals("ab", number(NumberingType.LOWERCASE_ALPHABETIC, 28));
		assertEquals("ZZ", number(NumberingType.UPPERCASE_ALPHABETIC, 702));
		assertEquals("AAA", number(NumberingType.UPPERCASE_ALPHABETIC, 703));

		NumberFormatter next = new NumberFormatter(NumberingStyle.UPPERCASE_LETTERS);
		// getNextNumber advances before it formats. With a start of 25 it yields 26 (Z) and then
		// 27 (AA), and with the default start it yields 1 and then 2.
		next.setStart(25);
		assertEquals("Z", new String(next.getNextNumber()));
		assertEquals("AA", new String(next.getNextNumber()));
		NumberFormatter decimal = new NumberFormatter(NumberingStyle.NUMERIC);
		assertEquals("1", new String(decimal.getNextNumber()));
		assertEquals("2", new String(decimal.getNextNumber()));
	}
}
