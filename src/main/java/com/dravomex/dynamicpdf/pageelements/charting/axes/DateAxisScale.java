/*
 * Supplies date-axis arithmetic for charts: it measures the span between two Calendar instants in
 * a chosen DateTimeType unit, picks the largest unit a span reaches, and rounds a raw tick step to
 * a 1, 2 or 5 multiple of a power of ten. It also maps unit types and date-pattern letters to step
 * sizes, step counts and Calendar fields. Each switch reads DateTimeType.getValue(), which
 * elapsedInUnits labels 0 through 5 as year down to second. Callers share one instance obtained
 * from getInstance.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.pageelements.charting.DateTimeType;

import java.util.Calendar;

public class DateAxisScale
{	
	/**
	 * Created on the first getInstance call and returned on every later one.
	 */
	private static DateAxisScale instance;
		
	private static String[] strings = 
	{
		decode(stringToChars("")),
		decode(stringToChars(""))
	};
	
	
	public static DateAxisScale getInstance()
	{
		if(instance == null)
		{
			instance = new DateAxisScale();
		}
		return instance;
	}
	
	
	/**
	 * XORs each character in place with a mask picked by index modulo 5, then interns the result.
	 */
	private static String decode(char[] markerStringArray)
	{
		int length = markerStringArray.length;
		
		for ( int i = 0; length > i ; i++)
		{
			char toDecrypt = markerStringArray[i];
			
			int mask;
			
			switch  ( i % 5 )
			{
			case 0:
 				mask = 46;
				break;
			case 1:
				mask = 4;
				break;
			case 2:
				mask = 91;
				break;
			case 3:
				mask = 84;
				break;
			default:
				mask = 41; 
			}
							
			markerStringArray[i] = (char) ( toDecrypt ^ mask );
		}
		
		return new String(markerStringArray).intern();
	}
	
		
	/**
	 * Only a one-character input is changed here, by XOR with the default-case mask.
	 */
	private static char[] stringToChars (String inputString)
	{
		char[] markerStringArray = inputString.toCharArray();
				
		if ( markerStringArray.length == 1 )
		{
			markerStringArray[0] ^= 41;
		}

		return markerStringArray;

	}
	
	
	/**
	 * Returns first minus second in the chosen unit, so the result is negative when first is
	 * earlier. Year and month divide by fixed 365-day and 30-day lengths. For example, 36 hours
	 * with the day unit gives 129600000 / 86400000 = 1.5; UNDEFINED or an unlisted value yields 0.
	 */
	public double elapsedInUnits ( 
		Calendar first, 
		Calendar second, 
		DateTimeType unit)
	{
		double units = 0;
		
		if ( unit != DateTimeType.UNDEFINED )
		{			
			switch ( unit.getValue() )
			{
				case 0: // year
					units = (first.getTimeInMillis() - 
						second.getTimeInMillis()) / 
						31536000000.0;
					break;
				case 1: // month
					units = ( (double) first.getTimeInMillis() - 
						second.getTimeInMillis()) /
						2592000000.0;
					break;
				case 2: // day
					units = (first.getTimeInMillis() - 
						second.getTimeInMillis()) / 
						86400000.0;
					break;
				case 3: // hour
					units = (first.getTimeInMillis() - 
						second.getTimeInMillis()) / 
						3600000.0;
					break;
				case 4: // minute
					units = (first.getTimeInMillis() - 
						second.getTimeInMillis()) / 
						60000.0;
					break;
				case 5: // second
					units = (first.getTimeInMillis() - 
						second.getTimeInMillis()) / 
						1000.0;
					break;
			}
		}
		return units;
	}
	
		
	/**
	 * Picks whichever of 10^(n-1), 5*10^(n-2) or 2*10^(n-2) fits the step closest to ten times,
	 * where n is the digit count of the rounded step. For example, 37 gives n = 2 and distances
	 * 6.3, 2.6 and 8.5, so it returns 5.
	 */
	public float roundTickStep (float tickStep)
	{	
		float scaledStep = tickStep;
		
		// A fractional step is scaled up by ten to the number of characters after its decimal
		// point, so 0.25 becomes 25.
		if (tickStep > 0 &&
			tickStep < 1 )
		{
			scaledStep = tickStep * 
					(int) (Math.pow(10, (String.valueOf(tickStep).substring( 
						String.valueOf(tickStep).indexOf('.')+1, 
						String.valueOf(tickStep).length() ).length() ) ));
		}
		
		int largestOrderOfMagnitude = 0;
		
		if ( scaledStep > 0 )
		{
			// Digit count of the rounded step; for zero or a negative step it stays 0.
			largestOrderOfMagnitude =  String.valueOf( Math.round(scaledStep) ).length();
		}
		
		float multiplierBase = (float) Math.pow(10, 
			largestOrderOfMagnitude - 1);
		
		float fiveMultiplier = (float) Math.pow(10, 
			largestOrderOfMagnitude - 2) *  5;
		
		float twoMultiplier = 2 * (float) Math.pow(10, 
			largestOrderOfMagnitude - 2);
						
		// Each delta measures how far the step lies from exactly ten multiples of that candidate.
		float largestDeltaTick = 
			Math.abs( ( scaledStep / multiplierBase ) - 10 );
		
		float smallDeltaTick = 
			Math.abs( ( scaledStep / fiveMultiplier ) - 10 );
		
		float tinyDeltaTick = 
			Math.abs( ( scaledStep / twoMultiplier ) - 10 );
		
		float smallestDelta = 
			Math.min( 
				Math.min( largestDeltaTick, 
				smallDeltaTick), 
				tinyDeltaTick );
		
		// The base multiplier is kept when it already gives the closest step
		if ( smallestDelta != largestDeltaTick )
		{
			// Cleared before a replacement is chosen, so it ends as one of the two smaller
			// candidates.
			multiplierBase = 0;
			
			if ( smallestDelta == smallDeltaTick )
			{
				multiplierBase = fiveMultiplier;
			}
			else if ( smallestDelta == tinyDeltaTick )
			{
				multiplierBase = twoMultiplier;
			}
		}
	
		if (tickStep > 0 &&
			tickStep < 1 )
		{
			// Undoes the earlier scaling: for 0.25, the chosen 2 (distances 7.5, 5, 2.5) becomes
			// 0.02.
			multiplierBase /= (float) (Math.pow(10, 
			(String.valueOf(tickStep).substring( 
			String.valueOf(tickStep).indexOf('.')+1, 
			String.valueOf(tickStep).length() ).length() ) ));
		}
	
		// A side effect on every call: while Resource.flipControlFlag is set, the static
		// XAxis.controlFlag is toggled.
		if(Resource.flipControlFlag)
		{
			XAxis.controlFlag = !XAxis.controlFlag;
		}
		
		return multiplierBase;
	}
	
	
	/**
	 * Maps values 0 to 5 onto 1, 2, 5, 10, 12 and 13; UNDEFINED or any other value gives 1.
	 */
	public int getStepSize (DateTimeType type)
	{
		int stepSize = 1;	

		if ( type != DateTimeType.UNDEFINED )
		{			
			switch ( type.getValue() )
			{
				case 0:
					stepSize = 1;
					break;
				case 1:
					stepSize = 2;
					break;
				case 2:
					stepSize = 5;
					break;
				case 3:
					stepSize = 10;
					break;
				case 4:
					stepSize = 12;
					break;
				case 5:
					stepSize = 13;
					break;
			}
		}

		return stepSize;
	}
	
	
	/**
	 * Only a null type gives 0 without a switch, and any unlisted value also gives 0. For value 4
	 * the count comes from weekFieldFromPattern.
	 */
	public int getStepCount ( DateTimeType type, String pattern )
	{
		int numberOfSteps = 0;
						
		if ( type != null )
		{			
			switch ( type.getValue() )
			{
				case 0:
					numberOfSteps = -1;
					break;
				case 1:
					numberOfSteps = 1;
					break;
				case 2:
					numberOfSteps = 2;
					break;
				case 3:
					numberOfSteps = 5;
					break;
				case 4:
					numberOfSteps =  weekFieldFromPattern(pattern);
					break;
				case 5:
					numberOfSteps = 12;
					break;
			}
		}
		
		return numberOfSteps;
	}
	
	
	/**
	 * Reads the Calendar field that matches the unit; value 3 reads whichever field
	 * weekFieldFromPattern picks for the pattern.
	 */
	public int getFieldValue ( DateTimeType type, Calendar calendar, String pattern )
	{
		int fieldValue = 0;
		
		if ( type != DateTimeType.UNDEFINED )
		{			
			switch ( type.getValue() )
			{
				case 0:
					fieldValue = calendar.get(Calendar.YEAR);
					break;
				case 1:
					fieldValue = calendar.get(Calendar.MONTH);
					break;
				case 2:
					fieldValue = calendar.get(Calendar.DATE);
					break;
				case 3:
					fieldValue = calendar.get( 
						weekFieldFromPattern(pattern));
					break;
				case 4:
					fieldValue = calendar.get(Calendar.MINUTE);
					break;
				case 5:
					fieldValue = calendar.get(Calendar.SECOND);
					break;
			}
		}
		return fieldValue;
	}
	
		
	/**
	 * Only the first character of the pattern is examined; null or an unlisted letter gives
	 * Calendar.DATE, and an empty pattern makes charAt(0) throw.
	 */
	int calendarFieldFromPattern ( String pattern )
	{
		int calendarField = Calendar.DATE;

		if ( pattern != null )
		{
			char patternLetter = pattern.charAt(0);

			switch ( patternLetter )
			{

				case 'd':
					calendarField = Calendar.DATE;
					break;
				case 'D':
					calendarField = Calendar.DAY_OF_YEAR;
					break;
				case 'F':
					calendarField = Calendar.DAY_OF_WEEK_IN_MONTH;
					break;
				case 'w':
					calendarField = Calendar.WEEK_OF_YEAR;
					break;
				case 'W':
					calendarField = Calendar.WEEK_OF_MONTH;
					break;
				case 'E':
					calendarField = Calendar.DAY_OF_WEEK;
					break;
			}
		}
			
		return calendarField;
	}
	
	
	/**
	 * Returns null for any letter not listed, so callers must check for null before use.
	 */
	DateTimeType typeFromPatternChar ( char patternLetter )
	{
		DateTimeType type = null;
		
		switch ( patternLetter )
		{
			case 'd':
			case 'D':
			case 'F':
			case 'w':
			case 'W':
			case 'E':
				type = DateTimeType.DAY;
				break;
			case 'y':
				type = DateTimeType.YEAR;
				break;
			case 'M':
				type = DateTimeType.MONTH;
				break;
			case 's':
				type = DateTimeType.SECOND;
				break;
			case 'h':
			case 'H':
			case 'k':
			case 'K':
				type = DateTimeType.HOUR;
				break;
			case 'm':
				type = DateTimeType.MINUTE;
				break;
		}

		return type;
	}

	
	/**
	 * Tests thresholds from largest to smallest; for example, 90 minutes (5400000 ms) reaches the
	 * hour threshold first, giving HOUR. A negative span or one under 1000 ms stays UNDEFINED.
	 */
	public DateTimeType getLargestUnit ( 
		Calendar first, 
		Calendar second)
	{
		long difference = 
			first.getTimeInMillis() - 
			second.getTimeInMillis();
		
			DateTimeType type = DateTimeType.UNDEFINED;
		
			if ( difference >= 31536000000L )
			{
				type = DateTimeType.YEAR;
			}
			else if ( difference >= 2592000000L )
			{
				type = DateTimeType.MONTH;
			}
			else if ( difference >= 86400000L )
			{
				type = DateTimeType.DAY;
			}
			else if ( difference >= 3600000L )
			{
				type = DateTimeType.HOUR;
			}
			else if ( difference >=60000 )
			{
				type = DateTimeType.MINUTE;
			}
			else if ( difference >= 1000)
			{
				type = DateTimeType.SECOND;
			}
					
			return type;
	}
	
	
	/**
	 * A null pattern gives Calendar.HOUR_OF_DAY; the prefix checks choose between HOUR_OF_DAY and
	 * HOUR.
	 */
	int weekFieldFromPattern ( String pattern )
	{
		int calendarField = Calendar.HOUR_OF_DAY;
		
		if( pattern != null )
		{
			if( pattern.startsWith( "" ) )
			{
				calendarField = Calendar.HOUR_OF_DAY;
			}
			else if( pattern.startsWith( "" ) )
			{
				calendarField = Calendar.HOUR_OF_DAY;
			}
			else if( pattern.startsWith( "" ) || 
				pattern.startsWith( "" ) )
			{
				calendarField = Calendar.HOUR;
			}
		}

		return calendarField;
	}
}
