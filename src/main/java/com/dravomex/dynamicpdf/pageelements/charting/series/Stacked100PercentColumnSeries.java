/*
 * Draws a column series whose elements stack to 100% at each point, and works out the stack range
 * the value axis needs. draw gets the elements from toElementArray, which prepares each value
 * list. It then takes the date-time or indexed stacked column count from the plot area and sums
 * absolute values per point. Each element gets those totals, its own index and the shared column
 * index. calculateMinimum and calculateMaximum set the stack range from per-point sums of negative
 * and positive values, and calculatePercentages may lower the minimum to a per-point negative
 * share in percent.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Arrays;

/**
 * Represents a 100% stacked column series that is a collection or array of 100% stacked column series elements.
 */
public class Stacked100PercentColumnSeries extends Stacked100PercentSeries
{
    /**
     * Position of this series among the stacked column groups; it stays 0 until setColumnIndex is
     * called, and it is passed to every element on draw.
     */
    private int columnIndex;
    
    Stacked100PercentColumnSeries(XAxis xAxis, YAxis yAxis)
    {
        super(xAxis, yAxis);
        // Columns are drawn behind the axis, whereas the line variant passes false here.
        super.setDrawBehindAxis(true);
    }
    
    /**
     * Builds per-point totals first, then calls draw on each element with the whole element array,
     * that element's index p, the column index, the column count and the totals array.
     */
    private void drawStackedColumns(PageWriter writer, Stacked100PercentColumnSeriesElement[] e, int columnIndex, int seriesCountAtPointIndex)
    {
        // Sized by getPointCount; a point beyond an element's own value array adds nothing for
        // that element. Example: values 30 and -10 at one point give a total of 40.
        float[] values = new float[getPointCount()];
        for (int p = 0; p < values.length; p++)
        {
            for (Stacked100PercentColumnSeriesElement element : e)
            {
                float[] v = element.getValueList().getValues();
                if (p < v.length)
                    values[p] += Math.abs(v[p]);
            }
        }
        for (int p = 0; p < e.length; p++)
            e[p].draw(writer, e, p, columnIndex, seriesCountAtPointIndex, values);
    }
    
    private Stacked100PercentColumnSeriesElement[] toElementArray()
    {
        // Casts each series element to the column element type and calls prepare on its value
        // list, so the loops that call this read getValues only after prepare.
        Stacked100PercentColumnSeriesElement[] s = new Stacked100PercentColumnSeriesElement[getSeriesElements().size()];
        for (int p = 0; p < getSeriesElements().size(); p++)
        {
            s[p] = (Stacked100PercentColumnSeriesElement)getSeriesElements().get(p);
            s[p].getValueList().prepare();
        }
        return s;
    }
    
    void setColumnIndex(int columnIndex)
    {
        this.columnIndex = columnIndex;
    }
    
    /**
     * Draws the 100% stacked column series onto the page with the specified {@link com.dravomex.dynamicpdf.io.PageWriter PageWriter}.
     */
    @Override
    public void draw(PageWriter writer)
    {
        Stacked100PercentColumnSeriesElement[] s = toElementArray();
        int seriesCountAtPointIndex;
        // Date-time series take the plot area's date-time stacked column count; all others take
        // the indexed count.
        if (this instanceof DateTime100PercentStackedColumnSeries)
            seriesCountAtPointIndex = getPlotArea().getSeries().getDateTimeStackedColumnCount();
        else
            seriesCountAtPointIndex = getPlotArea().getSeries().getIndexedStackedColumnCount();
        drawStackedColumns(writer, s, columnIndex, seriesCountAtPointIndex);
    }

    /**
     * Draws the 100% stacked column series elements onto the page with the specified {@link com.dravomex.dynamicpdf.io.PageWriter PageWriter}.
     */
    @Override
    public void drawElements(PageWriter writer)
    {
        // Unlike draw, this passes no totals and does not prepare the value lists; it only asks
        // each element to draw its values.
        for (int p = 0; p < getSeriesElements().size(); p++)
            ((Stacked100PercentColumnSeriesElement)getSeriesElements().get(p)).drawValues(writer);
    }
    
    /**
     * Sets the minimum to the smallest sum of negative values over all 100% stacked column series elements.
     */
    @Override
    public void calculateMinimum()
    {
        Stacked100PercentColumnSeriesElement[] s = toElementArray();
        // Per-point sum of negative values only; positives are skipped, so a point with no
        // negatives stays 0.
        float[] negativeTotals = new float[getPointCount()];
        for (int p = 0; p < negativeTotals.length; p++)
        {
            for (Stacked100PercentColumnSeriesElement element : s)
            {
                float[] v = element.getValueList().getValues();
                if (p < v.length)
                {
                    if (v[p] < 0)
                        negativeTotals[p] += v[p];
                }
            }
        }
        if (negativeTotals.length > 0)
        {
            // After an ascending sort, index 0 is the most negative sum. Example: sums -5, 0 and
            // -12 give a minimum of -12. With no points nothing is set.
            Arrays.sort(negativeTotals);
            setStackMinimum(negativeTotals[0]);
        }
    }
    
    /**
     * Sets the maximum to the largest sum of positive values over all 100% stacked column series elements.
     */
    @Override
    public void calculateMaximum()
    {
        Stacked100PercentColumnSeriesElement[] s = toElementArray();
        // Mirror of calculateMinimum that sums only positive values per point.
        float[] positiveTotals = new float[getPointCount()];
        for (int p = 0; p < positiveTotals.length; p++)
        {
            for (Stacked100PercentColumnSeriesElement element : s)
            {
                float[] v = element.getValueList().getValues();
                if (p < v.length)
                {
                    if (v[p] > 0)
                        positiveTotals[p] += v[p];
                }
            }
        }
        if (positiveTotals.length > 0)
        {
            // The last entry after sorting is the largest positive sum; for example 20, 35 and 0
            // give 35.
            Arrays.sort(positiveTotals);
            setStackMaximum(positiveTotals[positiveTotals.length - 1]);
        }
    }
    
    /**
     * Lowers the minimum to the smallest negative stack percentage of all 100% stacked column series elements.
     */
    @Override
    public void calculatePercentages()
    {
        Stacked100PercentColumnSeriesElement[] s = toElementArray();
        float[] totals = new float[getPointCount()];
        float[] negativeTotals = new float[getPointCount()];
        for (int p = 0; p < totals.length; p++)
        {
            for (Stacked100PercentColumnSeriesElement element : s)
            {
                float[] v = element.getValueList().getValues();
                if (p < v.length)
                {
                    // The absolute total is the 100% base, while negatives are also kept apart to
                    // find their share.
                    totals[p] += Math.abs(v[p]);
                    if (v[p] < 0)
                        negativeTotals[p] += v[p];
                }
            }
            // Share of negatives in percent of the absolute total. Example: values 30 and -10 give
            // -10 / 40 * 100 = -25, which replaces the stack minimum only if it is lower.
            float percentageCompleted = (negativeTotals[p] / totals[p]) * 100;
            if (percentageCompleted < getStackMinimum())
                setStackMinimum((negativeTotals[p] / totals[p]) * 100);
        }
    }
}
