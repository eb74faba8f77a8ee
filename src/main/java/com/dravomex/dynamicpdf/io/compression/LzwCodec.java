package com.dravomex.dynamicpdf.io.compression;

/**
 * Base of the LZW decoders: the shared flow mode and the code table.
 */
public abstract class LzwCodec
{
	static int mode;

	/**
	 * Create an empty code table with room for all 12-bit codes.
	 * 
	 * @return A table of 4096 entries.
	 */
	static byte[][] createTable()
	{
		return new byte[4096][];
	}

	/**
	 * Decode the data into the given output array.
	 * 
	 * @param output
	 * 		The array that receives the decoded bytes.
	 * @param length
	 * 		Number of bytes already in the output.
	 */
	public abstract void decode(byte[] output, int length);
}
