package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentColumnValueList;

/**
 * One layer of a 100% stacked column series: at each position its share of the column total,
 * stacked on the shares of the elements before it (negative values downward from 0%).
 */
public class Stacked100PercentColumnSeriesElement extends Stacked100PercentSeriesElement
{
	private Color borderColor;
	private Stacked100PercentColumnValueList valueList = new Stacked100PercentColumnValueList();

	Stacked100PercentColumnSeriesElement(String name, Color color, Legend legend)
	{
		super(name, color, legend);
	}

	public Color getBorderColor() { return borderColor; }
	public void setBorderColor(Color borderColor) { this.borderColor = borderColor; }
	public Stacked100PercentColumnValueList getValueList() { return valueList; }

	int getValueCount()
	{
		return valueList.getValues().length;
	}

	/**
	 * Draws this element's part of each column; columns of the seriesCount 100% stacked column
	 * series share 80% of an interval, this one at columnIndex.
	 */
	void draw(PageWriter writer, Stacked100PercentColumnSeriesElement[] elements, int index, int columnIndex, int seriesCount, float[] totals)
	{
		Stacked100PercentColumnSeries series = (Stacked100PercentColumnSeries)parentSeries;
		XAxis xAxis = series.getAssignedXAxis();
		YAxis yAxis = series.getAssignedYAxis();
		float columnWidth = xAxis.getIntervalLength() * 0.8f / Math.max(1, seriesCount);
		float[] values = valueList.getValues();
		writer.setGraphicsMode();
		for (int p = 0; p < values.length && p < totals.length; p++)
		{
			if (totals[p] == 0 || values[p] == 0)
				continue;
			float base = 0;
			for (int i = 0; i < index; i++)
			{
				float[] v = elements[i].getValueList().getValues();
				if (p < v.length && (v[p] < 0) == (values[p] < 0))
					base += v[p];
			}
			float bottom = yAxis.getY(base / totals[p] * 100), top = yAxis.getY((base + values[p]) / totals[p] * 100);
			float x = xAxis.getX(p) - xAxis.getIntervalLength() * 0.4f + columnIndex * columnWidth;
			writer.setColor(getColor(), Apply.FILL);
			writer.write_re(x, Math.min(top, bottom), columnWidth, Math.abs(bottom - top));
			writer.write_f();
			if (borderColor != null)
			{
				writer.setLineWidth(1);
				writer.setColor(borderColor, Apply.STROKE);
				writer.write_re(x, Math.min(top, bottom), columnWidth, Math.abs(bottom - top));
				writer.write_S();
			}
		}
	}

	/** Draws the element's data labels, which a 100% stacked column element does not show. */
	void drawValues(PageWriter writer)
	{
	}
}
