/*
 * Defines a closed set of two axis-direction constants on the shared Enums base, each holding an
 * integer value that equals and getName switch on. Display names come from a static table built
 * once at class load by passing each entry through stringToChars and then decode; getName maps
 * each value to a fixed slot and toString returns that name.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

final class AxisDirection extends Enums
{
	public static final int  FIRST_VALUE = 0;
	public static final int  SECOND_VALUE = 1;

	/**
	 * getName reads slot 1 for FIRST and slot 0 for SECOND, so the entry order here is tied to
	 * that switch.
	 */
	private static String[] strings = { decode(stringToChars("")), decode(stringToChars(""))};
		
	public static final AxisDirection  FIRST = new AxisDirection(FIRST_VALUE);
	public static final AxisDirection  SECOND = new AxisDirection(SECOND_VALUE);

		
	private int code;
	
	private AxisDirection (int theCode)
	{
		super(theCode);
	}

    /**
     * XORs each character in place with a mask chosen by its index modulo 5, so index 5 reuses
     * index 0's mask; the changed array is then interned.
     */
    private static String decode (char[] markerStringArray)
    {
		int length = markerStringArray.length;
		
		for ( int i = 0; length > i ; i++)
		{
			char toDecrypt = markerStringArray[i];
			
			int mask;
			
			switch  ( i % 5 )
			{
				case 0:
					mask = 126;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 34;
					break;
				default:
					mask = 81; 
			}
								
			markerStringArray[i] = (char) ( toDecrypt ^ mask );
		}
		
		return new String(markerStringArray).intern();
    }


    /**
     * A one-character input is first XORed with the mask of the default case; inputs of any other
     * length pass through unchanged.
     */
    private static char[] stringToChars (String inputString)
    {
    	char[] markerStringArray = inputString.toCharArray();
 		    	
		if ( markerStringArray.length == 1 )
		{
			markerStringArray[0] ^= 81;
		}
	
		return markerStringArray;
	}
		
	
	/**
	 * Equality depends only on the integer value, so any two instances with the same value compare
	 * equal.
	 */
	public boolean equals (Object obj)
	{
		return obj instanceof AxisDirection && ( ( AxisDirection) obj).getValue() ==  getValue();
	}

	/**
	 * Returns the name for this constant.
	 * @return the name of the constant.
	 */
	public String getName()
	{
		switch (getValue())
		{
			case  FIRST_VALUE:
				return strings[1];
			case  SECOND_VALUE:
				return strings[0];
		}
		// Reached only for a value other than the two known ones, and returns that value in
		// decimal.
		return String.valueOf(getValue());
	}
	  
	public String toString()
	{
		return getName();
	}
    		
}
