/*
 * Builds a PDF image from one TIFF directory. The constructor copies all strips into one buffer
 * after checking the strip and size fields, and it applies the fill order. For RGB or CMYK images
 * with one extra sample, it also splits that sample into a separate alpha buffer. draw then writes
 * the image XObject, then the alpha image if one was made, then the colour map stream if the
 * directory had one. The photometric type sets the component count in the constructor and the
 * colour space in draw. Unsupported types throw ImageParsingException with a messages entry.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class TiffImageObject extends TiffImageBase {
    /**
     * Each entry is built at class load by passing a literal through toEncodedChars and decode.
     * Entry 6 is written as a key in the alpha image dictionary.
     */
    private static String[] messages = {decode(toEncodedChars("")),
            decode(toEncodedChars("")),
            decode(toEncodedChars("")),
            decode(toEncodedChars("")),
            decode(toEncodedChars("")),
            decode(toEncodedChars("")), decode(toEncodedChars(""))};
    /**
     * The number of colour components per pixel in pixelData. It is compared with samples per
     * pixel to detect an extra alpha sample.
     */
    private int componentCount;
    
    /**
     * Set only when one extra sample was split off; draw writes a second image from it.
     */
    private byte[] alphaData = null;
    
    private byte[] pixelData = null;
    
    /**
     * Interleaved 8-bit RGB palette from tag 320, or null; draw writes it as a separate stream.
     */
    private byte[] colorMap = null;
    private TiffImageData tiffImageData;
    public TiffImageObject(TiffImageData imageData, TiffDirectory tiffDirectory) {
        tiffImageData = imageData;
        // Palette images need a second object to hold the colour map stream.
        if (tiffImageData.getColorType() == TiffConstants.PALETTE) {
            tiffImageData.setObjectCount(2);
        }
        // FillOrder
        boolean reversedBitOrder = (tiffDirectory.moveTo(266) && tiffDirectory
          .readShort() == 2);
        
        int[] stripOffsets = null;
        // Tags 273 and 279 are the strip offsets and strip byte counts. Tags are requested in
        // rising order because moveTo only scans forward.
        if (tiffDirectory.moveTo(273))
            stripOffsets = tiffDirectory.readIntValues(); 
        int[] stripByteCounts = null;
        if (tiffDirectory.moveTo(279))
            stripByteCounts = tiffDirectory.readIntValues(); 
        if (tiffDirectory.moveTo(320))
            colorMap = tiffDirectory.readByteValues(); 
        // Maps the photometric value to a component count: gray 1, RGB 3, CMYK 4, palette index 1,
        // Lab 3. Transparency masks, YCbCr and any other value are rejected.
        switch (tiffImageData.getColorType()) {
            case TiffConstants.BLACK_IS_ZERO:
            case TiffConstants.WHITE_IS_ZERO:
                componentCount = 1;
                break;
            case 2:
                componentCount = 3;
                break;
            case 5:
                componentCount = 4;
                break;
            case TiffConstants.TRANSPARENCY:
                throw new ImageParsingException(messages[3]);
            case 6:
                throw new ImageParsingException(messages[5]);
            case TiffConstants.PALETTE:
                tiffImageData.setObjectCount(2);
                componentCount = 1;
                break;
            case 8:
                componentCount = 3;
                break;
            default:
                throw new ImageParsingException(messages[0]);
        } 
        // Each strip offset needs a matching byte count.
        if (stripOffsets == null || stripByteCounts == null
                || stripOffsets.length > stripByteCounts.length)
            throw new ImageParsingException("Invalid TIFF strip data.");
        // The sum is kept as a long and bounded by the stream length, so the cast to int below
        // stays in range. For example, counts 100 and 50 give a 150-byte buffer.
        long strippedLengthSum = 0;
        for (int strip = 0; strip < stripByteCounts.length; strip++) {
            if (stripByteCounts[strip] < 0)
                throw new ImageParsingException("Invalid TIFF strip data.");
            strippedLengthSum += stripByteCounts[strip];
        }
        if (strippedLengthSum > tiffDirectory.getStreamLength())
            throw new ImageParsingException("Invalid TIFF strip data.");
        byte[] strippedBytes = new byte[(int) strippedLengthSum];
        int dstPos = 0;
        // Strips are copied back to back: strip 0 fills bytes 0 to 99 and strip 1 fills bytes 100
        // to 149.
        for (int strip = 0; strip < stripOffsets.length; strip++) {
            tiffDirectory.readBytes(stripOffsets[strip], strippedBytes, dstPos, stripByteCounts[strip]);
            dstPos += stripByteCounts[strip];
        } 
        if (reversedBitOrder)
            reverseBitOrder(strippedBytes); 
        // With no extra sample, the strip bytes are used directly as pixel data.
        if (componentCount >= tiffImageData.getSamplesPerPixel()) {
            pixelData = strippedBytes;
            return; 
        }
        // one extra sample is split off into a separate alpha image
        if (tiffImageData.getColorType() == 2 || tiffImageData.getColorType() == 5) {
            // Only exactly one extra sample is accepted, and tag 338 must mark it as associated
            // alpha (value 1).
            if (tiffImageData.getSamplesPerPixel() - componentCount == 1) {
                // ExtraSamples
                if (!tiffDirectory.moveTo(338) || tiffDirectory
                  .readShort() != 1)
                  throw new ImageParsingException(messages[4]); 
                tiffImageData.setObjectCount(2);
                // The product is computed as a long so that large dimensions cannot overflow. A
                // pixel count larger than the buffered bytes is rejected.
                long pixelCount = (long) tiffImageData.getWidth() * tiffImageData.getHeight();
                if (pixelCount < 0 || pixelCount > strippedBytes.length)
                    throw new ImageParsingException("Invalid TIFF image size.");
                alphaData = new byte[(int) pixelCount];
                if (tiffImageData.getColorType() == 2) {
                    pixelData = new byte[alphaData.length * 3];
                    int lineBufferIndex = 0;
                    int strippedBufferIndex = 0;
                    int alphaValIndex = 0;
                    // Each 4-byte group is R, G, B, A. Two pixels in 8 bytes put bytes 0-2 and 4-6
                    // into pixelData and bytes 3 and 7 into alphaData.
                    while (strippedBufferIndex + 3 < strippedBytes.length
                            && alphaValIndex < alphaData.length) {
                        pixelData[lineBufferIndex++] = strippedBytes[strippedBufferIndex++];
                        pixelData[lineBufferIndex++] = strippedBytes[strippedBufferIndex++];
                        pixelData[lineBufferIndex++] = strippedBytes[strippedBufferIndex++];
                        alphaData[alphaValIndex++] = strippedBytes[strippedBufferIndex++];
                    }
                } else {
                    pixelData = new byte[alphaData.length * 4];
                    int alphaValIndex = 0;
                    int lineBufferIndex = 0;
                    int strippedBufferIndex = 0;
                    // The same split for CMYK: each 5-byte group gives four colour bytes and one
                    // alpha byte.
                    while (strippedBufferIndex + 4 < strippedBytes.length
                            && alphaValIndex < alphaData.length) {
                        pixelData[lineBufferIndex++] = strippedBytes[strippedBufferIndex++];
                        pixelData[lineBufferIndex++] = strippedBytes[strippedBufferIndex++];
                        pixelData[lineBufferIndex++] = strippedBytes[strippedBufferIndex++];
                        pixelData[lineBufferIndex++] = strippedBytes[strippedBufferIndex++];
                        alphaData[alphaValIndex++] = strippedBytes[strippedBufferIndex++];
                    }
                } 
            } else {
                throw new ImageParsingException(messages[2]);
            } 
        } else {
            throw new ImageParsingException(messages[1]);
        } 
    }
    
    private static char[] toEncodedChars(String textEncoded) {
        char[] text = textEncoded.toCharArray();
        // Only a single-character input is first XORed with 0x16.
        if (text.length == 1)
          text[0] = (char)(text[0] ^ 0x16); 
        return text;
    }
    
    private static String decode(char[] encodedText) {
        int toggler = 0;
        int encodedTextLength = encodedText.length;
        // Each character is XORed with a key chosen by its index modulo 5, and the result is
        // interned.
        for (int index = 0; encodedTextLength > index; index++) {
            switch (index % 5) {
                case 0:
                    toggler = 87;
                    break;
                case 1:
                    toggler = 6;
                    break;
                case 2:
                    toggler = 80;
                    break;
                case 3:
                    toggler = 67;
                    break;
                default:
                    toggler = 22;
                    break;
            }
            encodedText[index] = (char)(encodedText[index] ^ toggler);
        } 
        return new String(encodedText).intern();
    }
  @Override
  public void draw(DocumentWriter writer) {
    // Writes the main image object: type, size, bits per component from the first BitsPerSample
    // value, a colour space, then the stream with its length.
    writer.writeBeginObject();
    writer.writeDictionaryOpen();
    writer.writeName(text_Type);
    writer.writeName(text_XObject);
    writer.writeName(text_Subtype);
    writer.writeName(text_Image);
    if (tiffImageData.getInterpolate()) {
      writer.writeName(text_Interpolate);
      writer.writeBoolean(true);
    } 
    writer.writeName(text_Width);
    writer.writeNumber(tiffImageData.getWidth());
    writer.writeName(text_Height);
    writer.writeNumber(tiffImageData.getHeight());
    writer.writeName(text_BitsPerComponent);
    writer.writeNumber(tiffImageData.getBitsPerSample()[0]);
    switch (tiffImageData.getColorType()) {
      case 2:
        writer.writeName(text_ColorSpace);
        writer.writeName(text_DeviceRGB);
        break;
      case 5:
        writer.writeName(text_ColorSpace);
        writer.writeName(text_DeviceCMYK);
        break;
      case TiffConstants.BLACK_IS_ZERO:
        writer.writeName(text_ColorSpace);
        writer.writeName(text_DeviceGray);
        break;
      case 6:
        throw new ImageParsingException(messages[5]);
      case TiffConstants.WHITE_IS_ZERO:
        // WhiteIsZero is written as DeviceGray with Decode [1 0], so a sample of 0 renders white.
        writer.writeName(text_Decode);
        writer
          .writeArrayOpen();
        writer.writeNumber1();
        writer.writeNumber0();
        writer
          .writeArrayClose();
        writer.writeName(text_ColorSpace);
        writer.writeName(text_DeviceGray);
        break;
      case TiffConstants.PALETTE:
        writer.writeName(text_ColorSpace);
        writer.writeArrayOpen();
        writer.writeName(text_Indexed);
        writer.writeName(text_DeviceRGB);
        // The Indexed high value is the entry count minus one: a 768-byte map holds 256 RGB
        // entries, giving 255.
        writer.writeNumber(colorMap.length / 3 - 1);
        // Refers to the object numbered by writer.getObjectNumber(1). For palette images, the
        // colour map stream written at the end of draw comes after this image.
        writer.writeReference(writer
            .getObjectNumber(1));
        writer.writeArrayClose();
        break;
      case 8:
        writer.writeName(text_ColorSpace);
        writer.writeName(text_Lab);
        break;
      case TiffConstants.TRANSPARENCY:
        throw new ImageParsingException(messages[3]);
      default:
        throw new ImageParsingException(messages[0]);
    } 
    writer.writeName(text_Length);
    writer.writeNumber(pixelData.length);
    writer.writeDictionaryClose();
    writer.writeStream(pixelData, pixelData.length);
    writer.writeEndObject();
    // The alpha image is an 8-bit DeviceGray image with the same width and height as the main
    // image.
    if (null != alphaData) {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(text_Type);
      writer.writeName(text_XObject);
      writer.writeName(text_Subtype);
      writer.writeName(text_Image);
      writer.writeName(text_Width);
      writer.writeNumber(tiffImageData.getWidth());
      writer.writeName(text_Height);
      writer.writeNumber(tiffImageData.getHeight());
      writer.writeName(text_BitsPerComponent);
      writer.writeNumber(8);
      // The key from messages[6] takes an array with one zero per colour component: three for RGB,
      // four for CMYK.
      writer.writeName(messages[6]);
      writer
        .writeArrayOpen();
      writer.writeNumber0();
      writer.writeNumber0();
      writer.writeNumber0();
      if (tiffImageData.getColorType() == 5)
        writer.writeNumber0(); 
      writer
        .writeArrayClose();
      writer.writeName(text_ColorSpace);
      writer.writeName(text_DeviceGray);
      writer.writeName(text_Length);
      writer.writeNumber(alphaData.length);
      writer.writeDictionaryClose();
      writer.writeStream(alphaData, alphaData.length);
      writer.writeEndObject();
    } 
    // Written last, as a plain stream whose dictionary has only a Length entry.
    if (null != colorMap) {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(text_Length);
      writer.writeNumber(colorMap.length);
      writer.writeDictionaryClose();
      writer.writeStream(colorMap, colorMap.length);
      writer.writeEndObject();
    } 
  }
}
