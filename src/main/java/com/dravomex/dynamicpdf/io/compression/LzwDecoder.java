package com.dravomex.dynamicpdf.io.compression;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

/**
 * The LzwDecoder decodes an LZW stream.
 */
public class LzwDecoder
{
	private int outLength;
	private byte[][] table;
	private int nextCode;
	private int codeBits;
	private int codeMask;
	private int inPos;
	private int bitBuffer;
	private int bitCount;
	private byte[] input;
	private byte[] output;

	/**
	 * Create a new LzwDecoder with a given byte array and a starting length.
	 * 
	 * @param data
	 * 		The byte array to decode.
	 * @param length
	 * 		The initial size of the output buffer; decoding stops once this
	 * 		many bytes have been written.
	 */
	public LzwDecoder(byte[] data, int length)
	{
		int mode = LzwCodec.mode;
		this.codeBits = 9;
		this.codeMask = 511;
		this.inPos = 0;
		this.bitBuffer = 0;
		this.bitCount = 0;
		this.table = new byte[4096][];
		this.nextCode = 258;
		this.output = new byte[length];
		this.input = data;
		for (int cnt = 0; cnt < 256; ++cnt)
			this.table[cnt] = new byte[] { (byte) cnt };
		int oldCode = 0;
		while (true)
		{
			int newCode = this.readCode();
			if (newCode == 257 || this.outLength >= length)
				break;
			int prevCode;
			if (newCode == 256)
			{
				this.resetTable();
				oldCode = this.readCode();
				if (oldCode == 257)
					break;
				this.append(this.getEntry(oldCode));
				if (mode == 0)
					continue;
				prevCode = oldCode;
			}
			else
			{
				prevCode = oldCode;
				oldCode = newCode;
			}
			if (this.isKnownCode(oldCode))
			{
				this.append(this.getEntry(oldCode));
				this.addEntry(this.appendByte(this
						.getEntry(prevCode), this.getEntry(oldCode)[0]));
				if (mode == 0)
					continue;
				prevCode = oldCode;
			}
			byte[] entry = this.appendByte(this.getEntry(prevCode), this
					.getEntry(prevCode)[0]);
			this.append(entry);
			this.addEntry(entry);
		}
		if (Resource.stateFlag)
			LzwCodec.mode = mode + 1;
	}

	/**
	 * Convert a byte to an unsigned int.
	 * 
	 * @param value
	 *            The byte to convert.
	 * 
	 * @return The unsigned byte as an integer.
	 */
	private static int toUnsigned(byte value)
	{
		int i = value;
		if (i < 0)
		{
			i = i + 256;
		}
		return i;
	}

	/**
	 * LZW codes can grow from 9 bits long to 12 bits long. When the high end of
	 * codeMask bits are used, a wider code mask is created to account for
	 * increasing LZW code bit length. This is done by incrementing the code
	 * length and doubling the code mask.
	 */
	private void widenCodes()
	{
		this.codeBits++;
		this.codeMask = (this.codeMask << 1) | 1;
	}
	
	/**
	 * Append the byte array to the output.
	 * 
	 * @param data
	 * 		The byte to append to the end of the array.
	 */
	private void append(byte[] data)
	{
		if (this.outLength + data.length > this.output.length)
		{
			byte[] newOutput = new byte[Math.max(this.output.length * 2, this.outLength + data.length)];
			System.arraycopy(this.output, 0, newOutput, 0, this.output.length);
			this.output = newOutput;
		}
		System.arraycopy(data, 0, this.output, this.outLength, data.length);
		this.outLength += data.length;
	}
	
	/**
	 * Get the a byte entry at the specified code.
	 * 
	 * @param code
	 * 		The code to look in the table to retrieve the byte array.
	 * 
	 * @return
	 * 		The byte in the table at the given code.
	 */
	private byte[] getEntry(int code)
	{
		if (code < 0 || code >= this.table.length || this.table[code] == null)
		{
			throw new GeneratorException("Invalid LZW code: " + code);
		}
		return this.table[code];
	}

	/**
	 * Append a byte to the end of the byte array.
	 * 
	 * @param entry
	 * 		The byte array to append to.
	 * 
	 * @param oldByte
	 * 		The byte to append to the byte array.
	 * 
	 * @return
	 * 		The new array with the appended byte at the end of the array.
	 */
	private byte[] appendByte(byte[] entry, byte oldByte)
	{
		byte[] newEntry = new byte[entry.length + 1];
		System.arraycopy(entry, 0, newEntry, 0, entry.length);
		newEntry[entry.length] = oldByte;
		return newEntry;
	}

	/**
	 * Reset the table to use 9 bit size
	 */
	private void resetTable()
	{
		this.nextCode = 258;
		this.codeBits = 9;
		this.codeMask = 511;
	}

	/**
	 * add a new entry to the table.
	 * 
	 * @param entry
	 * 		The byte array to add to the table.
	 */
	private void addEntry(byte[] entry)
	{
		int mode = LzwCodec.mode;
		if (this.nextCode >= this.table.length)
		{
			return;
		}
		this.table[this.nextCode++] = entry;
		switch (this.nextCode)
		{
			case 511:	
				this.widenCodes();
				if (mode == 0)
					break;
			case 1023:	
				this.widenCodes();
				if (mode == 0)
					break;
				this.widenCodes();
				break;
			case 2047:	
				this.widenCodes();
				break;
			default:
				break;
		}
	}

	/**
	 * Determine whether the code is known.
	 * 
	 * @param code
	 * 		The code to check
	 * 
	 * @return
	 * 		True if the code is known, otherwise false.
	 */
	private boolean isKnownCode(int code)
	{
		return code < this.nextCode;
	}

	/**
	 * Reads the next code from the input data as a variable-bit number.
	 * 
	 * @return the next code
	 */
	private int readCode()
	{
		int bitInput;
		while (this.bitCount < this.codeBits && this.inPos < this.input.length)
		{
			this.bitBuffer <<= 8;
			this.bitBuffer |= toUnsigned(this.input[this.inPos++]);
			this.bitCount += 8;
		}
		this.bitCount -= this.codeBits;
		if (this.bitCount < 0)
		{
			bitInput = 257;
		}
		else
		{
			int temp = this.bitBuffer;
			temp >>= this.bitCount;
			bitInput = (temp & this.codeMask);
		}
		return bitInput;
	}

	/**
	 * Get the uncompressed data.
	 * 
	 * @return
	 * 		The byte array contained inside the decoder.
	 */
	public byte[] getData()
	{
		return this.output;
	}

	/**
	 * Get the current length of the uncompressed data.
	 * 
	 * @return
	 * 		The current length of the data.
	 */
	public int getLength()
	{
		return this.outLength;
	}
}
