package com.dravomex.dynamicpdf.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads the bytes of a file, or of an array, from any position: the PDF reader and the TIFF
 * reader share it.
 */
public class RandomAccessReader
{
	private final byte[] data;
	private int position;

	public RandomAccessReader(byte[] data)
	{
		this.data = data;
	}

	public RandomAccessReader(String filePath) throws IOException
	{
		this(Files.readAllBytes(Paths.get(filePath)));
	}

	public int length()
	{
		return data.length;
	}

	public void seek(int position)
	{
		this.position = position;
	}

	public void skip(int count)
	{
		position += count;
	}

	public int getFilePointer()
	{
		return position;
	}

	/** The next byte (0-255), or -1 at the end. */
	public int read()
	{
		if (position < 0 || position >= data.length)
		{
			return -1;
		}
		return data[position++] & 255;
	}

	/** Reads up to length bytes into buffer; returns how many were read, or -1 at the end. */
	public int read(byte[] buffer, int offset, int length)
	{
		int count = Math.min(length, data.length - position);
		if (count <= 0)
		{
			return -1;
		}
		System.arraycopy(data, position, buffer, offset, count);
		position += count;
		return count;
	}
}
