package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.imaging.tiff.BigEndianTiffReader;
import com.dravomex.dynamicpdf.imaging.tiff.LittleEndianTiffReader;
import com.dravomex.dynamicpdf.imaging.tiff.TiffByteReader;
import com.dravomex.dynamicpdf.imaging.tiff.TiffDirectory;
import com.dravomex.dynamicpdf.imaging.tiff.TiffFlateImage;
import com.dravomex.dynamicpdf.imaging.tiff.TiffImageBase;
import com.dravomex.dynamicpdf.imaging.tiff.TiffImageObject;
import com.dravomex.dynamicpdf.imaging.tiff.TiffRawImage;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.RandomAccessReader;

import java.io.IOException;

/**
 * The first image of a TIFF file. Uncompressed strips are written as they are, LZW strips are
 * decoded and compressed again with Flate, other strips are copied unchanged.
 */
public class TiffImageData extends ImageData
{
	private final int width;
	private final int height;
	private final int[] bitsPerSample;
	private final int samplesPerPixel;
	private final int colorType;
	private int photometricInterpretation;
	private float scaleX = 1;
	private float scaleY = 1;
	private int objectCount = 1;
	private final TiffImageBase image;

	public TiffImageData(String filePath) throws IOException
	{
		this(new RandomAccessReader(filePath));
	}

	public TiffImageData(byte[] data)
	{
		this(new RandomAccessReader(data));
	}

	private TiffImageData(RandomAccessReader stream)
	{
		int b0 = stream.read(), b1 = stream.read();
		TiffByteReader reader;
		if (b0 == 'I' && b1 == 'I')
		{
			reader = new LittleEndianTiffReader(stream);
		}
		else if (b0 == 'M' && b1 == 'M')
		{
			reader = new BigEndianTiffReader(stream);
		}
		else
		{
			throw new ImageParsingException("Not a TIFF file.");
		}
		int first = reader.readLong(4);
		if (first < 8 || first > stream.length() - 2)
		{
			throw new ImageParsingException("Invalid TIFF directory offset.");
		}
		TiffDirectory dir = new TiffDirectory(reader, first);
		width = dir.moveTo(256) ? dir.readShortOrLong() : 0;
		height = dir.moveTo(257) ? dir.readShortOrLong() : 0;
		bitsPerSample = dir.moveTo(258) ? dir.readShortArray() : new int[] {1};
		int compression = dir.moveTo(259) ? dir.readShort() : 1;
		colorType = dir.moveTo(262) ? dir.readShort() : 0;
		photometricInterpretation = colorType;
		samplesPerPixel = dir.moveTo(277) ? dir.readShort() : 1;
		float xres = dir.moveTo(282) ? dir.readRational() : 0;
		float yres = dir.moveTo(283) ? dir.readRational() : 0;
		int unit = dir.moveTo(296) ? dir.readShort() : 2;
		if (xres > 0 && yres > 0 && unit > 1)
		{
			// pixels to points: 72 points an inch
			float perInch = unit == 3 ? 2.54f : 1;
			scaleX = 72 / (xres * perInch);
			scaleY = 72 / (yres * perInch);
		}
		if (width <= 0 || height <= 0 || bitsPerSample.length == 0)
		{
			throw new ImageParsingException("Invalid TIFF image size.");
		}
		int count = dir.moveTo(320) ? 2 : 1;
		// the image classes look their tags up forward from the first
		dir.moveBackTo(0);
		if (compression == 1)
		{
			image = new TiffImageObject(this, dir);
			return;
		}
		if (compression == 5)
		{
			image = new TiffFlateImage(this, dir);
			// an extra sample is written as a second image
			int colors = colorType == 0 || colorType == 1 ? 1 : colorType == 5 ? 4 : 3;
			count += samplesPerPixel > colors ? 1 : 0;
		}
		else
		{
			image = new TiffRawImage(this, dir);
		}
		setObjectCount(count);
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public float getScaleX()
	{
		return scaleX;
	}

	public float getScaleY()
	{
		return scaleY;
	}

	public int[] getBitsPerSample()
	{
		return bitsPerSample;
	}

	public boolean getInterpolate()
	{
		return false;
	}

	public int getSamplesPerPixel()
	{
		return samplesPerPixel;
	}

	/** The photometric interpretation the file gives. */
	public int getColorType()
	{
		return colorType;
	}

	/** The photometric interpretation the image is written with. */
	public int getPhotometricInterpretation()
	{
		return photometricInterpretation;
	}

	public void setPhotometricInterpretation(int photometricInterpretation)
	{
		this.photometricInterpretation = photometricInterpretation;
	}

	/** Sets how many objects the image writes: the image, then its alpha or palette. */
	public void setObjectCount(int objectCount)
	{
		this.objectCount = objectCount;
	}

	@Override
	public int getObjectCount()
	{
		return objectCount;
	}

	@Override
	public void draw(DocumentWriter writer)
	{
		image.draw(writer);
	}
}
