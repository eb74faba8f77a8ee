/*
 * Turns printable ASCII bytes into PDF417 text-compaction codewords. classifyChar reports which
 * sub-modes can hold each byte and its value there. The encoders walk the bytes starting in upper
 * mode and write values plus latch or shift codes into a buffer, then pack its pairs as first × 30
 * + second. encode handles a whole message with no limit. encodeBuffer and encodeWithLimit need
 * the Pdf417Encoder source: they stop at a codeword limit, leave the next unconsumed index in
 * position and report it to the source. All three first reject any byte outside 32–126 other than
 * tab, LF and CR.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;

/**
 * PDF417 text compaction: upper, lower, mixed and punctuation sub-modes with their latch and
 * shift codes, two sub-mode values to a codeword.
 */
class Pdf417TextEncoder
{
	/**
	 * Gives encodeBuffer its data, start index and codeword limit, and receives the consumed
	 * length from both limited encoders; it is null after the no-argument constructor.
	 */
	private Pdf417Encoder source;
	/**
	 * Index of the next byte to encode; callers set it before encodeLimited and read it afterwards
	 * as the end of what was encoded.
	 */
	private int position = 0;
	
	// Mode flags; classifyChar combines them with the character's value in the low bits
	private static final int UPPER_MODE = 1 << 0x10;
	private static final int LOWER_MODE = 1 << 0x11;
	private static final int MIXED_MODE = 1 << 0x12;
	/**
	 * PUNCT_MODE is twice MIXED_MODE, so 3 × MIXED_MODE in classifyChar sets both of these bits.
	 */
	private static final int PUNCT_MODE = 1 << 0x13;
	private static final int OTHER_MODE = 1 << 0x14;
	/**
	 * Written as a value of its own, followed by the raw byte; because it is 30 or more, packing
	 * can tell it apart from sub-mode values.
	 */
	private static final int BYTE_SHIFT = 913;
	private static final int ALT_LIMIT_A = 26;
	private static final int ALT_LIMIT_B = 1850;
	
	private static String INVALID_CHAR_MESSAGE = xorDecode(toDecodeChars(""));
	private static String MIXED_CHARS = xorDecode(toDecodeChars(""));
	private static String PUNCT_CHARS = xorDecode(toDecodeChars(""));
	
	/**
	 * Returns 0 past the end, which makes the two-character lookahead fail near the end of the
	 * message. Examples: 'C' gives UPPER_MODE + 2 and 'c' gives LOWER_MODE + 2. A space carries
	 * the upper, lower and mixed bits with value 26, so it never forces a mode change.
	 */
	private int classifyChar(byte[] message, int start)
	{
		if (start >= message.length)
			return 0;

		// Masking turns the signed byte into 0–255.
		char c = (char)(message[start] & 255);
		if ((c >= 'A') && (c <= 'Z'))
			return ((UPPER_MODE + c) - 'A');
		else if ((c >= 'a') && (c <= 'z'))
			return ((LOWER_MODE + c) - 'a');
		else if (c == ' ')
			return (UPPER_MODE + LOWER_MODE + MIXED_MODE + 26);
		else
		{
			int j = MIXED_CHARS.indexOf(c);
			int k = PUNCT_CHARS.indexOf(c);
			if ((j >= 0) || (k >= 0))
			{
				int m;
				// A character at the same index in both tables gets both the mixed and punctuation
				// bits. One found in the mixed table at a different index gets the mixed bit
				// alone, with its mixed index.
				if (j == k)
				{
					m = 3;
				}
				else
				{
					if (j < 0)
						return (PUNCT_MODE + k);
					m = 1;
				}

				return (j + m * MIXED_MODE);
			}
			else
			{
				// A byte outside every table goes out as a byte shift with its raw value.
				return (OTHER_MODE + c);
			}

		}
	}

	/**
	 * Every latch and shift value below is under 30, which pair packing relies on. A number's
	 * meaning depends on the current mode: 28 latches to mixed from the alpha modes but back to
	 * upper from mixed.
	 */
	private int punctuationLatchCode()
	{
		return 25;
	}

	private int mixedLatchCode()
	{
		return 28;
	}

	private int alphaLatchFromMixedCode()
	{
		return 28;
	}

	private int lowerLatchCode()
	{
		return 27;
	}

	private int alphaShiftCode()
	{
		return 27;
	}

	private int alphaLatchFromPunctuationCode()
	{
		return 29;
	}

	private int punctuationShiftCode()
	{
		return 29;
	}

