package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Flags;
import com.dravomex.dynamicpdf.IntRef;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Represents a COS stream.
 */
public class PdfStream extends PdfDictionary
{
	private int length;

	private int dataStart;

	private int dataEnd;

	private static String[] errorMessages =
	{ decodeString(encodedToChars("")),
			decodeString(encodedToChars("")) };

	PdfStream(PdfDictionary dict, ObjectResolver resolver)
	{
		super(dict);

		int flowMode = mode;

		// Scan through the dictionary entries looking for the length entry.
		DictEntry entry = dict.getFirstEntry();
		if (flowMode != 0 || entry != null)
		{
			do
			{
				if (entry.getKey().getHash() == 211216860)
				{
					// Length found. Convert it to an int and resolve it if it's indirect.
					IntObject lengthObject = ((IntObject) entry.getValue().resolve(resolver));

					// Update the length entry with the resolved length.
					entry.setValue(lengthObject);

					// Record the stream length.
					length = lengthObject.getValue();
				}
				entry = entry.getNext();

			} while (entry != null);
		}

		// Skip "stream", shift the index back one, then skip an CR/LF combination
		// either CR, LF or CR/LF can terminate the keyword, here we check for any combo

		int index = dict.getEnd() + 5;
		if (flowMode != 0)
		{
			index++;
		}
		while (getData()[index] != 0x0A && getData()[index] != 0x0D)
		{
			index++;
		}
		index++;

		// If the keyword was terminated with a CR and the next character
		// is LF, move the index to after the LF.
		if (getData()[index] == 0x0A && getData()[index - 1] == 0x0D)
		{
			index++;
		}

		// Record the location where data starts.
		dataStart = index;

		// Move the index to the data end.
		index += length;

		// If the length runs past the data, search backwards for the endstream keyword.
		if (index >= getData().length)
		{
			index = findEndstream();
			if (flowMode != 0)
			{
				index++;
			}
		}

		// Find the m in endstream and go to after it.
		while (getData()[index] != 'm')
		{
			index++;
		}
		index++;

		// Record where the stream ends.
		dataEnd = skipTrailingWhiteSpace(index);

		if (getSource().needsRecovery())
		{
			getSource().recordStream(getData(), dataStart, length);
		}
	}

	/**
	 * Clones a PdfStream.
	 * @param stream the stream to clone.
	 */
	PdfStream(PdfStream stream)
	{
		super(stream);

		dataStart = stream.dataStart;
		length = stream.length;
		dataEnd = stream.dataEnd;
	}

	private void collectFlags(PdfObject value, Flags flate, Flags ascii85)
	{
		int flowMode = mode;

		if (value instanceof ArrayObject)
		{
			// The value is an array, so scan through the elements.
			ArrayObject array = ((ArrayObject) value);
			int index = 0;
			if (flowMode != 0 || index < array.size())
			{
				do
				{
					// Get the hash of the next element.
					int elementHash = ((NameObject) array.get(index)).getHash();

					// Test for the Flate filter.
					if (elementHash == 35923684)
					{
						// Set the Flate flag.
						flate.value = true;
						if (flowMode == 0)
						{
							continue;
						}
					}
					else if (elementHash != 966427151)
					{
						continue;
					}

					// Set the ASCII85 flag.
					ascii85.value = true;
				} while (++index < array.size());
			}
		}
		else
		{
			// The value isn't an array, so just look at it directly.
			NameObject name = (NameObject) value;

			// Set the Flate flag based on the value of name.
			flate.value = (name.getHash() == 35923684);

			int nameHash = name.getHash();
			ascii85.value = (nameHash == 966427151);
		}
	}

	private void writeBase85Group(byte[] result, IntRef index, int group, int padding)
	{
		// Adjust the group to correct for any padding that occurred.
		if (padding == 1)
		{
			group += 614125;
		}
		if (padding == 2)
		{
			group += 7225;
		}
		if (padding == 3)
		{
			group += 85;
		}

		// Write the bytes in the group to the result.
		result[index.value++] = (byte) ((group & 0xFF000000) >> 24);
		if (padding == 1)
		{
			return;
		}
		result[index.value++] = (byte) ((group & 0x00FF0000) >> 16);
		if (padding == 2)
		{
			return;
		}
		result[index.value++] = (byte) ((group & 0x0000FF00) >> 8);
		if (padding == 3)
		{
			return;
		}
		result[index.value++] = (byte) (group & 0x000000FF);
	}

