/*
 * Checks that HintTableBuilder writes the header fields as fixed-width big-endian integers, then
 * packs each object's size, less the smallest, into a bit width just wide enough, padded to whole
 * bytes.
 */
package com.dravomex.dynamicpdf.io.linearization;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

import org.junit.Test;

public class HintTableBuilderTest
{
	@Test
	public void packsSizesAfterHeader()
	{
		// The third argument is each object's size, and each run's offsets step by it (100 + 40 =
		// 140); the smallest size, 10, is what the packed values subtract.
		ObjectTable.Entry[] entries = {
			new ObjectTable.Entry(5, 100, 40), new ObjectTable.Entry(6, 140, 10), new ObjectTable.Entry(7, 150, 25),
			new ObjectTable.Entry(1, 300, 12), new ObjectTable.Entry(2, 312, 33) };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The expected string is 56 hex digits, so the output must be exactly 28 bytes, leading
		// zero bytes included.
		new HintTableBuilder(new ObjectTable(entries, 0, 3, 3)).writeHints(new BitWriter(out));
		// main section object 1 at 300; 3 first-page objects, 5 in all; 2 bytes padding; 2 others;
		// 5 bits a size; sizes - 10 = 30 0 15 2 23 -> 11110 00000 01111 00010 10111, padded to bytes
		assertEquals("00000001" + "0000012c" + "00000003" + "00000005" + "0000" + "00000002" + "0005" + "f01e2b80",
				String.format("%056x", new BigInteger(1, out.toByteArray())));
	}
}