	/**
	 * Encodes from position, stopping at limit codewords, and leaves position at the first byte
	 * whose values did not fit. If output reaches the limit, the result is exactly limit codewords
	 * and values past 2 × limit are dropped; otherwise it has count / 2 entries.
	 */
	private int[] encodeLimited(byte[] message, int limit)
	{
		int[] temp_buffer = new int[7400];
		int length = message.length;
		int count = 0;
		int current_mode = UPPER_MODE;
		// Two sub-mode values pack into one codeword, so limit 3 allows 6 values.
		int max_count = limit << 1;

		while ((position < length) && (count < max_count))
		{
			int char_classification = classifyChar(message, position);
			if ((char_classification & current_mode) != 0)
			{
				temp_buffer[count++] = char_classification & 255;
				if (count <= max_count)
					position++;
			}
			else if ((char_classification & OTHER_MODE) != 0)
			{
				// the position is not advanced for a byte value
				if ((count & 1) != 0)
				{
					// A byte shift must start a pair, so an odd count is padded first. In
					// punctuation mode the pad is the exit to upper; otherwise it is a punctuation
					// shift.
					temp_buffer[count++] = (current_mode & PUNCT_MODE) != 0 ? alphaLatchFromPunctuationCode() : punctuationShiftCode();
					if ((current_mode & PUNCT_MODE) != 0)
						current_mode = UPPER_MODE;
				}

				temp_buffer[count++] = BYTE_SHIFT;
				temp_buffer[count++] = char_classification & 255;
			}
			else
			{
				switch (current_mode)
				{
					case UPPER_MODE: // 65536
						if ((char_classification & LOWER_MODE) != 0)
						{
							temp_buffer[count++] = lowerLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = LOWER_MODE;
						}
						else if ((char_classification & MIXED_MODE) != 0)
						{
							temp_buffer[count++] = mixedLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = MIXED_MODE;
						}
						else if ((classifyChar(message, position + 1) & 
								classifyChar(message, position + 2) & PUNCT_MODE) != 0)
						{
							// Latches into punctuation, through mixed, only when the next two
							// characters are punctuation as well; for a lone one, the single shift
							// below costs fewer values.
							temp_buffer[count++] = mixedLatchCode();
							temp_buffer[count++] = punctuationLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = PUNCT_MODE;
						}
						else
						{
							temp_buffer[count++] = punctuationShiftCode();
							temp_buffer[count++] = char_classification & 255;
						}
						break;
					case LOWER_MODE: // 131072
						if ((char_classification & UPPER_MODE) != 0)
						{
							if ((classifyChar(message, position + 1) & 
									classifyChar(message, position + 2) & UPPER_MODE) != 0)
							{
								// Lower has no direct latch to upper, so it uses mixed latch then
								// alpha latch, and only when two more upper characters follow. A
								// lone upper character takes the one-character alpha shift and
								// stays in lower.
								temp_buffer[count++] = mixedLatchCode();
								temp_buffer[count++] = alphaLatchFromMixedCode();
								current_mode = UPPER_MODE;
							}
							else
							{
								temp_buffer[count++] = alphaShiftCode();
							}
							temp_buffer[count++] = char_classification & 255;
						}
						else if ((char_classification & MIXED_MODE) != 0)
						{
							temp_buffer[count++] = mixedLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = MIXED_MODE;
						}
						else if ((classifyChar(message, position + 1) & 
								classifyChar(message, position + 2) & PUNCT_MODE) != 0)
						{
							temp_buffer[count++] = mixedLatchCode();
							temp_buffer[count++] = punctuationLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = PUNCT_MODE;
						}
						else
						{
							temp_buffer[count++] = punctuationShiftCode();
							temp_buffer[count++] = char_classification & 255;
						}
						break;
					case MIXED_MODE: // 262144
						if ((char_classification & LOWER_MODE) != 0)
						{
							temp_buffer[count++] = lowerLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = LOWER_MODE;
						}
						else if ((char_classification & UPPER_MODE) != 0)
						{
							temp_buffer[count++] = alphaLatchFromMixedCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = UPPER_MODE;
						}
						else if ((classifyChar(message, position + 1) & 
								classifyChar(message, position + 2) & PUNCT_MODE) != 0)
						{
							temp_buffer[count++] = punctuationLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = PUNCT_MODE;
						}
						else
						{
							temp_buffer[count++] = punctuationShiftCode();
							temp_buffer[count++] = char_classification & 255;
						}
						break;
					case PUNCT_MODE: // 524288
						// Punctuation mode can only latch back to upper. Position is stepped back
						// so that the later step leaves it unchanged, and the same character is
						// classified again in upper mode.
						temp_buffer[count++] = alphaLatchFromPunctuationCode();
						if (count <= max_count)
							position--;
						current_mode = UPPER_MODE;
						break;
				}
				// Position advances only while the values written still fit, so a character whose
				// latch and value spill past the limit is left for the next call.
				if (count <= max_count)
					position++;
			}
		}

		// Pads an odd count with a punctuation shift so every value has a partner. Example: "Ab"
		// gives 0, then 27 (lower latch), then 1, padded with 29; these pack to 0×30+27 = 27 and
		// 1×30+29 = 59.
		if ((count & 1) != 0)
		{
			temp_buffer[count] = punctuationShiftCode();
			count++;
		}

		int[] ret;
		int cnt;
		if (count < max_count)
		{
			cnt = count / 2;
			ret = new int[cnt];
		}
		else
		{
			cnt = limit;
			ret = new int[cnt];
		}

		if (count >= max_count)
		{
			count = max_count;
		}

		cnt = 0;
		int tb_index = 0;
		while (tb_index < count)
		{
			int h = temp_buffer[tb_index++];
			// A byte shift and its byte are copied as two codewords; any other pair becomes first
			// × 30 + second.
			if (h >= 30)
			{
				ret[cnt++] = h;
				ret[cnt++] = temp_buffer[tb_index++];
			}
			else
			{
				ret[cnt++] = (h * 30) + temp_buffer[tb_index++];
			}
		}
		return ret;
	}

