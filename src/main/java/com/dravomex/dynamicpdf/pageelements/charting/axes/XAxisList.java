/*
 * Keeps a plot area's X axes in the order they were added, with no duplicates. Each default axis
 * is created and added the first time it is requested. update and draw are passed to every axis in
 * list order.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

import java.util.ArrayList;

/**
 * The X axes of a plot area, with one default axis of each kind made on demand.
 */
public class XAxisList
{
	private PlotArea plotArea;
	private ArrayList axes = new ArrayList();
	private XAxis indexedAxis;
	private DateTimeXAxis dateTimeAxis;
	private NumericXAxis numericAxis;

	public XAxisList(PlotArea plotArea)
	{
		this.plotArea = plotArea;
	}

	public void add(XAxis axis)
	{
		// An axis already in the list is skipped, so update and draw reach each axis once.
		if (axes.contains(axis))
			return;
		axes.add(axis);
		// An axis already tied to another plot area keeps that plot area.
		if (axis.getAssignedPlotArea() == null)
			axis.assignPlotArea(plotArea);
	}

	public XAxis getDefaultIndexedAxis()
	{
		if (indexedAxis == null)
			add(indexedAxis = new XAxis());
		return indexedAxis;
	}

	public DateTimeXAxis getDefaultDateTimeAxis()
	{
		if (dateTimeAxis == null)
			add(dateTimeAxis = new DateTimeXAxis());
		return dateTimeAxis;
	}

	public NumericXAxis getDefaultNumericAxis()
	{
		if (numericAxis == null)
			add(numericAxis = new NumericXAxis());
		return numericAxis;
	}

	public XAxis getPrimaryAxis()
	{
		// The first axis added is the primary one. If a default getter runs before any add, that
		// default axis becomes primary. Returns null when the list is empty.
		return axes.size() > 0 ? (XAxis)axes.get(0) : null;
	}

	public void update()
	{
		for (int i = 0; i < axes.size(); i++)
			((XAxis)axes.get(i)).update();
	}

	public void draw(PageWriter writer)
	{
		for (int i = 0; i < axes.size(); i++)
			((XAxis)axes.get(i)).draw(writer);
	}
}
