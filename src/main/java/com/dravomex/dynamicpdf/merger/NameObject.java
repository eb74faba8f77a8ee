package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A name. Its hash packs the low six bits of each character, five to a group, and XORs the
 * groups: the reader and the form classes compare names by it.
 */
public class NameObject extends PdfObject
{
	private String name;
	private int hash;

	NameObject(byte[] data, int index)
	{
		super(data);
		start = index;
		StringBuilder text = new StringBuilder();
		int i = index + 1;
		while (i < data.length && !isWhiteSpace(data[i]) && !isDelimiter(data[i]))
		{
			if (data[i] == '#' && i + 2 < data.length)
			{
				text.append((char) Integer.parseInt(new String(new char[] {(char) data[i + 1], (char) data[i + 2]}), 16));
				i += 3;
			}
			else
			{
				text.append((char) (data[i++] & 255));
			}
		}
		end = i;
		name = text.toString();
		hash = hash(name);
	}

	static int hash(String name)
	{
		int hash = 0;
		for (int i = 0; i < name.length(); i += 5)
		{
			int group = 0;
			for (int j = i; j < i + 5 && j < name.length(); j++)
			{
				group = group * 64 + (name.charAt(j) & 63);
			}
			hash ^= group;
		}
		return hash;
	}

	public int getHash()
	{
		return hash;
	}

	public String getName()
	{
		return name;
	}

	/** The name read as a number: the state names of buttons with an Opt array are indexes. */
	public int getIndex()
	{
		return Integer.parseInt(name);
	}

	/** Moves the name's position in the file by delta; returns delta. */
	public int translate(int delta)
	{
		start += delta;
		end += delta;
		return delta;
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		writer.writeName(name);
	}
}
