/*
 * Turns an integer counter into a char array in one of several numbering schemes: decimal digits,
 * a single letter repeated, bijective base-26 letters, or Roman numerals built from four per-digit
 * fragments. The fragments and the out-of-range results come from the static numeralStrings table,
 * which is built at class load by decodeString over prepareKey. Each constructor sets just one of
 * style or type, so getNextNumber works only on an instance built from a NumberingStyle and
 * getNumber only on one built from a NumberingType; the other call throws NullPointerException.
 * Both calls, and setStart, move the shared current counter.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.NumberingType;

public class NumberFormatter
{
	/**
	 * Indexed directly by the formatting methods, so the order of entries must not change.
	 */
	private static String[] numeralStrings = {
	decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),

	decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),

	decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),

	decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),

	decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),

	decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),

	decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),

	decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),

	decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey("")),
		  decodeString(prepareKey(""))
	};

	/**
	 * Read only by getNextNumber; null when the NumberingType constructor was used.
	 */
	private NumberingStyle style;
	/**
	 * Read only by getNumber; null when the NumberingStyle constructor was used.
	 */
	private NumberingType type;
	/**
	 * Last value formatted; getNextNumber adds one before formatting, so the first call after
	 * construction formats 1.
	 */
	private int current;

	public NumberFormatter(NumberingStyle style)
	{
		this.style = style;
		this.current = 0;
	}

	public NumberFormatter(NumberingType type)
	{
		this.type = type;
		this.current = 0;
	}

	/**
	 * Negative values keep their minus sign, for example -3 gives '-','3'.
	 */
	private char[] toDigits( int n )
	{
		return String.valueOf(n).toCharArray();
	}

	/**
	 * Splits n into thousands, hundreds, tens and ones and concatenates one fragment per place;
	 * 1987 gives m=1, c=9, x=8, i=7. Digits with no case in a helper's switch fall to its default
	 * and contribute "".
	 */
	private char[] toRomanUpper( int n )
	{
		if ( n == 0 )
			return new char[0];

		// Only handle up to 3999
		if ( n > 3999 )
			return numeralStrings[43].toCharArray();

		int m = n / 1000;
		n = n % 1000;
		int c = n / 100;
		n = n % 100;
		int x = n / 10;
		int i = n % 10;

		String s = romanThousands(m) + romanHundreds(c) + romanTens(x) + romanOnes(i);

		return s.toCharArray();
	}

	private String romanThousands( int n )
	{
		switch ( n )
		{
		case 0:
			return "";
		case 1:
			return "";
		case 2:
			return numeralStrings[17];
		case 3:
			return numeralStrings[16];
		}

		return "";
	}

	private String romanHundreds( int n )
	{
		switch ( n )
		{
		case 0:
			return "";
		case 1:
			return "";
		case 2:
			return numeralStrings[41];
		case 3:
			return numeralStrings[42];
		case 4:
			return numeralStrings[37];
		case 5:
			return "";
		case 6:
			return numeralStrings[38];
		case 7:
			return numeralStrings[40];
		case 8:
			return numeralStrings[36];
		case 9:
			return numeralStrings[39];
		}

		return "";
	}

	private String romanTens( int n )
	{
		switch ( n )
		{
		case 0:
			return "";
		case 1:
			return "";
		case 2:
			return numeralStrings[50];
		case 3:
			return numeralStrings[49];
		case 4:
			return numeralStrings[48];
		case 5:
			return "";
		case 6:
			return numeralStrings[45];
		case 7:
			return numeralStrings[47];
		case 8:
			return numeralStrings[44];
		case 9:
			return numeralStrings[46];
		}

		return "";
	}

	private String romanOnes( int n )
	{
		switch ( n )
		{
		case 0:
			return "";
		case 1:
			return "";
		case 2:
			return numeralStrings[7];
		case 3:
			return numeralStrings[3];
		case 4:
			return numeralStrings[1];
		case 5:
			return "";
		case 6:
			return numeralStrings[2];
		case 7:
			return numeralStrings[5];
		case 8:
			return numeralStrings[4];
		case 9:
			return numeralStrings[6];
		}

		return "";
	}

	/**
	 * Same place-value split as toRomanUpper, but it takes its fragments from the lower-case
	 * helpers.
	 */
	private char[] toRomanLower( int n )
	{
		if ( n == 0 )
			return new char[0];

		// Only handle up to 3999
		if ( n > 3999 )
			return numeralStrings[43].toCharArray();

		int m = n / 1000;
		n = n % 1000;
		int c = n / 100;
		n = n % 100;
		int x = n / 10;
		int i = n % 10;

		String s = lowerRomanThousands(m) + lowerRomanHundreds(c) + lowerRomanTens(x) + lowerRomanOnes(i);

		return s.toCharArray();
	}

	private String lowerRomanThousands( int n )
	{
		switch ( n )
		{
		case 0:
			return "";
		case 1:
			return "";
		case 2:
			return numeralStrings[34];
		case 3:
			return numeralStrings[35];
		}

		return "";
	}

	private String lowerRomanHundreds( int n )
	{
		switch ( n )
		{
		case 0:
			return "";
		case 1:
			return "";
		case 2:
			return numeralStrings[10];
		case 3:
			return numeralStrings[12];
		case 4:
			return numeralStrings[14];
		case 5:
			return "";
		case 6:
			return numeralStrings[9];
		case 7:
			return numeralStrings[11];
		case 8:
			return numeralStrings[15];
		case 9:
			return numeralStrings[13];
		}

		return "";
	}

	private String lowerRomanTens( int n )
	{
		switch ( n )
		{
		case 0:
			return "";
		case 1:
			return "";
		case 2:
			return numeralStrings[28];
		case 3:
			return numeralStrings[30];
		case 4:
			return numeralStrings[29];
		case 5:
			return "";
		case 6:
			return numeralStrings[27];
		case 7:
			return numeralStrings[31];
		case 8:
			return numeralStrings[25];
		case 9:
			return numeralStrings[26];
		}

		return "";
	}

	private String lowerRomanOnes( int n )
	{
		switch ( n )
		{
		case 0:
			return "";
		case 1:
			return "";
		case 2:
			return numeralStrings[24];
		case 3:
			return numeralStrings[19];
		case 4:
			return numeralStrings[23];
		case 5:
			return "";
		case 6:
			return numeralStrings[20];
		case 7:
			return numeralStrings[22];
		case 8:
			return numeralStrings[21];
		case 9:
			return numeralStrings[18];
		}

		return "";
	}

	/**
	 * Letter is chosen by (n-1) mod 26 and repeated (n-1)/26+1 times: 28 becomes 27, giving 'B'
	 * twice; 260 gives ten 'Z'. Values above 260 return numeralStrings[0] instead.
	 */
	private char[] toRepeatedUpper( int n )
	{
		if ( n > 260 )
			return numeralStrings[0].toCharArray();

		if ( n == 0 )
			return new char[0];

		// Shifts to zero-based so that 26 stays on 'Z' with one copy rather than rolling to 'A'.
		n--;

		int m = n / 26 + 1;
		char c = (char)( ( n % 26 ) + 0x41 );
		char[] a = new char[m];

		for ( m = 0; m < a.length; m++ )
			a[m] = c;

		return a;
	}

	/**
	 * Same scheme as toRepeatedUpper with base 'a'; above 260 it returns numeralStrings[33].
	 */
	private char[] toRepeatedLower( int n )
	{
		if ( n > 260 )
			return numeralStrings[33].toCharArray();

		if ( n == 0 )
			return new char[0];

		n--;

		int m = n / 26 + 1;
		char c = (char)( ( n % 26 ) + 0x61 );
		char[] a = new char[m];

		for ( m = 0; m < a.length; m++ )
			a[m] = c;

		return a;
	}

	/**
	 * Bijective base-26 with no zero digit, so 26 is "Z" and 27 is "AA". The width limits are
	 * cumulative counts: 702 = 26+26², 18278 = 26+26²+26³. Larger values return numeralStrings[8].
	 */
	private char[] toUpperAlpha( int n )
	{
		if ( n == 0 )
			return new char[0];

		int m;
		if ( n <= 26 )
			m = 1;
		else if ( n <= 702 )
			m = 2;
		else if ( n <= 18278 )
			m = 3;
		else
			return numeralStrings[8].toCharArray();

		char[] c = new char[m];
		// Fills from the rightmost position: for 28, the remainder 2 gives 'B', then (28-1)/26 = 1
		// gives 'A', so the result is "AB".
		for ( m = c.length - 1; m >= 0; m-- )
		{
			c[m] = (char)( ( n % 26 ) + 0x40 );
			// A remainder of 0 lands on '@', one below 'A', and stands for the 26th letter 'Z'.
			// The decrement that follows carries this borrow into the next place.
			if ( c[m] == 0x40 )
				c[m] = (char)0x5a;

			n--;
			n = n / 26;
		}
		return c;
	}

	/**
	 * Mirrors toUpperAlpha using base 0x60 and 'z' for a zero remainder; values past 18278 return
	 * numeralStrings[32].
	 */
	private char[] toLowerAlpha( int n )
	{
		if ( n == 0 )
			return new char[0];

		int m;
		if ( n <= 26 )
			m = 1;
		else if ( n <= 702 )
			m = 2;
		else if ( n <= 18278 )
			m = 3;
		else
			return numeralStrings[32].toCharArray();

		char[] c = new char[m];
		for ( m = c.length - 1; m >= 0; m-- )
		{
			c[m] = (char)( ( n % 26 ) + 0x60 );
			if ( c[m] == 0x60 )
				c[m] = (char)0x7a;

			n--;
			n = n / 26;
		}
		return c;
	}

	/**
	 * Only a one-character input is changed, by XOR with 0x6 on its first char; any other length
	 * passes through unchanged.
	 */
	private static char[] prepareKey( String s )
	{
		char[] c = s.toCharArray();
		if ( c.length == 1 )
			c[0] ^= 0x6;
		
		return c;
	}

	// XOR-decodes the characters with a rotating five-value key
	private static String decodeString( char input[] )
	{
		// Key position restarts every five characters, so character i uses the key entry at i % 5.
		for ( int i = 0, len = input.length; len > i; i++ )
		{
			input[i] ^= new int[] { 42, 39, 101, 117, 6 }[i % 5];
		}
		return new String(input).intern();
	}

	/**
	 * Pre-increments current, so after setStart(5) this returns the form of 6. Style values
	 * outside 0–4 give an empty array.
	 */
	public char[] getNextNumber() throws NullPointerException
	{
		current += 1;
		switch ( style.getValue() )
		{
		case 0:
			return toDigits(current);
		case 1:
			return toRepeatedLower(current);
		case 2:
			return toRepeatedUpper(current);
		case 3:
			return toRomanUpper(current);
		case 4:
			return toRomanLower(current);
		}

		return new char[0];
	}

	/**
	 * Stores n as current and formats it in the scheme picked by type; values outside 0–6 give an
	 * empty array.
	 */
	public char[] getNumber( int n ) throws NullPointerException
	{
		current = n;
		switch ( type.getValue() )
		{
		case 0:
			return toDigits(current);
		case 1:
			return toRepeatedLower(current);
		case 2:
			return toRepeatedUpper(current);
		case 3:
			return toLowerAlpha(current);
		case 4:
			return toUpperAlpha(current);
		case 5:
			return toRomanUpper(current);
		case 6:
			return toRomanLower(current);
		}

		return new char[0];
	}

	/**
	 * Sets the value one below the first number that getNextNumber will return.
	 */
	public void setStart( int i )
	{
		current = i;
	}
}
