package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentLineValueList;

import java.util.Calendar;

/**
 * A 100% stacked line series over dates: each element's values are added with their dates.
 */
public class DateTime100PercentStackedLineSeries extends Stacked100PercentLineSeries
{
	public DateTime100PercentStackedLineSeries()
	{
		super(null, null);
	}

	/** Adds an element; its values go in through getValueList().add(value, date). */
	public Stacked100PercentLineSeriesElement add(String name)
	{
		Stacked100PercentLineSeriesElement element = new Stacked100PercentLineSeriesElement(name, null,
				Stacked100PercentLineSeriesElement.getDefaultLineStyle(), Stacked100PercentLineSeriesElement.getDefaultWidth(), null, null);
		element.setValueList(new Stacked100PercentLineValueList(this, element));
		addElement(element);
		return element;
	}

	void computeMinDate()
	{
		minDate = findDate(-1);
	}

	void computeMaxDate()
	{
		maxDate = findDate(1);
	}

	/** The earliest (sign -1) or latest (sign 1) date of any value. */
	private Calendar findDate(int sign)
	{
		Calendar found = null;
		for (int i = 0; i < getSeriesElements().size(); i++)
		{
			Stacked100PercentLineValueList list = ((Stacked100PercentLineSeriesElement)getSeriesElements().get(i)).getValueList();
			for (int p = 0; p < list.size(); p++)
				if (list.getDate(p) != null && (found == null || list.getDate(p).compareTo(found) * sign > 0))
					found = list.getDate(p);
		}
		return found;
	}
}