	private void writeZeroGroup(byte[] result, IntRef zeroPos, IntRef outputPos)
	{

		// Write a group of zeros.
		result[outputPos.value++] = 0;
		result[outputPos.value++] = 0;
		result[outputPos.value++] = 0;
		result[outputPos.value++] = 0;

		// Skip the z.
		zeroPos.value++;
		// Skip any whitespace.
		zeroPos.value = skipWhitespaceAt(zeroPos.value);
	}

	private boolean decodeBase85Group(byte[] result, IntRef index, IntRef outputPos)
	{

		// Convert the first base85 digit into a number.
		int group = (toUnsigned(getData()[index.value++]) - '!') * 52200625;

		// Skip any whitespace.
		index.value = skipWhitespaceAt(index.value);

		// Convert the second base85 digit into a number and add it to group.
		group += (toUnsigned(getData()[index.value++]) - '!') * 614125;

		// Skip any whitespace.
		index.value = skipWhitespaceAt(index.value);

		if (getData()[index.value] == '~')
		{
			writeBase85Group(result, outputPos, group, 1);
		}
		else
		{
			// Convert the third digit into a number and add it to group.
			group += (toUnsigned(getData()[index.value++]) - '!') * 7225;

			// Skip any whitespace.
			index.value = skipWhitespaceAt(index.value);

			if (getData()[index.value] == '~')
			{
				writeBase85Group(result, outputPos, group, 2);
			}
			else
			{
				// Convert the fourth digit into a number and add it to group.
				group += (toUnsigned(getData()[index.value++]) - '!') * 85;

				// Skip any whitespace.
				index.value = skipWhitespaceAt(index.value);

				if (getData()[index.value] == '~')
				{
					writeBase85Group(result, outputPos, group, 3);
				}
				else
				{
					// Convert the fifth digit into a number and add it to group.
					group += (toUnsigned(getData()[index.value++]) - '!');

					// Write the group to the result.
					writeBase85Group(result, outputPos, group, 4);

					// Skip any whitespace and return.
					index.value = skipWhitespaceAt(index.value);
					return true;
				}
			}
		}

		// Skip any whitespace.
		index.value = skipWhitespaceAt(index.value);

		// Return false.
		return false;
	}

	private int skipWhitespaceAt(int index)
	{
		int value = toUnsigned(getData()[index]);
		while (value <= 32)
		{
			index++;
			value = toUnsigned(getData()[index]);
		}
		return index;
	}

	private int toUnsigned(byte b)
	{
		if (b < 0)
		{
			return b + 256;
		}
		return b;
	}

	private int findEndstream()
	{
		// Search backwards for the endstream keyword.
		int index = getData().length - 1;

		if (mode != 0 || index > dataStart)
		{
			do
			{
				if (getData()[index] == 'm' && getData()[index - 1] == 'a'
						&& getData()[index - 2] == 'e' && getData()[index - 3] == 'r'
						&& getData()[index - 4] == 't' && getData()[index - 5] == 's'
						&& getData()[index - 6] == 'd' && getData()[index - 7] == 'n'
						&& getData()[index - 8] == 'e')
				{
					length = index - dataStart - 8;
					return index;
				}
				index--;

			} while (index > dataStart);
		}

		throw new MergerException(errorMessages[1] + length + errorMessages[0]);
	}

	private int findDataStart()
	{
		// If the dataStart is unknown, calculate and store it.
		if (dataStart == -1)
		{
			// Skip "stream".
			int index = getEnd();

			if (getData()[index] != 's')
			{
				return -1;
			}

			// If the length runs off the end, give up.
			index += 5;
			if (getData().length < length + index + 9)
			{
				return -1;
			}

			// If the keyword doesn't end with 'm', give up.
			if (getData()[index] != 'm')
			{
				return -1;
			}

			// Move to the new line character.
			while (getData()[index] != 0x0A)
			{
				index++;
			}

			// Skip the new line character.
			index++;

			// Cache the data start.
			dataStart = index;
		}

		// Return the data start.
		return dataStart;
	}

	private static String decodeString(char[] errorMessages)
	{
		int messageLength = errorMessages.length;
		for (int i = 0; messageLength > i; i++)
		{
			char last = errorMessages[i];
			errorMessages[i] = (char) (last ^ (i % 5 == 0 ? 'S'
					: i % 5 == 1 ? 's' : i % 5 == 2 ? 'T'
							: i % 5 == 3 ? 'L' : 'U'));
		}
		return new String(errorMessages).intern();
	}

	private static char[] encodedToChars(String s)
	{
		char[] buff = s.toCharArray();
		if (buff.length == 1)
		{
			buff[0] ^= 'U';
		}
		return buff;
	}

