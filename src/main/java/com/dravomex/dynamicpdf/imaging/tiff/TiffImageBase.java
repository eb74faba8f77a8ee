package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Base of the TIFF image writers: the PDF names they write and the bit reversal of FillOrder 2.
 */
public abstract class TiffImageBase
{
	// flow flag read by the image writers; it stays 0
	static int guard;

	static final byte[] text_Type = Resource.text_Type;
	static final byte[] text_XObject = {'X', 'O', 'b', 'j', 'e', 'c', 't'};
	static final byte[] text_Subtype = Resource.text_SubType;
	static final byte[] text_Image = {'I', 'm', 'a', 'g', 'e'};
	static final byte[] text_Interpolate = {'I', 'n', 't', 'e', 'r', 'p', 'o', 'l', 'a', 't', 'e'};
	static final byte[] text_Width = {'W', 'i', 'd', 't', 'h'};
	static final byte[] text_Height = {'H', 'e', 'i', 'g', 'h', 't'};
	static final byte[] text_BitsPerComponent = "BitsPerComponent".getBytes();
	static final byte[] text_ColorSpace = "ColorSpace".getBytes();
	static final byte[] text_DeviceRGB = "DeviceRGB".getBytes();
	static final byte[] text_DeviceCMYK = "DeviceCMYK".getBytes();
	static final byte[] text_DeviceGray = "DeviceGray".getBytes();
	static final byte[] text_Decode = {'D', 'e', 'c', 'o', 'd', 'e'};
	static final byte[] text_Indexed = {'I', 'n', 'd', 'e', 'x', 'e', 'd'};
	static final byte[] text_Lab = {'L', 'a', 'b'};
	static final byte[] text_Length = {'L', 'e', 'n', 'g', 't', 'h'};
	static final byte[] text_Filter = {'F', 'i', 'l', 't', 'e', 'r'};
	static final byte[] text_DecodeParms = "DecodeParms".getBytes();
	static final byte[] text_Columns = {'C', 'o', 'l', 'u', 'm', 'n', 's'};
	static final byte[] text_Colors = {'C', 'o', 'l', 'o', 'r', 's'};

	/** Reverses the order of the bits in each byte (TIFF FillOrder 2). */
	void reverseBitOrder(byte[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			data[i] = (byte) (Integer.reverse(data[i]) >>> 24);
		}
	}

	/** Writes the image XObject and the objects that follow it (alpha, palette). */
	public abstract void draw(DocumentWriter writer);
}
