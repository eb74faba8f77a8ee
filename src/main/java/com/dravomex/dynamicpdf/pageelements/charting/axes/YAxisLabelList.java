package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Font;

import java.util.ArrayList;

/**
 * The texts of a Y axis' labels, one for each major interval from the bottom up.
 */
public class YAxisLabelList
{
	private ArrayList texts = new ArrayList();
	private Font font;
	private float fontSize;

	void set(ArrayList texts, Font font, float fontSize)
	{
		this.texts = texts;
		this.font = font;
		this.fontSize = fontSize;
	}

	String getText(int index)
	{
		return (String)texts.get(index);
	}

	public int size()
	{
		return texts.size();
	}

	public float getMaxWidth()
	{
		float max = 0;
		for (int i = 0; i < texts.size(); i++)
			max = Math.max(max, font.getTextWidth(getText(i), fontSize));
		return max;
	}

	public float getMaxHeight()
	{
		return texts.size() == 0 ? 0 : font.getDefaultLeading(fontSize);
	}
}
