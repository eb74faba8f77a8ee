/*
 * Defines five fixed Y-axis title placements as Enums-based constants with values 0 to 4, compared
 * by value in equals. getName maps each value to a slot of a static name table, filled at class
 * load through stringToChars and decode, and toString returns that name.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies a location for the Y-axis title.
 */
public class YAxisTitleLocation extends Enums
{		
	/**
	 * Public, so callers outside the package can switch on these raw values.
	 */
	public static final int LEFT_OF_PLOTAREA_VALUE = 0;   
	public static final int RIGHT_OF_PLOTAREA_VALUE = 1;   
	public static final int LEFT_OF_YAXIS_VALUE = 2;   
	public static final int RIGHT_OF_YAXIS_VALUE = 3;   
	public static final int AUTOMATIC_VALUE = 4;   
		
	/**
	 * Slot order differs from value order: getName reads values 0 to 4 from slots 2, 0, 4, 3 and
	 * 1.
	 */
	private static String[] strings = 
	{
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars(""))
	};
		
	public static final YAxisTitleLocation LEFT_OF_PLOTAREA = new YAxisTitleLocation(LEFT_OF_PLOTAREA_VALUE);
	public static final YAxisTitleLocation RIGHT_OF_PLOTAREA = new YAxisTitleLocation(RIGHT_OF_PLOTAREA_VALUE);
	public static final YAxisTitleLocation LEFT_OF_YAXIS = new YAxisTitleLocation(LEFT_OF_YAXIS_VALUE);
	public static final YAxisTitleLocation RIGHT_OF_YAXIS = new YAxisTitleLocation(RIGHT_OF_YAXIS_VALUE);
	public static final YAxisTitleLocation AUTOMATIC = new YAxisTitleLocation(AUTOMATIC_VALUE);
	
	
		
	private YAxisTitleLocation (int value)
	{
		super(value);	
	}

	
	/**
	 * XORs each character in place with a mask picked by index modulo 5, so every sixth character
	 * reuses the first mask, then interns the result.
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
	 				mask = 80;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 64;
					break;
				default:
					mask = 110; 
			}
							
			markerStringArray[i] = (char) ( toDecrypt ^ mask );
		}
		
		return new String(markerStringArray).intern();
	}
	
	
	/**
	 * Only a single-character input is XORed with the default-case mask before decode runs.
	 */
	private static char[] stringToChars (String inputString)
	{
		char[] markerStringArray = inputString.toCharArray();
				
		if ( markerStringArray.length == 1 )
		{
			markerStringArray[0] ^= 110;
		}

		return markerStringArray;

	}
	
	
	/**
	 * Instances are equal exactly when their integer values match.
	 */
	public boolean equals (Object obj)
	{
		return obj instanceof YAxisTitleLocation && ( ( YAxisTitleLocation ) obj ).getValue() == getValue();
	}
	
	
	public String getName ()
	{
		switch ( getValue() )
		{					
			case LEFT_OF_PLOTAREA_VALUE:
				return strings[2];
			case RIGHT_OF_PLOTAREA_VALUE:
				return strings[0];
			case LEFT_OF_YAXIS_VALUE:
				return strings[4];
			case RIGHT_OF_YAXIS_VALUE:
				return strings[3];
			case AUTOMATIC_VALUE:
				return strings[1];
		 }
		
		// Reached only for a value outside 0 to 4, which is returned as its decimal text.
		return String.valueOf( getValue() );
	}
	
	/**
	 * Returns the name for this constant.
	 * @return the name of the constant.
	 */
	public String toString()
	{
		return getName();
	}
	
}
