package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Certificate;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.imaging.ImageData;

/**
 * One panel of a signature's appearance: text (fitted to the panel unless a font size is set)
 * and an image (fitted to the panel, keeping its proportions, unless set otherwise).
 */
public class SignaturePanel
{
	private String text;
	private ImageData imageData;
	private boolean fitImage = true;
	private boolean keepImageProportional = true;
	private float fontSize;
	private TextAlign textAlign = TextAlign.LEFT;
	private DeviceColor textColor = Grayscale.getBlack();
	private boolean textRightToLeft;

	public void setText(String text)
	{
		this.text = text;
	}

	/** The panel's text; empty when it has none. */
	public char[] getText(Certificate certificate, Signature signature)
	{
		return text == null ? new char[0] : text.toCharArray();
	}

	public ImageData getImageData()
	{
		return imageData;
	}

	public void setImageData(ImageData imageData)
	{
		this.imageData = imageData;
	}

	public boolean getFitImage()
	{
		return fitImage;
	}

	public void setFitImage(boolean fitImage)
	{
		this.fitImage = fitImage;
	}

	public boolean getKeepImageProportional()
	{
		return keepImageProportional;
	}

	public void setKeepImageProportional(boolean keepImageProportional)
	{
		this.keepImageProportional = keepImageProportional;
	}

	public float getFontSize()
	{
		return fontSize;
	}

	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
	}

	public TextAlign getTextAlign()
	{
		return textAlign;
	}

	public void setTextAlign(TextAlign textAlign)
	{
		this.textAlign = textAlign;
	}

	public DeviceColor getTextColor()
	{
		return textColor;
	}

	public void setTextColor(DeviceColor textColor)
	{
		this.textColor = textColor;
	}

	public boolean getTextRightToLeft()
	{
		return textRightToLeft;
	}
}