	/**
	 * Gets the position in the PDF after the stream object ends.
	 */
	@Override
	public int getEnd()
	{
		return dataEnd;
	}

	byte[] decodeAscii85(int index)
	{
		int flowMode = mode;

		// result starts at zero.
		IntRef outputPos = new IntRef(0);

		// Create a temporary result buffer big enough for four bytes a character, as a z gives.
		byte[] result = new byte[length * 4 + 4];

		// Start at the first non-whitespace character from index.
		IntRef inputPos = new IntRef(skipWhitespaceAt(index));

		// Loop through the contents.
		if (flowMode != 0 || getData()[inputPos.value] != '~')
		{
			do
			{
				// If current character is z, write a group of zeros.
				if (getData()[inputPos.value] == 'z')
				{
					writeZeroGroup(result, inputPos, outputPos);
					if (flowMode == 0)
					{
						continue;
					}
				}

				// Interpret the next five characters as a group and write it to the result.
				if (decodeBase85Group(result, inputPos, outputPos) == false)
				{
					break;
				}

			} while (getData()[inputPos.value] != '~');
		}

		// Allocate the result array and copy returnBuffer into it.
		byte[] returnBuffer = new byte[outputPos.value];
		System.arraycopy(result, 0, returnBuffer, 0, outputPos.value);

		return returnBuffer;
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		if (isDictionary())
		{
			writer.writeDictionaryOpen();
			drawEntries(writer);
			writer.writeDictionaryClose();
			writer.writeStream(getData(), dataStart, length);
		}
	}

	public byte[] getDecodedBytes()
	{
		int flowMode = mode;

		Flags flateDecode = new Flags(false);
		Flags ascii85Decode = new Flags(false);

		// Loop through the dictionary entries.
		DictEntry entry = getFirstEntry();
		if (flowMode != 0 || entry != null)
		{
			do
			{
				if (entry.getKey().getHash() == 111594775)
				{
					// Collect the Flate and Ascii85 flags.
					collectFlags(entry.getValue(), flateDecode, ascii85Decode);
				}
				entry = entry.getNext();

			} while (entry != null);
		}

		// Attempt to find the data start.
		dataStart = findDataStart();

		if (length == 0)
		{
			return new byte[0];
		}

		byte[] temp = null;
		if (ascii85Decode.value != false)
		{
			// Decode the ASCII85 stream to temp.
			temp = decodeAscii85(dataStart);

			if (flateDecode.value == false)
			{
				return temp;
			}
		}

		if (flateDecode.value != false)
		{

			byte[] buffer = new byte[length * 4];

			Inflater inflater = new Inflater();
			if (ascii85Decode.value != false)
			{
				inflater.setInput(temp, 0, temp.length);
				if (mode != 0)
				{
					inflater.setInput(getData(), dataStart, length);
				}
			}
			else
			{
				inflater.setInput(getData(), dataStart, length);
			}
			int count = 0;

			try
			{
				count = inflater.inflate(buffer);
			}
			catch (DataFormatException e)
			{
				throw new MergerException(e.getMessage());
			}

			if (count == buffer.length)
			{
				ArrayList buffers = new ArrayList(4);
				if (flowMode != 0 || count >= buffer.length)
				{
					do
					{
						buffers.add(buffer);
						buffer = new byte[buffer.length];
						try
						{
							count = inflater.inflate(buffer);
						}
						catch (DataFormatException e)
						{
							throw new MergerException(e.getMessage());
						}
					} while (count >= buffer.length);
				}

				temp = new byte[buffer.length * buffers.size() + count];

				// Enumerate the buffers.
				int index = 0;
				if (flowMode != 0 || index < buffers.size())
				{
					// Copy the next buffer into temp.
					do
					{
						// Copy current buffer to temp.
						System.arraycopy((byte[]) buffers.get(index), 0, temp, buffer.length
								* index, buffer.length);
					} while (++index < buffers.size());
				}

				// Copy the last buffer into temp.
				System.arraycopy(buffer, 0, temp, index * buffer.length, count);

				if (flowMode != 0)
				{
					temp = new byte[count];
					System.arraycopy(buffer, 0, temp, 0, count);
				}
			}
			else
			{
				// Create a new array to hold the decoded bytes.
				temp = new byte[count];

				System.arraycopy(buffer, 0, temp, 0, count);
			}
			inflater.end();
		}

		// If we don't have an Ascii85 or Flate stream, copy the stream bytes.
		if (! (flateDecode.value | ascii85Decode.value))
		{
			temp = new byte[length];
			System.arraycopy(getData(), dataStart, temp, 0, length);
		}

		// Return the decoded bytes.
		return temp;
	}

}
