package com.dravomex.dynamicpdf;

import java.io.CharArrayWriter;

public class Base64
{
	private static final int INVALID_INDEX = -1;
	private static final int PAD_INDEX = -2;
	private static final char PAD_CHAR = '=';

	private static String errorMessage = decodeString(prepareKey(""));

	private static char[] alphabet;
	private static int[] decodeTable;

	static
	{
		// static initializer
		char[] alphabet = new char[64];
		int[] decodeTable = new int[256];

		int i;
		for ( i = 0; i <= 'Z' - 'A'; i++ )
		{
			alphabet[i] = (char)( i + 'A' );
		}
		for ( i = 0; i <= 'z' - 'a'; i++ )
		{
			alphabet[i + 26] = (char)( i + 'a' );
		}

		for ( i = 0; i <= '9' - '0'; i++ )
		{
			alphabet[i + 52] = (char)( i + '0' );
		}

		alphabet[62] = '+';
		alphabet[63] = '/';

		Base64.alphabet = alphabet;

		// next initialize the decode table
		for ( i = 0; i < 256; i++ )
		{
			decodeTable[i] = INVALID_INDEX;
		}

		for ( i = 0; i < 64; i++ )
		{
			decodeTable[alphabet[i]] = i;
		}

		// and recording the alphabets pad character (at index '=')
		decodeTable[PAD_CHAR] = PAD_INDEX;

		Base64.decodeTable = decodeTable;
	}

	private Base64() {}

	private static int toUnsigned( byte b )
	{
		int i = b;
		if ( i < 0 )
			i += 256;

		return i;
	}

	/**
	 * Decode the base64 encoded String data
	 * 
	 * @return the decoded data as a byte array.
	 * @param string
	 *            The data to decode
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public static final byte[] decode( String string )
	{
		byte[] output = new byte[( string.length() / 4 ) * 3];

		int pos = 0; // position in the bit grouping of the current four decode characters (0 through 3)
		int bitBuffer = 0; // bit buffer for storing the four decode characters
		int nPadding = 0; // padding counter

		int outpos = 0; // byte array index for the resulting decoded data

		int len = string.length();

		for ( int i = 0; i < len; i++ )
		{
			char c = string.charAt( i );

			int decoded = ( ( c <= 0xFF ) ? decodeTable[c] : INVALID_INDEX );

			switch ( decoded )
			{

			case INVALID_INDEX:
				// skip over invalid characters (CR's, LF's, and other non
				// alphabet characters)
				continue;

			case PAD_INDEX:
				// got a pad character
				nPadding++;

				decoded = 0;

				// and fall through to the default case

			default:
				// got a decoded value

				switch ( pos )
				{
				case 0:

					// First character in grouping - just insert into the bit
					// buffer
					bitBuffer = decoded;
					pos = 1;
					break;

				case 1:

					// second character in the grouping - shift and insert
					bitBuffer = bitBuffer << 6 | decoded;
					pos = 2;
					break;

				case 2:

					// third character in the grouping - shift and insert
					bitBuffer = bitBuffer << 6 | decoded;
					pos = 3;
					break;

				case 3:

					// got the final character
					bitBuffer = bitBuffer << 6 | decoded;
					pos = 0;

					output[outpos + 2] = (byte)bitBuffer;
					bitBuffer = bitBuffer >>> 8;
					output[outpos + 1] = (byte)bitBuffer;
					bitBuffer = bitBuffer >>> 8;
					output[outpos] = (byte)bitBuffer;
					outpos += 3;

					break;

				} // end switch pos

			} // end switch decoded

		}

		// any remaining characters in the grouping mean the input length is
		// invalid
		if ( pos != 0 )
		{
			throw new ArrayIndexOutOfBoundsException( errorMessage );
		}

		// To determine the length of the data, we need to subtract out the
		// bytes represented by the padding
		outpos -= nPadding;

		// Size of the output data
		if ( output.length != outpos )
		{
			// create a new array and copy bytes to it.
			byte[] decodedData = new byte[outpos];
			System.arraycopy( output, 0, decodedData, 0, outpos );

			return decodedData;
		}

		return output;
	}

	public static final String encode( byte[] data )
	{
		int length = data.length;
		CharArrayWriter buffer = new CharArrayWriter( length );

		/*
		 * Iterate through the bytes in groups of 3, and encode each 3 byte
		 * group. length % 3 will be the number of bytes left over
		 */

		int i = 0;
		
		if ( length >= 3 )
		{
			do
			{
				int integer = 0; // integer to store 3 bytes
	
				// Load a 3 byte group
				integer = toUnsigned( data[i++] );
				integer = ( integer << 8 ) + toUnsigned( data[i++] );
				integer = ( integer << 8 ) + toUnsigned( data[i++] );

				// write the encoding
				buffer.write( alphabet[ ( integer >> 18 ) & 0x3F]);
				buffer.write( alphabet[ ( integer >> 12 ) & 0x3F]);
				buffer.write( alphabet[ ( integer >> 6 ) & 0x3F]);
				buffer.write( alphabet[integer & 0x3F]);

				length -= 3;
			}
			while ( length >= 3 );
		}
		
		switch ( length )
		{

		// no character left
		case 0:
			String string = buffer.toString();
			buffer.flush();
			
			return string;

		// 1 byte left
		case 1:
			int integer = toUnsigned( data[i++] ) << 16;
			buffer.write( alphabet[ ( integer >> 18 ) & 0x3F]);
			buffer.write( alphabet[ ( integer >> 12 ) & 0x3F]);

			// write the padding
			buffer.write( PAD_CHAR );
			buffer.write( PAD_CHAR );
			
			string = buffer.toString();
			buffer.flush();
			
			return string;

		// 2 byte left
		case 2:
			integer = toUnsigned( data[i++] ) << 8;
			integer = ( integer + toUnsigned( data[i++] ) ) << 8;
			buffer.write( alphabet[ ( integer >> 18 ) & 0x3F]);
			buffer.write( alphabet[ ( integer >> 12 ) & 0x3F]);
			buffer.write( alphabet[ ( integer >> 6 ) & 0x3F]);

			// write the padding
			buffer.write( PAD_CHAR );
			break;

		// Case 3 bytes cannot occur

	}
		
		String string = buffer.toString();
		buffer.flush();

		return string;
	}

	// XOR-decodes the characters with a rotating five-value key
	private static String decodeString( char input[] )
	{
		for ( int i = 0, len = input.length; len > i; i++ )
		{
			input[i] ^= new int[] { 58, 7, 10, 40, 100 }[i % 5];
		}
		return new String(input).intern();
	}

	private static char[] prepareKey( String s )
	{
		char[] c = s.toCharArray();
		if ( c.length == 1 )
			c[0] ^= 0x64;
		
		return c;
	}
}
