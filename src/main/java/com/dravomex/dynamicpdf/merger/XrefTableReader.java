/*
 * Reads a classic cross-reference table from a RandomAccessReader into a PdfParser. The
 * constructor skips three bytes and keeps the next byte in current as a one-byte lookahead, which
 * readStreamInt and skipSpace then consume. readEntries parses a subsection header, reads that
 * subsection's fixed 20-byte entries in one block, and registers the in-use entries the parser
 * does not already hold. readSubsection repeats this while the lookahead is a digit.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

class XrefTableReader
{

	private RandomAccessReader input;

	private byte[] buffer;

	private int pos;

	private int current;

	private boolean finished;

	XrefTableReader(RandomAccessReader reader)
	{
		pos = 0;
		current = 0;
		finished = false;

		input = reader;
		reader.skip(3);
		current = reader.read();
	}

	/**
	 * Zeros are skipped, then digits accumulate until the first non-digit, with bytes made
	 * unsigned so high bytes stop the loop. For a 10-digit field such as "0000012345", the result
	 * is 12345 and pos ends 10 bytes on.
	 */
	private int parseBufferInt()
	{

		if (PdfObject.mode != 0)
		{
			pos++;
		}

		// Skip leading zeros.
		while (buffer[pos] == '0')
		{
			pos++;
		}

		// Read the digits.
		int result = 0;
		while (toUnsigned(buffer[pos]) >= '0')
		{
			if (toUnsigned(buffer[pos]) > '9')
			{
				return result;
			}
			result = result * 10 + toUnsigned(buffer[pos]) - '0';
			pos++;
		}
		return result;
	}

	private int toUnsigned(byte b)
	{
		if (b < 0)
		{
			return b + 256;
		}
		return b;
	}

	/**
	 * A negative current, meaning end of input, stops the whitespace skip. An input of "0" alone
	 * returns 0.
	 */
	private int readStreamInt()
	{

		if (PdfObject.mode != 0)
		{
			current = input.read();
		}

		// Skip whitespace and control characters.
		while (current < '!' && current >= 0)
		{
			current = input.read();
		}

		// Skip leading zeros.
		while (current == '0')
		{
			current = input.read();
		}

		// Read the digits.
		int result = 0;
		while (current >= '0')
		{
			if (current > '9')
			{
				return result;
			}
			result = result * 10 + current - '0';
			current = input.read();
		}
		return result;
	}

	private void skipSpace()
	{
		while (current > 0)
		{
			if (current > ' ')
			{
				break;
			}
			current = input.read();
		}
	}

	private boolean isDigitChar()
	{
		return current >= '0' && current <= '9';
	}

	void readSubsection(PdfParser parser)
	{
		readEntries(parser);

		if (PdfObject.mode != 0)
		{
			readEntries(parser);
		}

		// Read any further subsections.
		while (isDigitChar())
		{
			readEntries(parser);
		}
	}

	void readEntries(PdfParser parser)
	{
		int flowMode = PdfObject.mode;

		int index = readStreamInt();
		int count = readStreamInt();
		// These bounds keep count * 20 and index + count from overflowing an int.
		if (index < 0 || count < 0 || count > Integer.MAX_VALUE / 20 || count > Integer.MAX_VALUE - index)
		{
			throw new MergerException("Invalid cross-reference subsection: " + index + " " + count);
		}
		int max = index + count;

		parser.ensureCapacity(max);

		// Read in the entries.
		buffer = new byte[count * 20];
		skipSpace();
		// The lookahead byte has already been consumed, so stepping back one starts the block at
		// that byte.
		input.seek(input.getFilePointer() - 1);
		input.read(buffer, 0, buffer.length);
		pos = 0;

		if (flowMode != 0 || index < max)
		{
			do
			{
				// An object the parser already holds keeps its earlier entry. An 'n' at byte 17
				// marks an entry in use: parsing its offset moves pos 10, and the next 10 reach
				// the next entry. Other entries skip all 20 bytes.
				if (parser.getIndirectObject(index) == null)
				{
					// If the byte at the specified position is 'n', then register the entry.
					if (buffer[pos + 17] == 'n')
					{
						// Record the entry.
						parser.registerEntry(new XrefEntry(index, parser.getDocument(), parseBufferInt()), index);
						pos += 10;
						if (flowMode == 0)
						{
							continue;
						}
					}
					pos += 20;
					if (flowMode == 0)
					{
						continue;
					}
				}
				pos += 20;
			} while (++index < max);
		}

		// Skip over a line terminator.
		current = input.read();
		// Afterwards current holds the first non-space byte after the block, which readSubsection
		// tests for a digit to find another subsection header.
		skipSpace();
	}

	boolean isFinished()
	{
		return finished;
	}

}
