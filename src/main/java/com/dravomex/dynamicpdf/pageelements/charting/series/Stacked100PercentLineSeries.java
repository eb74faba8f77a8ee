/*
 * Draws a line series whose elements stack to 100% at each position, and works out the stack range
 * for the value axis. draw and the calculate methods first find the longest value list by position
 * count, preparing lists that hold values. draw and drawElements then sum absolute values per
 * position with calculateStackedTotals and pass those totals on to each element. calculateMinimum
 * and calculateMaximum follow a running sum as elements are added in list order and keep the
 * lowest and highest point it reaches. calculatePercentages may lower the stack minimum to a ratio
 * of running absolute sums in percent, and getMaximumValue reports a position count rather than a
 * data value.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

/**
 * Represents a 100% stacked line series that is a collection or array of 100% stacked line series elements.
 */
public abstract class Stacked100PercentLineSeries extends Stacked100PercentSeries
{
    Stacked100PercentLineSeries(XAxis xAxis, YAxis yAxis)
    {
        super(xAxis, yAxis);
        // Lines are drawn in front of the axis, not behind it.
        super.setDrawBehindAxis(false);
    }

    /**
     * Draws the 100% stacked line series onto the page with the specified {@link com.dravomex.dynamicpdf.io.PageWriter PageWriter}.
     */
    @Override
    public void draw(PageWriter writer)
    {
        // Non-empty lists get prepare and then prepareForDrawing before their position count is
        // read; empty lists are only counted.
        int maxPointCount = 0;
        for (int p = 0; p < getSeriesElements().size(); p++)
        {
            Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)getSeriesElements().get(p);

            if (element.getValueList().size() > 0)
            {
                element.getValueList().prepare();
                element.getValueList().prepareForDrawing();
            }

            if (element.getValueList().getPositionCount() > maxPointCount)
                maxPointCount = element.getValueList().getPositionCount();
        }
        // One total per position, up to the longest list.
        float[] stackedTotals = calculateStackedTotals(maxPointCount);
        for (int p = 0; p < getSeriesElements().size(); p++)
        {
            // Each element receives the totals, its own index and the whole element list.
            if (p != 0)
                ((Stacked100PercentLineSeriesElement)getSeriesElements().get(p)).drawValuesFrom(writer, stackedTotals, p, getSeriesElements());
            else
                ((Stacked100PercentLineSeriesElement)getSeriesElements().get(p)).drawValuesFrom(writer, stackedTotals, p, getSeriesElements());
        }
    }

    /**
     * Sums the absolute values of all elements at each position.
     */
    public float[] calculateStackedTotals(int targetArrayLength)
    {
        // Each entry is the sum of absolute values at position j across all elements. For example,
        // 3, -2 and 5 give 10. A length of 0 returns an empty array.
        float[] lineTotals = new float[targetArrayLength];
        for (int j = 0; j < lineTotals.length; j++)
        {
            float totalValue = 0;
            for (int i = 0; i < getSeriesElements().size(); i++)
            {
                Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)getSeriesElements().get(i);
                if (element.getValueList().getValue(j) < 0)
                    totalValue += (element.getValueList().getValue(j) * -1);
                else
                    totalValue += element.getValueList().getValue(j);
            }
            lineTotals[j] = totalValue;
        }
        return lineTotals;
    }

    /**
     * Draws the 100% stacked line series values onto the PDF page.
     */
    @Override
    public void drawElements(PageWriter writer)
    {
        // Unlike draw, this reads position counts without preparing the lists first.
        int maxPointCount = 0;
        for (int p = 0; p < getSeriesElements().size(); p++)
        {
            Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)getSeriesElements().get(p);
            if (element.getValueList().getPositionCount() > maxPointCount)
                maxPointCount = element.getValueList().getPositionCount();
        }
        float[] stackedTotals = calculateStackedTotals(maxPointCount);
        for (int p = 0; p < getSeriesElements().size(); p++)
        {
            Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)getSeriesElements().get(p);
            // Null elements and empty lists are skipped here, but not in draw.
            if (element != null && element.getValueList().size() > 0)
                element.drawValues(writer, stackedTotals);
        }
    }

    /**
     * Gets the largest position count among the 100% stacked line series elements.
     */
    @Override
    public float getMaximumValue()
    {
        // Starts at 0, so having no elements or only empty lists yields 0; each line element's
        // list is prepared before its count is compared.
        float value = 0.0f;
        for (int p = 0; p < getSeriesElements().size(); p++)
        {
            if ((SeriesElement)getSeriesElements().get(p) instanceof Stacked100PercentLineSeriesElement)
            {
                ((Stacked100PercentLineSeriesElement)getSeriesElements().get(p)).getValueList().prepare();
                if (value < ((Stacked100PercentLineSeriesElement)getSeriesElements().get(p)).getValueList().getPositionCount())
                    value = ((Stacked100PercentLineSeriesElement)getSeriesElements().get(p)).getValueList().getPositionCount();
            }
        }
        return value;
    }

    /**
     * Sets the minimum to the smallest running stack total of all 100% stacked line series elements.
     */
    @Override
    public void calculateMinimum()
    {
        int maxPointCount = getMaxPointCount();
        float[] minValues = new float[maxPointCount];
        for (int j = 0; j < minValues.length; j++)
        {
            // min starts at 0, so the result is never above 0. The running total follows element
            // order: values 4, -7 and 2 pass through 4, -3 and -1, giving -3.
            float min = 0.0f;
            float total = 0.0f;
            for (int i = 0; i < getSeriesElements().size(); i++)
            {
                total += ((Stacked100PercentLineSeriesElement)getSeriesElements().get(i)).getValueList().getValue(j);
                if (total < min)
                    min = total;
            }
            minValues[j] = min;
        }
        if (maxPointCount > 0)
        {
            // The lowest entry after sorting becomes the stack minimum; with no positions nothing
            // is set.
            Arrays.sort(minValues);
            super.setStackMinimum(minValues[0]);
        }
    }

    /**
     * Sets the maximum to the largest running stack total of all 100% stacked line series elements.
     */
    @Override
    public void calculateMaximum()
    {
        int maxPointCount = getMaxPointCount();
        float[] maxValues = new float[maxPointCount];
        for (int j = 0; j < maxValues.length; j++)
        {
            // Mirror of calculateMinimum, with max starting at 0. Values 4, -7 and 9 pass through
            // 4, -3 and 6, giving 6.
            float max = 0.0f;
            float total = 0.0f;
            for (int i = 0; i < getSeriesElements().size(); i++)
            {
                total += ((Stacked100PercentLineSeriesElement)getSeriesElements().get(i)).getValueList().getValue(j);
                if (total > max)
                    max = total;
            }
            maxValues[j] = max;
        }
        if (maxPointCount > 0)
        {
            Arrays.sort(maxValues);
            super.setStackMaximum(maxValues[maxValues.length - 1]);
        }
    }

    /**
     * Calculates the 100% stack percentages for all 100% stacked line series elements.
     */
    @Override
    public void calculatePercentages()
    {
        int maxPointCount = getMaxPointCount();
        float[] minValues = new float[maxPointCount];
        float[] maxValues = new float[maxPointCount];
        for (int j = 0; j < minValues.length; j++)
        {
            float min = 0.0f;
            float max = 0.0f;
            // Because absolute values are added, total never decreases from 0. min therefore stays
            // 0, and max ends as the sum of absolute values.
            float total = 0.0f;
            for (int i = 0; i < getSeriesElements().size(); i++)
            {
                Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)getSeriesElements().get(i);
                if (element.getValueList().getValue(j) < 0)
                    total += (element.getValueList().getValue(j) * -1);
                else
                    total += element.getValueList().getValue(j);
                if (total < min)
                    min = total;
                if (total > max)
                    max = total;
            }
            minValues[j] = min;
            maxValues[j] = max;
            // Example: values 4 and -6 give min 0 and max 10, so the ratio is 0. The stack minimum
            // is then lowered to 0 only if it was above 0.
            if ((minValues[j] / maxValues[j]) * 100 < super.getStackMinimum())
                super.setStackMinimum((minValues[j] / maxValues[j]) * 100);
        }
    }

    /**
     * Gets the maximum number of points for the 100% stacked line series.
     */
    public int getMaxPointCount()
    {
        // Non-empty lists are prepared before their position count is read, and the calculate
        // methods call this first, so their lists get prepared here.
        int maxPointCount = 0;
        for (int p = 0; p < getSeriesElements().size(); p++)
        {
            Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement)getSeriesElements().get(p);
            if (element.getValueList().size() > 0)
                element.getValueList().prepare();
            if (element.getValueList().getPositionCount() > maxPointCount)
                maxPointCount = element.getValueList().getPositionCount();
        }
        return maxPointCount;
    }
}
