package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentLineValueList;

import java.util.ArrayList;

/**
 * Represents an element of the stacked line series that is drawn with the specified line values, in which when they are stacked, they total up to 100%.
 */
public class Stacked100PercentLineSeriesElement extends Stacked100PercentSeriesElement
{
    private static float defaultWidth = 1f;
    private static LineStyle defaultLineStyle = LineStyle.getSolid();

    private LineCap lineCap = LineCap.BUTT;
    private LineJoin lineJoin = LineJoin.MITER;
    private LineStyle lineStyle;
    private float width;
    private Marker marker;
    private Stacked100PercentLineValueList valueList;

    Stacked100PercentLineSeriesElement(String identifier, Color color, LineStyle lineStyle, float width, Marker marker, Legend legend)
    {
        super(identifier, color, legend);
        this.lineStyle = lineStyle;
        this.width = width;
        this.marker = marker;
    }

    static float getDefaultWidth()
    {
        return defaultWidth;
    }

    static LineStyle getDefaultLineStyle()
    {
        return defaultLineStyle;
    }

    void drawValues(PageWriter writer, float[] maxStackTotals)
    {
        valueList.drawValues(writer, maxStackTotals);
    }

    void drawValuesFrom(PageWriter writer, float[] stackTotals, int seriesIndex, ArrayList seriesElementCollection)
    {
        valueList.drawValuesFrom(writer, stackTotals, seriesIndex, seriesElementCollection);
    }

    void setValueList(Stacked100PercentLineValueList valueList)
    {
        this.valueList = valueList;
    }

    /**
     * Gets the line cap of the 100% stacked line series element.
     */
    public LineCap getLineCap()
    {
        return lineCap;
    }

    /**
     * Gets the line join of the 100% stacked line series element.
     */
    public LineJoin getLineJoin()
    {
        return lineJoin;
    }

    /**
     * Gets the line style of the 100% stacked line series element.
     */
    public LineStyle getLineStyle()
    {
        return lineStyle;
    }

    /**
     * Gets the marker of the 100% stacked line series element.
     */
    public Marker getMarker()
    {
        return marker;
    }

    /**
     * Gets the width of the 100% stacked line series element.
     */
    public float getWidth()
    {
        return width;
    }

    int getValueCount()
    {
        if (valueList.size() == 0)
            return 0;
        return valueList.size();
    }

    public Stacked100PercentLineValueList getValueList()
    {
        return valueList;
    }

    /**
     * Sets the line cap of the 100% stacked line series element. The LineCap enumeration that represents the cap style.
     */
    public void setLineCap(LineCap lineCap)
    {
        this.lineCap = lineCap;
    }

    /**
     * Sets the line join of the 100% stacked line series element. The LineJoin enumeration that represents the join style.
     */
    public void setLineJoin(LineJoin lineJoin)
    {
        this.lineJoin = lineJoin;
    }

    /**
     * Sets the line style of the 100% stacked line series element.
     */
    public void setLineStyle(LineStyle lineStyle)
    {
        this.lineStyle = lineStyle;
    }

    /**
     * Sets the 100% stacked line series element marker.
     */
    public void setMarker(Marker marker)
    {
        this.marker = marker;
    }

    /**
     * Sets the width of the line in the 100% stacked line series element.
     */
    public void setWidth(float width)
    {
        this.width = width;
    }
}