	/**
	 * Encodes from start to the end with no limit, using the same mode rules as encodeLimited; it
	 * does not touch position.
	 */
	private int[] encodeTextSegment(byte[] message, int start)
	{
		int[] temp_buffer = new int[7400];
		int length = message.length;
		int count = 0;
		int current_mode = UPPER_MODE;
		int i = start;

		while (i < length)
		{
			int char_classification = classifyChar(message, i);
			if ((char_classification & current_mode) != 0)
			{
				temp_buffer[count++] = char_classification & 255;
			}
			else if ((char_classification & OTHER_MODE) != 0)
			{
				if ((count & 1) != 0)
				{
					temp_buffer[count++] = (current_mode & PUNCT_MODE) != 0 ? alphaLatchFromPunctuationCode() : punctuationShiftCode();
					if ((current_mode & PUNCT_MODE) != 0)
					{
						current_mode = UPPER_MODE;
					}
				}

				temp_buffer[count++] = BYTE_SHIFT;
				temp_buffer[count++] = char_classification & 255;
			}
			else
			{
				switch (current_mode)
				{
					case UPPER_MODE:		// 65536
						if ((char_classification & LOWER_MODE) != 0)
						{
							temp_buffer[count++] = lowerLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = LOWER_MODE;
						}
						else if ((char_classification & MIXED_MODE) != 0)
						{
							temp_buffer[count++] = mixedLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = MIXED_MODE;
						}
						else if ((classifyChar(message, i + 1) & 
								classifyChar(message, i + 2) & PUNCT_MODE) != 0)
						{
							temp_buffer[count++] = mixedLatchCode();
							temp_buffer[count++] = punctuationLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = PUNCT_MODE;
						}
						else
						{
							temp_buffer[count++] = punctuationShiftCode();
							temp_buffer[count++] = char_classification & 255;
						}
						break;
					case LOWER_MODE:		// 131072
						if ((char_classification & UPPER_MODE) != 0)
						{
							if ((classifyChar(message, i + 1) & 
									classifyChar(message, i + 2) & UPPER_MODE) != 0)
							{
								temp_buffer[count++] = mixedLatchCode();
								temp_buffer[count++] = alphaLatchFromMixedCode();
								current_mode = UPPER_MODE;
							}
							else
							{
								temp_buffer[count++] = alphaShiftCode();
							}
							temp_buffer[count++] = char_classification & 255;
						}
						else if ((char_classification & MIXED_MODE) != 0)
						{
							temp_buffer[count++] = mixedLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = MIXED_MODE;
						}
						else if ((classifyChar(message, i + 1) & 
								classifyChar(message, i + 2) & PUNCT_MODE) != 0)
						{
							temp_buffer[count++] = mixedLatchCode();
							temp_buffer[count++] = punctuationLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = PUNCT_MODE;
						}
						else
						{
							temp_buffer[count++] = punctuationShiftCode();
							temp_buffer[count++] = char_classification & 255;
						}
						break;
					case MIXED_MODE: // 262144
						if ((char_classification & LOWER_MODE) != 0)
						{
							temp_buffer[count++] = lowerLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = LOWER_MODE;
						}
						else if ((char_classification & UPPER_MODE) != 0)
						{
							temp_buffer[count++] = alphaLatchFromMixedCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = UPPER_MODE;
						}
						else if ((classifyChar(message, i + 1) & 
								classifyChar(message, i + 2) & PUNCT_MODE) != 0)
						{
							temp_buffer[count++] = punctuationLatchCode();
							temp_buffer[count++] = char_classification & 255;
							current_mode = PUNCT_MODE;
						}
						else
						{
							temp_buffer[count++] = punctuationShiftCode();
							temp_buffer[count++] = char_classification & 255;
						}
						break;
					case PUNCT_MODE:		// 524288
						temp_buffer[count++] = alphaLatchFromPunctuationCode();
						// Steps back so the loop's increment revisits this character in upper
						// mode.
						i--;
						current_mode = UPPER_MODE;
						break;
				}
			}

			i++;
		}

		if ((count & 1) != 0)
		{
			temp_buffer[count] = punctuationShiftCode();
			count++;
		}

		int[] ret = new int[count / 2];
		int j = 0;

		// k advances in the loop header and again for a byte-shift pair, which fills two entries.
		for (int k = 0; j < count; k++)
		{
			int h = temp_buffer[j++];
			if (h >= 30)
			{
				ret[k++] = h;
				ret[k] = temp_buffer[j++];
			}
			else
			{
				ret[k] = (h * 30) + temp_buffer[j++];
			}
		}

		return ret;
	}

