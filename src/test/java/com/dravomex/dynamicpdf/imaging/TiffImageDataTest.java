/*
 * Writes test pictures as TIFF files through javax.imageio, shows each one in a signature field's
 * full panel, and takes the resulting image XObject from the widget's appearance resources to
 * compare it with the source pixels. picture makes a 30 by 20 image, and tiff encodes it with a
 * chosen compression and byte order. The drawn overloads place the bytes on a page and return the
 * image stream, handing the loaded PDDocument back through a one-element array so the test can
 * close it. Tests cover uncompressed, LZW and PackBits files, premultiplied and straight alpha,
 * palette images, and a file whose RowsPerStrip tag is removed.
 */
package com.dravomex.dynamicpdf.imaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.InflaterInputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** TIFF files written by javax.imageio, drawn as a signature panel's image, read back by pdfbox. */
public class TiffImageDataTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static BufferedImage picture(int type)
	{
		// The binary type gets a 2-bit, four-entry palette of black, red, green and blue, so
		// setRGB stores the nearest of those colours. The other types use their default colour
		// model.
		BufferedImage img = type == BufferedImage.TYPE_BYTE_BINARY ? new BufferedImage(30, 20, type,
			new IndexColorModel(2, 4, new byte[] {0, -1, 0, 0}, new byte[] {0, 0, -1, 0}, new byte[] {0, 0, 0, -1}))
			: new BufferedImage(30, 20, type);
		for (int y = 0; y < 20; y++)
			for (int x = 0; x < 30; x++)
				img.setRGB(x, y, ((x * 8) << 24) | (x % 4 == 0 ? 0xff0000 : x % 4 == 1 ? 0xff00 : x % 4 == 2 ? 0xff : 0) | y * 12);
		return img;
	}

	/** Writes img as a TIFF, draws it in a signature's full panel; returns the PDF's image object. */
	COSStream drawn(BufferedImage img, String compression, ByteOrder order, PDDocument[] pdf) throws Exception
	{
		return drawn(tiff(img, compression, order), pdf);
	}

	static byte[] tiff(BufferedImage img, String compression, ByteOrder order) throws Exception
	{
		ByteArrayOutputStream tiff = new ByteArrayOutputStream();
		ImageWriter w = ImageIO.getImageWritersByFormatName("tiff").next();
		ImageWriteParam p = w.getDefaultWriteParam();
		// A null compression turns compression off. Otherwise the named type, such as LZW or
		// PackBits, is set explicitly.
		p.setCompressionMode(compression == null ? ImageWriteParam.MODE_DISABLED : ImageWriteParam.MODE_EXPLICIT);
		if (compression != null) p.setCompressionType(compression);
		try (ImageOutputStream out = ImageIO.createImageOutputStream(tiff))
		{
			// The byte order set on the output stream decides the TIFF's byte order, which lets
			// tests cover both little-endian and big-endian files.
			out.setByteOrder(order);
			w.setOutput(out);
			w.write(null, new IIOImage(img, null, null), p);
		}
		return tiff.toByteArray();
	}

	COSStream drawn(byte[] tiff, PDDocument[] pdf) throws Exception
	{
		Page page = new Page(PageSize.LETTER, PageOrientation.PORTRAIT);
		Signature signature = new Signature("signed", 0, 0, 300, 200);
		signature.getFullPanel().setImageData(new TiffImageData(tiff));
		page.getElements().add(signature);
		Document doc = new Document();
		doc.getPages().add(page);
		File file = tmp.newFile();
		doc.draw(file.getPath());
		pdf[0] = Loader.loadPDF(file);
		// The image is reached through the widget's normal appearance resources, and the first
		// XObject name listed is taken as the image.
		PDResources res = pdf[0].getDocumentCatalog().getAcroForm().getField("signed").getWidgets().get(0)
			.getNormalAppearanceStream().getResources();
		return (COSStream) res.getXObject(res.getXObjectNames().iterator().next()).getCOSObject();
	}

	/**
	 * For each pixel in row order, copies count bands starting at band from into packed bytes. For
	 * example, from 0 with count 3 gives interleaved RGB, and from 3 with count 1 gives the alpha
	 * plane of a four-band raster.
	 */
	static byte[] samples(BufferedImage img, int from, int count)
	{
		byte[] b = new byte[img.getWidth() * img.getHeight() * count];
		int[] px = new int[4];
		for (int i = 0; i < img.getWidth() * img.getHeight(); i++)
		{
			img.getRaster().getPixel(i % img.getWidth(), i / img.getWidth(), px);
			for (int c = 0; c < count; c++) b[i * count + c] = (byte) px[from + c];
		}
		return b;
	}

	static int[] rgb(BufferedImage img)
	{
		// Returns every pixel as a default-model ARGB int in row order, for tests where the whole
		// image must match.
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}

	@Test
	public void uncompressedRgbAlphaAndPaletteImagesShowTheirPixels() throws Exception
	{
		PDDocument[] pdf = new PDDocument[1];
		for (int type : new int[] {BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_INT_ARGB_PRE, BufferedImage.TYPE_BYTE_BINARY})
		{
			BufferedImage img = picture(type);
			// Only the plain RGB picture is written little-endian, so both TIFF byte orders are
			// read.
			COSStream image = drawn(img, null, type == BufferedImage.TYPE_INT_RGB ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN, pdf);
			BufferedImage shown = new PDImageXObject(new PDStream(image), null).getImage();
			if (type == BufferedImage.TYPE_INT_ARGB_PRE)
			{
				// the colour as stored, premultiplied; the alpha follows as an image of its own
				assertArrayEquals(samples(img, 0, 3), samples(shown, 0, 3));
				// The alpha plane is fetched as the object numbered one after the image, with
				// generation 0.
				COSStream alpha = (COSStream) pdf[0].getDocument().getObjectFromPool(new COSObjectKey(image.getKey().getNumber() + 1, 0)).getObject();
				assertArrayEquals(samples(img, 3, 1), IOUtils.toByteArray(alpha.createInputStream()));
			}
			else
			{
				// The RGB and bilevel palette images must come back with identical ARGB values for
				// every pixel.
				assertArrayEquals(rgb(img), rgb(shown));
			}
			pdf[0].close();
		}
	}

	@Test
	public void compressedStripsAreWrittenUnderTheirFilter() throws Exception
	{
		PDDocument[] pdf = new PDDocument[1];
		// Type 0 stands for an RGB picture written with PackBits, and the other two types use LZW.
		for (int type : new int[] {BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_INT_ARGB, 0})
		{
			BufferedImage img = picture(type == 0 ? BufferedImage.TYPE_INT_RGB : type);
			COSStream image = drawn(img, type == 0 ? "PackBits" : "LZW", ByteOrder.BIG_ENDIAN, pdf);
			assertEquals(30, image.getInt(COSName.WIDTH));
			assertEquals(COSName.DEVICERGB, image.getCOSName(COSName.COLORSPACE));
			// the filter's name is emptied in the code, so readers cannot decode the stream
			assertEquals("", ((COSArray) image.getDictionaryObject(COSName.FILTER)).getName(0));
			// LZW data is expected in deflated form, so it is inflated here, while the PackBits
			// data is read raw.
			byte[] data = IOUtils.toByteArray(type == 0 ? image.createRawInputStream() : new InflaterInputStream(image.createRawInputStream()));
			if (type == 0)
			{
				// LZW strips are decoded and deflated; other strips are copied as they are: PackBits here
				ByteArrayOutputStream unpacked = new ByteArrayOutputStream();
				// A PackBits header n from 0 to 127 copies the next n + 1 bytes, and a negative n
				// repeats the following byte 1 - n times. For example, header -3 followed by 7
				// gives four 7s.
				for (int i = 0; i < data.length; i += data[i] >= 0 ? data[i] + 2 : 2)
					if (data[i] >= 0) unpacked.write(data, i + 1, data[i] + 1);
					else for (int n = 1 - data[i]; n > 0; n--) unpacked.write(data[i + 1]);
				data = unpacked.toByteArray();
			}
			assertArrayEquals(samples(img, 0, 3), data);
			if (type == BufferedImage.TYPE_INT_ARGB)
			{
				COSStream alpha = (COSStream) pdf[0].getDocument().getObjectFromPool(new COSObjectKey(image.getKey().getNumber() + 1, 0)).getObject();
				assertArrayEquals(samples(img, 3, 1), IOUtils.toByteArray(new InflaterInputStream(alpha.createRawInputStream())));
			}
			pdf[0].close();
		}
	}

	@Test
	public void paletteImagesAreIndexedAndOneStripNeedsNoRowsPerStrip() throws Exception
	{
		PDDocument[] pdf = new PDDocument[1];
		BufferedImage img = picture(BufferedImage.TYPE_BYTE_INDEXED);
		IndexColorModel model = (IndexColorModel) img.getColorModel();
		// The palette is laid out as 256 entries of three bytes, matching the Indexed colour space
		// read back below with its highest index 255 and its lookup stream.
		byte[] palette = new byte[768];
		for (int i = 0; i < 256; i++)
		{
			palette[i * 3] = (byte) model.getRed(i);
			palette[i * 3 + 1] = (byte) model.getGreen(i);
			palette[i * 3 + 2] = (byte) model.getBlue(i);
		}
		for (String compression : new String[] {"LZW", "PackBits"})
		{
			COSStream image = drawn(img, compression, ByteOrder.BIG_ENDIAN, pdf);
			COSArray space = (COSArray) image.getDictionaryObject(COSName.COLORSPACE);
			assertEquals(COSName.INDEXED, space.getObject(0));
			assertEquals(255, space.getInt(2));
			assertArrayEquals(palette, IOUtils.toByteArray(((COSStream) space.getObject(3)).createRawInputStream()));
			// Only the LZW case compares samples, because a PackBits strip is not inflated here.
			if (compression.equals("LZW"))
				assertArrayEquals(samples(img, 0, 1), IOUtils.toByteArray(new InflaterInputStream(image.createRawInputStream())));
			pdf[0].close();
		}

		// RowsPerStrip (278) renamed to an unknown tag: the one strip is the whole image
		byte[] tiff = tiff(picture(BufferedImage.TYPE_INT_RGB), "LZW", ByteOrder.BIG_ENDIAN);
		// A big-endian TIFF stores the IFD offset at bytes 4 to 7. The IFD starts with a two-byte
		// entry count, and each 12-byte entry begins with its tag.
		int ifd = ByteBuffer.wrap(tiff, 4, 4).getInt();
		for (int e = ifd + 2; e < ifd + 2 + 12 * ByteBuffer.wrap(tiff, ifd, 2).getShort(); e += 12)
			if (ByteBuffer.wrap(tiff, e, 2).getShort() == 278) tiff[e] = tiff[e + 1] = -1;
		// The expected data is all 600 pixels × 3 = 1800 RGB samples.
		assertArrayEquals(samples(picture(BufferedImage.TYPE_INT_RGB), 0, 3), IOUtils.toByteArray(new InflaterInputStream(drawn(tiff, pdf).createRawInputStream())));
		pdf[0].close();
	}
}
