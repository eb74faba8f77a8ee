/*
 * Defines four fixed Y-axis tick mark placements as Enums-based constants with values 0 to 3,
 * compared by value in equals. getName maps each value to a slot of a static name table, filled at
 * class load through stringToChars and decode, and toString returns that name.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies the position of the tick marks on the Y-Axis. 
 */
public class YAxisTickMarksPosition extends Enums
{		
	/**
	 * Package-private, so only code in this package can switch on these raw values.
	 */
	static final int RIGHT_VALUE = 0;   
	static final int LEFT_VALUE = 1;   
	static final int ACROSS_VALUE = 2;   
	static final int AUTOMATIC_VALUE = 3;   
		
	/**
	 * Slot order differs from value order: getName reads RIGHT from slot 2, LEFT from 0, ACROSS
	 * from 3 and AUTOMATIC from 1.
	 */
	private static String[] strings = 
	{
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars(""))
	};
		
	public static final YAxisTickMarksPosition RIGHT = new YAxisTickMarksPosition(RIGHT_VALUE);
	public static final YAxisTickMarksPosition LEFT = new YAxisTickMarksPosition(LEFT_VALUE);
	public static final YAxisTickMarksPosition ACROSS = new YAxisTickMarksPosition(ACROSS_VALUE);
	public static final YAxisTickMarksPosition AUTOMATIC = new YAxisTickMarksPosition(AUTOMATIC_VALUE);
	
	
		
	private YAxisTickMarksPosition (int value)
	{
		super(value);	
	}

	    
	/**
	 * XORs each character with one of five masks, chosen by index modulo 5, and interns the
	 * result.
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
					mask = 21;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 52;
					break;
				default:
					mask = 56; 
			}
							
			markerStringArray[i] = (char) ( toDecrypt ^ mask );
		}
		
		return new String(markerStringArray).intern();
	}
	
	
	/**
	 * Only a single-character input gets the extra XOR with the default-case mask.
	 */
	private static char[] stringToChars (String inputString)
	{
		char[] markerStringArray = inputString.toCharArray();
		
		if ( markerStringArray.length == 1 )
		{
			markerStringArray[0] ^= 56;
		}

		return markerStringArray;
	}
	
	
	public boolean equals (Object obj)
	{
		return obj instanceof YAxisTickMarksPosition && ( ( YAxisTickMarksPosition ) obj ).getValue() == getValue();
	}
	
	
	public String getName ()
	{
		switch ( getValue() )
		{
			case RIGHT_VALUE:
				return strings[2];
			case LEFT_VALUE:
				return strings[0];
			case ACROSS_VALUE:
				return strings[3];
			case AUTOMATIC_VALUE:
				return strings[1];
		}
		
		// Reached only for a value outside 0 to 3, which is returned as its decimal text.
		return String.valueOf( getValue() );
	}
  
  
	public String toString()
	{
		return getName();
	}
}
