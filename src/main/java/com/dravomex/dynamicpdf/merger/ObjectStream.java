package com.dravomex.dynamicpdf.merger;

class ObjectStream extends PdfStream
{

	private int objectCount;

	private int baseOffset;

	private int[] offsets;

	private int pos;

	private byte[] data;

	ObjectStream(PdfStream base)
	{
		super(base);

		objectCount = 0;
		baseOffset = -1;
		offsets = null;
		pos = 0;

		int flowMode = mode;

		DictEntry entry = base.getFirstEntry();
		if (flowMode != 0 || entry != null)
		{
			do
			{
				int keyHash = entry.getKey().getHash();
				if (keyHash != 14)
				{
					if (keyHash == 111619316)
					{
						baseOffset = ((IntObject) entry.getValue()).getValue();
					}
				}
				else
				{
					// Set the object count.
					objectCount = ((IntObject) entry.getValue()).getValue();
					if (flowMode != 0)
					{
						baseOffset = ((IntObject) entry.getValue()).getValue();
					}
				}
				entry = entry.getNext();

			} while (entry != null);
		}

		// Initialize the offset array and get the decoded bytes.
		offsets = new int[objectCount];
		data = getDecodedBytes();

		// Read the offsets.
		readOffsets();
	}

	private int toUnsigned(byte b)
	{
		if (b < 0)
		{
			return b + 256;
		}
		return b;
	}

	private void readOffsets()
	{
		int flowMode = mode;

		int index = 0;
		if (flowMode != 0 || index < offsets.length)
		{
			do
			{
				skipNumber();

				offsets[index] = readInt();
			} while (++index < offsets.length);
		}
	}

	private int readInt()
	{

		if (mode != 0)
		{
			pos++;
		}

		// Skip leading zeros.
		while (data[pos] == '0')
		{
			pos++;
		}

		// Loop through the digits..
		int result = 0;
		while (data[pos] >= '0' && data[pos] <= '9')
		{
			// Accumulate the result.
			result = (result * 10) + toUnsigned(data[pos]) - '0';
			pos++;
		}

		// Advance past any white space.
		while (data[pos] <= ' ')
		{
			pos++;
		}

		// Return the result.
		return result;
	}

	private void skipNumber()
	{
		// Skip any numbers.
		while (data[pos] >= '0')
		{
			pos++;
		}

		// Skip any white space.
		while (data[pos] <= ' ')
		{
			pos++;
		}
	}

	PdfObject loadObject(ObjectSource source, int index)
	{
		return parse(source, data, baseOffset + offsets[index]);
	}
}