	/**
	 * XORs each character in place with one of five keys, chosen by index mod 5, then interns the
	 * result; the array passed in is changed.
	 */
	private static String xorDecode(char[] message)
	{
		int length = message.length;

		for (int i1 = 0; length > i1; i1++)
		{
			int k = 43;
			switch (i1 % 5)
			{
				case 0:
					k = 17;
					break;
				case 1:
					k = 40;
					break;
				case 2:
					k = 35;
					break;
				case 3:
					k = 57;
					break;
				default:
					k = 43;
					break;
			}
			message[i1] = (char)(message[i1] ^ k);
		}

		return new String(message).intern();
	}

	/**
	 * Returns the string's characters. A one-character string has its character XORed with '+'
	 * before xorDecode applies its own key.
	 */
	private static char[] toDecodeChars(String message)
	{
		char[] decoded_chars = message.toCharArray();
		if (decoded_chars.length == 1)
		{
			decoded_chars[0] = (char)('+' ^ decoded_chars[0]);
		}
		return decoded_chars;
	}
	
	
	/**
	 * Leaves source null, so only encode works on such an instance; encodeBuffer and
	 * encodeWithLimit read from source.
	 */
	Pdf417TextEncoder()
	{
	}

	Pdf417TextEncoder(Pdf417Encoder source)
	{
		this.source = source;
	}

	/**
	 * Validates bytes from the source's start index; Java bytes are signed, so values 128–255 fail
	 * the < 32 test. Then encodes at most the source's codeword limit from there and reports the
	 * index where encoding stopped as the data length.
	 */
	int[] encodeBuffer()
	{
		byte[] message = source.getData();
		int limit = source.getMaxCount();
		int start = source.getStartIndex();
		int j = start;
		while (j < message.length)
		{
			if (((message[j] < 32) || (message[j] > 126)) && (message[j] != 9)
					&& (message[j] != 10) && (message[j] != 13))
			{
				throw new GeneratorException(INVALID_CHAR_MESSAGE);
			}
			j++;
		}
		
		position = start;
		int[] ret = encodeLimited(message, limit);
		
		source.setDataLength(position);
		return ret;
	}

	/**
	 * Encodes the whole message with no codeword limit, resetting position to 0 and passing it as
	 * the start.
	 */
	int[] encode(byte[] message)
	{
		for (int j = 0; j < message.length; j++)
		{
			if (((message[j] < 32) || (message[j] > 126)) && (message[j] != 9)
					&& (message[j] != 10) && (message[j] != 13))
			{
				throw new GeneratorException(INVALID_CHAR_MESSAGE);
			}
		}
		return encodeTextSegment(message, position = 0);
	}

	/**
	 * Encodes from index 0 up to limit codewords, then tells the source how many codewords remain
	 * and how many bytes were consumed. Example: limit 10 and a 4-codeword result leave 6
	 * remaining.
	 */
	int[] encodeWithLimit(byte[] message, int limit)
	{
		for (int j = 0; j < message.length; j++)
		{
			if (((message[j] < 32) || (message[j] > 126)) && (message[j] != 9)
					&& (message[j] != 10) && (message[j] != 13))
			{
				throw new GeneratorException(INVALID_CHAR_MESSAGE);
			}
		}
		position = 0;
		int[] ret = encodeLimited(message, limit);
		
		source.setRemaining(ret == null ? limit : limit
				- ret.length);
		source.setDataLength(position);

		return ret;
	}
}
