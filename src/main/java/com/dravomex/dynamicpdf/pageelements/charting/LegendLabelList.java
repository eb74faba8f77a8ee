package com.dravomex.dynamicpdf.pageelements.charting;

import java.util.ArrayList;

/**
 * The labels of a legend, in the order added.
 */
public class LegendLabelList
{
	private ArrayList labels = new ArrayList();

	public int size()
	{
		return labels.size();
	}

	public LegendLabel getLegendLabel(int index)
	{
		return (LegendLabel)labels.get(index);
	}

	public void addLabel(LegendLabel label)
	{
		labels.add(label);
	}
}
