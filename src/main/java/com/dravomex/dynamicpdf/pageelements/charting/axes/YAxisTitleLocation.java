package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies a location for the Y-axis title.
 */
public class YAxisTitleLocation extends Enums
{		
	public static final int VAR_LEFT_OF_PLOTAREA = 0;   
	public static final int VAR_RIGHT_OF_PLOTAREA = 1;   
	public static final int VAR_LEFT_OF_YAXIS = 2;   
	public static final int VAR_RIGHT_OF_YAXIS = 3;   
	public static final int VAR_AUTOMATIC = 4;   
		
	private static String[] strings = 
	{
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars(""))
	};
		
	public static final YAxisTitleLocation LEFT_OF_PLOTAREA = new YAxisTitleLocation(VAR_LEFT_OF_PLOTAREA);
	public static final YAxisTitleLocation RIGHT_OF_PLOTAREA = new YAxisTitleLocation(VAR_RIGHT_OF_PLOTAREA);
	public static final YAxisTitleLocation LEFT_OF_YAXIS = new YAxisTitleLocation(VAR_LEFT_OF_YAXIS);
	public static final YAxisTitleLocation RIGHT_OF_YAXIS = new YAxisTitleLocation(VAR_RIGHT_OF_YAXIS);
	public static final YAxisTitleLocation AUTOMATIC = new YAxisTitleLocation(VAR_AUTOMATIC);
	
	
		
	private YAxisTitleLocation (int value)
	{
		super(value);	
	}

	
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
	
	
	private static char[] stringToChars (String inputString)
	{
		char[] markerStringArray = inputString.toCharArray();
				
		if ( markerStringArray.length == 1 )
		{
			markerStringArray[0] ^= 110;
		}

		return markerStringArray;

	}
	
	
	public boolean equals (Object obj)
	{
		return obj instanceof YAxisTitleLocation && ( ( YAxisTitleLocation ) obj ).getValue() == getValue();
	}
	
	
	public String getName ()
	{
		switch ( getValue() )
		{					
			case VAR_LEFT_OF_PLOTAREA:
				return strings[2];
			case VAR_RIGHT_OF_PLOTAREA:
				return strings[0];
			case VAR_LEFT_OF_YAXIS:
				return strings[4];
			case VAR_RIGHT_OF_YAXIS:
				return strings[3];
			case VAR_AUTOMATIC:
				return strings[1];
		 }
		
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
