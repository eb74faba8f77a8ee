/*
 * Takes license strings and checks their signatures with one of three KeyVerifier instances chosen
 * by character 7. Accepted licenses add tier bits to the static productFlags, and a per-kind
 * counter rises for each license of that kind. All state is static and shared, so every call to
 * addLicense adds to what earlier calls left. isProductLicensed tests the bits.
 * getWatermarkCodesText and getWatermarkData turn the flags, counts and a document id into text or
 * masked Base64, so they reflect only the licenses added before them.
 */
package com.dravomex.dynamicpdf.licensing;

import com.dravomex.dynamicpdf.Base64;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Manager
{
	private static int productFlags = LicenseFlags.FLAG_NONE;
	private static int enterpriseCount = 0;
	private static int standardCount = 0;
	private static int developerCount = 0;
	private static int professionalCount = 0;
    /**
     * This array must precede the fields below that index into it, because static initializers run
     * in textual order.
     */
    private static String[] encodedStrings =
    {
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
    };
    private static String licenseEncoding = encodedStrings[ 0 ];
    private static String licenseReadErrorMessage = encodedStrings[ 1 ];
    private static String signatureSuffix = encodedStrings[ 2 ];
    private static String standardCountLabel = encodedStrings[ 3 ];
    private static String enterpriseCountLabel = encodedStrings[ 4 ];
    private static String professionalCountLabel = encodedStrings[ 5 ];
    private static String developerCountLabel = encodedStrings[ 6 ];
    private static String invalidLicenseFormatErrorMessage = encodedStrings[ 7 ];
    private static String lowerTierPrefix = encodedStrings[ 8 ];
    private static String upperTierPrefix = encodedStrings[ 9 ];

	/**
	 * GregorianCalendar months are zero-based. checkDateWindow moves this shared instance forward
	 * with add.
	 */
	private static Calendar epochDate = new GregorianCalendar( 2000, 0, 1, 0, 0, 0 );
	private static byte[] watermarkPrefix = new byte[3];
	private static byte[] xorKey = 
	{
		 
	};

    public static boolean watermarkFlag = false;

	static
	{
		// Byte 0 keeps the low six bits of the major version and sets bit 6 (64). Byte 1 keeps the
		// low six bits of the minor version.
		Manager.watermarkPrefix[ 0 ] = ( byte )( 64 | ( Document.getMajorVersion() & 63 ) );
		Manager.watermarkPrefix[ 1 ] = ( byte )( Document.getMinorVersion() & 63 ); 
		Manager.watermarkPrefix[ 2 ] = Document.getBuildNumber();
	}

	private Manager()
	{
	}

	private static boolean setProductFlags( String license)
	{
		// Characters 0 to 2 choose the tier and character 6 chooses the bits. New bits are ORed
		// into the current flags, so flags only grow. An unknown prefix or letter returns false
		// and leaves the flags unchanged.
		String prefix = license.substring( 0, 3);
		int flags;
		if ( prefix.equals( Manager.lowerTierPrefix ) )
		{
			if (license.charAt( 6) == 'P')
			{
				flags = Manager.productFlags | 1;
			}
			else if (license.charAt(6) == 'E')
			{
				flags = Manager.productFlags | 3;
			}
			else
			{
				return false;
			}
		}
		else if ( prefix.equals( Manager.upperTierPrefix ) )
		{
			if (license.charAt( 6) == 'S')
			{
				flags = Manager.productFlags | 4;
			}
			else if (license.charAt( 6) == 'P')
			{
				flags = Manager.productFlags | 13;
			}
			else if (license.charAt(6) == 'E')
			{
				flags = Manager.productFlags | 31;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		Manager.productFlags = flags;
		return true;
	}

	private static boolean checkDateWindow(byte[] licenseData)
	{
		// bytes 8..13 each carry four bits of a day count split into start offset and duration
		int dateStart = ( ( ( ( ( licenseData[ 8 ] % 16 << 4 ) |( licenseData[ 9 ] % 16 ) ) << 4 ) | ( licenseData[ 10 ] % 16 ) ) << 4 ) | ( licenseData[ 11 ] % 16 );
		dateStart = ( dateStart << 4 ) | ( licenseData[ 12 ] % 16 );
		dateStart <<= 4;
		dateStart |= ( licenseData[ 13 ] % 16 );
		Manager.epochDate.add( Calendar.DATE, dateStart / 457 );
		GregorianCalendar dateFrom = ( GregorianCalendar )Manager.epochDate.clone();
		Manager.epochDate.add( Calendar.DATE, dateStart % 457 );
		GregorianCalendar now = new GregorianCalendar();

        // The check passes only when now is strictly after the start and strictly before the end.
        return ( ( dateFrom.before( now) ? 1 : 0 ) & ( now.before( Manager.epochDate) ? 1 : 0 ) ) != 0;
	}

	public static boolean addLicense(String license)
	{
        license = license.trim();
        // After trimming, any length other than 100 throws. A wrong character 5 returns false, and
        // an unknown character 7 throws.
        switch ( license.length() )
        {
            case 100:
                if ( license.charAt( 5 ) != 'J' )
                {
                    return false;
                }
                switch ( license.charAt( 7 ) )
                {
                    case 'E':
                        // Each counter rises before verification runs, so it also counts licenses
                        // that fail.
                        Manager.enterpriseCount++;

                        return checkEnterpriseLicense( license );
                    case 'S':
                        Manager.standardCount++;
                        return checkStandardLicense( license );
                    case 'D':
                        Manager.developerCount++;
                        return checkDocumentLicense( license );
                    case 'M':
                        Manager.professionalCount++;

                        return checkDocumentLicense( license );
                    default:
                        throw new GeneratorException( Manager.invalidLicenseFormatErrorMessage );
                }
            default:
                throw new GeneratorException( Manager.invalidLicenseFormatErrorMessage );
        }
    }

	private static boolean checkEnterpriseLicense(String license)
	{
		byte[] dateBytes;
		byte[] verifierBytes;
		license.substring(0, 3);
		try
		{
			// Characters 3 and 4 must parse as an integer whose tenth, under integer division, is
			// at least 5. For example, "49" gives 4 and is rejected, while "50" passes. Text that
			// is not a number throws, and the catch below rethrows it as GeneratorException.
			if ( Integer.valueOf( license.substring(3, 5)).intValue() / 10 < 5.0F )
			{
				return false;
			}
			// The first 14 characters are the signed data, and the last 86 characters plus
			// signatureSuffix are the Base64 signature.
			dateBytes = license.substring(0, 14).getBytes(Manager.licenseEncoding);
			verifierBytes = Base64.decode( license.substring( 14, 100) + Manager.signatureSuffix);
		}
		catch (Exception exception)
		{
			throw new GeneratorException(Manager.licenseReadErrorMessage);
		}
        // Because && short-circuits, the date window is checked only after the signature passes,
        // and flags are set only when both pass.
        return ( KeyVerifier.getPrimary().verify(dateBytes, verifierBytes) && checkDateWindow(dateBytes) ) ? setProductFlags(license) : false;
	}

	private static boolean checkStandardLicense(String license)
	{
		byte[] verifierBytes;
		byte[] encodedData;
		license.substring( 0, 3);
		try
		{
			if ( Integer.valueOf( license.substring( 3, 5)).intValue() / 10 < 5.0F )
			{
                return false;
			}
			verifierBytes = license.substring( 0, 14).getBytes( Manager.licenseEncoding);
			encodedData = Base64.decode( license.substring( 14, 100) + Manager.signatureSuffix);
		}
		catch (Exception exception)
		{
			throw new GeneratorException( Manager.licenseReadErrorMessage);
		}
        // Standard licenses skip the date window and need only the secondary signature to pass.
        return KeyVerifier.getSecondary().verify( verifierBytes, encodedData) ? setProductFlags( license) : false;
	}

	private static boolean checkDocumentLicense(String license)
	{
		byte[] keyBytes;
		byte[] signatureBytes;
		license.substring( 0, 3);
		try
		{
            if ( Integer.valueOf( license.substring( 3, 5)).intValue()/10 < 5.0F )
            {
                return false;
            }
            keyBytes = license.substring( 0, 14).getBytes( Manager.licenseEncoding);
            signatureBytes = Base64.decode( license.substring(14, 100) + Manager.signatureSuffix);
		}
		catch (Exception exception)
		{
			throw new GeneratorException( Manager.licenseReadErrorMessage);
		}
        // Both the D and M kinds come here and use the tertiary key.
        return KeyVerifier.getTertiary().verify( keyBytes, signatureBytes) ? setProductFlags( license) : false;
	}

	public static String getWatermarkCodesText(int documentId)
	{
		boolean previousFlag = Manager.watermarkFlag;
		StringBuffer buffer = new StringBuffer();
		buffer.append("");
		buffer.append(documentId);
		buffer.append("");
		// The text is the document id, then productFlags, then for each nonzero counter its label
		// followed by its count.
		buffer.append(Manager.productFlags);
		if ( Manager.enterpriseCount > 0 )
		{
			buffer.append( Manager.enterpriseCountLabel); 
			buffer.append( Manager.enterpriseCount);
		}
		if ( Manager.standardCount > 0)
		{
			buffer.append( Manager.standardCountLabel);
			buffer.append( Manager.standardCount);
		}
		if ( Manager.developerCount > 0)
		{
            buffer.append( Manager.developerCountLabel);
			buffer.append( Manager.developerCount);
		}
		if ( Manager.professionalCount > 0 )
		{
            buffer.append( Manager.professionalCountLabel);
            buffer.append(Manager.professionalCount);
		}
        String text = buffer.append("").toString();
        // When Resource.stateFlag is set, each call flips watermarkFlag, which getWatermarkData
        // reads.
        if ( Resource.stateFlag )
        {
            Manager.watermarkFlag = !previousFlag;
        }
		return text;
	}

	public static String getWatermarkData(int documentId)
	{
		boolean passed = Manager.watermarkFlag;
		// The 12 bytes are laid out as follows. Bytes 0 to 2 hold the version prefix, byte 3 holds
		// the license count, bytes 4 to 7 hold productFlags big-endian, and bytes 8 to 11 hold
		// documentId big-endian.
		int licenseCount = ( Manager.enterpriseCount + Manager.standardCount )+ ( Manager.developerCount + Manager.professionalCount );
		byte[] bytes = new byte[12];
		System.arraycopy(Manager.watermarkPrefix, 0, bytes, 0, Manager.watermarkPrefix.length);
		if ( licenseCount > 254 )
		{
			// A count above 254 is stored as 0xFF unless watermarkFlag was set.
			bytes[ 3 ] =( byte ) -1;
			if ( passed )
			{
				Resource.stateFlag = !Resource.stateFlag;
				bytes[ 3 ] = ( byte )licenseCount;
			}
		}
		else
		{
			bytes[ 3 ] = ( byte )licenseCount; 
		}
		bytes[ 4 ] = ( byte )( ( Manager.productFlags >> 24 ) & 255);
		bytes[ 5 ] = ( byte )( ( Manager.productFlags >> 16 ) & 255); 
		bytes[ 6 ] = ( byte )( ( Manager.productFlags >> 8 ) & 255);
		bytes[ 7 ] = ( byte )( Manager.productFlags & 255);
		// For example, documentId 0x01020304 fills bytes 8 to 11 with 1, 2, 3 and 4.
		bytes[ 8 ] = ( byte )( ( documentId >> 24 ) & 255);
		bytes[ 9 ] = ( byte )( ( documentId >> 16 ) & 255);
		bytes[ 10 ] = ( byte )( ( documentId >> 8 ) & 255);
		bytes[ 11 ] = ( byte )( documentId & 255);
		// mask the watermark data with the key before encoding
		int n = 0;
		if ( passed || n < 12 )
		{
			do
			{
				bytes[n] = (byte)(bytes[n] ^ Manager.xorKey[n]);
			} while (++n < 12);
		}
        // After standard Base64 encoding, '+' becomes '(' and '/' becomes ')'.
        return Base64.encode( bytes ).replace( '+', '(' ).replace( '/', ')' );
	}

	public static boolean isProductLicensed( int productFlags)
	{
        // Every requested bit must be present. With flags 13, asking for 4 gives true, while
        // asking for 3 gives 13 & 3 = 1, which is not 3, so false.
        boolean result = ( Manager.productFlags & productFlags ) == productFlags;
        return result;
	}

    private static String xorDecode( char[] s )
    {
        int length = s.length;
        for ( int i = 0; length > i; ++i )
        {
            char c = s[ i ];
            // Indices 0 and 3 (mod 5) use 'G', index 2 uses 'u', and indices 1 and 4 use 'L'.
            s[ i ] = ( char )( c ^ ( ( ( i % 5 ) == 0 || ( i % 5 ) == 3 ) ? 'G' : ( ( i % 5 ) != 2 ? 'L' : 'u' ) ) );
        }
        return new String( s ).intern();
    }

    private static char[] toXorChars( String str )
    {
        char[] chars = str.toCharArray();
        if ( chars.length == 1 )
        {
            // A one-character string is XORed with 76 here before xorDecode applies 'G' at index
            // 0.
            chars[ 0 ] ^= ( char )76;
        }
        return chars;
    }
}
