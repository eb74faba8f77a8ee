package com.dravomex.dynamicpdf.io.linearization;

import java.io.ByteArrayOutputStream;

/**
 * Writes hint table values most significant bit first; whole integers are bit strings of
 * 32 and 16 bits, so they follow packed values without a gap.
 */
class BitWriter
{
	private final ByteArrayOutputStream out;
	private int bits;
	private int count;

	BitWriter(ByteArrayOutputStream out)
	{
		this.out = out;
	}

	/** Bits that hold every difference between min and max. */
	int getBitsRequired(int min, int max)
	{
		return 32 - Integer.numberOfLeadingZeros(max - min);
	}

	void writeInt(int value)
	{
		writeBits(value, 32);
	}

	void writeShort(int value)
	{
		writeBits(value, 16);
	}

	/** Writes count zero bytes. */
	void writePadding(int count)
	{
		for (int i = 0; i < count; i++)
		{
			writeBits(0, 8);
		}
	}

	void writeBits(int value, int count)
	{
		for (int i = count - 1; i >= 0; i--)
		{
			bits = bits << 1 | (value >>> i & 1);
			if (++this.count == 8)
			{
				out.write(bits);
				bits = 0;
				this.count = 0;
			}
		}
	}

	/** Writes the bits still held, padded with zeros to a whole byte. */
	void flushBits()
	{
		if (count > 0)
		{
			writeBits(0, 8 - count);
		}
	}
}
