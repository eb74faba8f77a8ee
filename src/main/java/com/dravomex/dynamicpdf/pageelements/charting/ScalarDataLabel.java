package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * A data label that shows a value, its percentage of the total and the element name. Font, size
 * and colour come from the chart.
 */
public class ScalarDataLabel
{
	private boolean showValue, showPercentage, showElement;
	private String prefix = "", suffix = "", separator = ",";
	private Chart chart;

	public ScalarDataLabel(boolean showValue, boolean showPercentage, boolean showElement)
	{
		this.showValue = showValue;
		this.showPercentage = showPercentage;
		this.showElement = showElement;
	}

	public String getPrefix() { return prefix; }
	public String getSuffix() { return suffix; }
	public String getSeparator() { return separator; }
	public boolean getShowValue() { return showValue; }
	public boolean getShowPercentage() { return showPercentage; }
	public boolean getShowElement() { return showElement; }

	public void setChart(Chart chart)
	{
		this.chart = chart;
	}

	public Font getFont()
	{
		return chart.getFont();
	}

	public float getFontSize()
	{
		return chart.getFontSize();
	}

	/** Draws the laid-out text with its top left corner at (x, y). */
	public void draw(PageWriter writer, float x, float y, String text, TextLineList textLines)
	{
		textLines.draw(writer, x, y, TextAlign.LEFT, chart.getTextColor(), false, false);
	}
}
