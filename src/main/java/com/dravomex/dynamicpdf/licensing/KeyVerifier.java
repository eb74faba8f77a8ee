/*
 * Checks signatures with an RSA-style modular power. Each instance holds a key as a positive
 * BigInteger. getPrimary, getSecondary and getTertiary each create one shared instance on first
 * use from their own stored Base64 key string. verify hashes the data into a padded 64-byte block
 * and compares it with the signature raised to the static modulus value, reduced by the instance
 * key. The stored strings are decoded by xorDecode while the class loads.
 */
package com.dravomex.dynamicpdf.licensing;

import com.dravomex.dynamicpdf.Base64;
import com.dravomex.dynamicpdf.GeneratorException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class KeyVerifier
{
    /**
     * This array must stay above the fields that read it. Static initializers run in textual
     * order, so moving it lower would leave digestAlgorithm and the key strings null.
     */
    private static String[] encodedStrings =
    {
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
    };

	private BigInteger keyValue;
	private static KeyVerifier primaryInstance = null;
	private static KeyVerifier secondaryInstance = null;
	private static KeyVerifier tertiaryInstance = null;
	private static byte[] paddingPrefix = 
	{
	};

	private static String digestAlgorithm = encodedStrings[3];
	private static String digestErrorMessage = encodedStrings[4];

	KeyVerifier(byte[] keyData)
	{ 
		// Signum 1 reads the bytes as an unsigned big-endian magnitude, so the key is never
		// negative.
		this.keyValue = new BigInteger( 1, keyData);
	}

	// builds the padded block: prefix at the start, digest at byte 48
	private BigInteger hashToBigInteger(byte[] data)
	{
		MessageDigest digest;
		// The digest is copied in from byte 48, so a digest longer than 16 bytes overruns the
		// block, and any prefix bytes past 47 are overwritten.
		byte[] messageBytes = new byte[64];
		System.arraycopy(paddingPrefix, 0, messageBytes, 0, paddingPrefix.length);
		try
		{
			digest = MessageDigest.getInstance( KeyVerifier.digestAlgorithm);
		}
		catch ( NoSuchAlgorithmException exception)
		{
			throw new GeneratorException( KeyVerifier.digestErrorMessage + exception);
		}
		byte[] digestBytes = digest.digest( data);
		System.arraycopy( digestBytes, 0, messageBytes, 48, digestBytes.length);

		return new BigInteger( 1, messageBytes);
	}

	private static String primaryPublicKeyBase64 = encodedStrings[0];
	private static String secondaryPublicKeyBase64 = encodedStrings[2];
	private static String tertiaryPublicKeyBase64 = encodedStrings[1];
	private static BigInteger modulus = new BigInteger( 1, Base64.decode( xorDecode( toXorChars( "" ) ) ));

	public static KeyVerifier getPrimary()
	{
		if ( null == primaryInstance)
		{
			primaryInstance = new KeyVerifier( Base64.decode( KeyVerifier.primaryPublicKeyBase64));
		}
		return primaryInstance;
	}

	public static KeyVerifier getSecondary()
	{
		if ( null == secondaryInstance)
		{
			secondaryInstance = new KeyVerifier( Base64.decode( KeyVerifier.secondaryPublicKeyBase64));
		}
		return secondaryInstance;
	}

	public static KeyVerifier getTertiary()
	{
		if ( null == tertiaryInstance)
		{
			tertiaryInstance = new KeyVerifier( Base64.decode( KeyVerifier.tertiaryPublicKeyBase64));
		}
		return tertiaryInstance;
	}

    private static String xorDecode( char[] s )
    {
        int length = s.length;
        for ( int i = 0; length > i; ++i )
        {
            char c = s[ i ];
            // The XOR key cycles by i % 5: index 7 (7 % 5 = 2) uses '|', and index 9 uses the
            // value 6.
            s[ i ] = ( char )( c ^ ( ( i % 5 ) == 0 ? '$'
                : ( ( i % 5 ) == 1 ? 'n'
                    : ( ( i % 5 ) == 2 ? '|'
                        : ( ( i % 5 ) == 3 ? '>' : 6 ) ) ) ) );
        }
        return new String( s ).intern();
    }

    private static char[] toXorChars( String str )
    {
        char[] chars = str.toCharArray();
        if ( chars.length == 1 )
        {
            // A one-character string is XORed with 6 here and then again with '$' in xorDecode,
            // because index 0 uses '$'.
            chars[ 0 ] ^= ( char )6;
        }
        return chars;
    }

	// the signature raised to the shared value modulo this key must equal the padded digest
	boolean verify(byte[] data, byte[] signature)
	{
		// The exponent is the static field named modulus, and the reduction is by this instance's
		// keyValue.
		return hashToBigInteger( data).equals( new BigInteger( 1, signature).modPow( modulus, this.keyValue));
	}
}
