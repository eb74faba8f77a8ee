/*
 * Checks the Base64 encoder and decoder against fixed short inputs, which show the padding, and
 * against random arrays that must match the JDK encoder and decode back to the same bytes. A
 * three-character input, which is not a whole four-character group, must fail with an array index
 * exception.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Random;

import org.junit.Test;

public class Base64Test
{
	@Test
	public void roundTripsAndPads()
	{
		assertEquals("Zg==", Base64.encode("f".getBytes()));
		assertEquals("Zm8=", Base64.encode("fo".getBytes()));
		assertEquals("Zm9v", Base64.encode("foo".getBytes()));
		assertEquals("fo", new String(Base64.decode("Zm8=")));
		// characters outside the alphabet (line breaks) are skipped
		assertEquals("foobar", new String(Base64.decode("Zm9v\r\nYmFy")));
		// The fixed seed makes the random bytes the same on each run, and lengths 0 to 39 cover
		// every remainder of the length modulo 3, so each padding case is compared with the JDK.
		Random random = new Random(1);
		for (int n = 0; n < 40; n++)
		{
			byte[] data = new byte[n];
			random.nextBytes(data);
			String s = Base64.encode(data);
			assertEquals(java.util.Base64.getEncoder().encodeToString(data), s);
			assertArrayEquals(data, Base64.decode(s));
		}
	}

	@Test
	public void rejectsIncompleteGroup()
	{
		try
		{
			Base64.decode("Zm9");
			fail();
		}
		catch (ArrayIndexOutOfBoundsException expected)
		{
		}
	}
}
