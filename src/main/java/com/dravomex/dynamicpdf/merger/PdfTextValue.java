/*
 * Decodes a string's bytes once, when it is parsed: hex digits in pairs, or a literal with escapes
 * and nested parentheses. The text is then built from those bytes when asked for.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** A string, literal (...) or hexadecimal <...>. */
public class PdfTextValue extends PdfObject
{
	private byte[] bytes;

	PdfTextValue(byte[] data, int index)
	{
		super(data);
		start = index;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = index + 1;
		if (data[index] == '<')
		{
			int digit = -1;
			for (; data[i] != '>'; i++)
			{
				int v = Character.digit(data[i], 16);
				if (v < 0)
				{
					// Bytes that are not hex digits, such as white space, are skipped.
					continue;
				}
				if (digit < 0)
				{
					digit = v;
				}
				else
				{
					out.write(digit * 16 + v);
					digit = -1;
				}
			}
			if (digit >= 0)
			{
				// An odd last digit is padded with 0, so <ABC> gives the bytes AB and C0.
				out.write(digit * 16);
			}
		}
		else
		{
			int depth = 0;
			// depth counts unescaped parentheses, so only the ")" that balances the opening one
			// ends the string: (a(b)c) gives a(b)c.
			for (; depth > 0 || data[i] != ')'; i++)
			{
				int b = data[i] & 255;
				if (b == '\\')
				{
					b = data[++i] & 255;
					int k = "nrtbf".indexOf(b);
					if (k >= 0)
					{
						out.write("\n\r\t\b\f".charAt(k));
					}
					else if (b >= '0' && b <= '7')
					{
						int v = 0;
						for (int n = 0; n < 3 && data[i] >= '0' && data[i] <= '7'; n++)
						{
							v = v * 8 + data[i++] - '0';
						}
						// At most three octal digits are read, and \101 gives 65; i is moved back
						// one because the loop's i++ steps past the last digit.
						i--;
						out.write(v);
					}
					else if (b == '\r')
					{
						// A backslash before an end of line writes nothing and joins the lines,
						// with CR LF skipped as one.
						if (data[i + 1] == '\n')
						{
							i++;
						}
					}
					else if (b != '\n')
					{
						out.write(b);
					}
					continue;
				}
				depth += b == '(' ? 1 : b == ')' ? -1 : 0;
				out.write(b);
			}
		}
		// i stands on the closing ")" or ">".
		end = i + 1;
		bytes = out.toByteArray();
	}

	byte[] getBytes()
	{
		return bytes;
	}

	/** The text: UTF-16BE after a byte order mark, else one character a byte. */
	public String getText()
	{
		if (bytes.length >= 2 && (bytes[0] & 255) == 0xFE && (bytes[1] & 255) == 0xFF)
		{
			return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
		}
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		writer.writeText(getText());
	}
}
