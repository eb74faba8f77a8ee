package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/// <summary>
/// Represents a collection of Legend objects.
/// </summary>
public class LegendList 
{
    /// <summary>
    /// The layout pending flag.
    /// </summary>
    private boolean layoutPending = false;

    private Chart chart;

    /**
     * Each legend list belongs to one chart. Legends created through it take their defaults and
     * auto-layout position from that chart.
     */
    LegendList(Chart chart)
    {
       this.chart = chart;
       legends = new ArrayList();
    }


    void draw(PageWriter writer)  
    {
        for (int i = 0; i < this.legends.size(); i++)
        {
            Legend legend = (Legend)this.legends.get(i);

            // Legends with no visible labels are skipped entirely. Legend.draw still checks the
            // legend's own visible flag.
            if (legend.countVisibleLabels() > 0)
            {
                if (chart.getAutoLayout() == false)
                    this.applyAutoLayout(legend);
                // Missing background and border colours are taken from the chart. They are set on
                // the legend itself, so they stay for later draws.
                if (legend.getBackgroundColor() == null)
                    legend.setBackgroundColor(chart.getBackgroundColor());
                if (legend.getBorderColor() == null)
                    legend.setBorderColor(chart.getBorderColor());
                legend.draw(writer);
            }
        }
    }
    
    /// <summary>
    /// Applies auto layout settings to the legends.
    /// </summary>
    void applyAutoLayout(Legend legend)    
    {

        // Every legend in the list is processed, not only the one passed in. Only values still at
        // the -1 "not set" marker are replaced.
        for (int i = 0; i < this.legends.size(); i++)
        {
            Legend legendObj = (Legend)this.legends.get(i);

            if (legendObj.getX() == -1)
                legendObj.setX(chart.getX());
            if (legendObj.getY() == -1)
                legendObj.setY(chart.getY());
            // Width is set before height because setWidth re-wraps label text. getRequiredHeight
            // then sees the wrapped line heights.
            if (legendObj.getWidth() == -1)
                legendObj.setWidth(legendObj.getRequiredWidth());
            if (legendObj.getHeight() == -1)
                legendObj.setHeight(legendObj.getRequiredHeight());
        }
    }
    
    /// <summary>
    /// Sets the layout pending flag.
    /// </summary>
    void setLayoutPending(boolean value)
    {
        this.layoutPending = value;        
    }

    boolean isLayoutPending() 
    {
        return this.layoutPending;        
    }
    
    /// <summary>
    /// Adds a Legend with auto placement.
    /// </summary>
    public Legend add()
    {
        // Legends added this way have no position or size until auto layout fills in the -1
        // values.
        Legend legend = new Legend(this.chart);

        if(this.legends != null)
            this.legends.add(legend);            
        else 
        {
            this.legends = new ArrayList();
            this.legends.add(legend);
        }

        return legend;
        
    }

    /// <summary>
    /// Adds a Legend with the specified location and size.
    /// </summary>
    /// <param name="x">X location.</param>
    /// <param name="y">Y location.</param>
    /// <param name="width">Width.</param>
    /// <param name="height">Height.</param>
    /// <returns>The legend.</returns>
    public Legend add(float x, float y, float width, float height)
    {
        Legend legend = new Legend(x, y, width, height, this.chart);

        if(legends != null)
			legends.add(legend);            
        else 
        {
			legends = new ArrayList();
			legends.add(legend);
        }
			
        return legend;
        
    }

    /// <summary>
    /// Returns the number of the visible legends.
    /// </summary>
    /// <returns>The number of the visible legends.</returns>
    int countVisibleLegends()
    {
        int count = 0;

        for (int i = 0; i < this.legends.size(); i++)
        {
            Legend legend = 
				(Legend)this.legends.get(i);
            
            // Counts legends that would actually show something: the legend is visible and has at
            // least one visible label.
            if(legend.getVisible() && legend.countVisibleLabels() > 0)
                count++;            
        }

        return count;        
    }

    /// <summary>
    /// Returns total required height of all visible legends.
    /// </summary>
    /// <returns>The total required height of all visible legends.</returns>
    float getTotalRequiredHeight()
    {
        float requiredHeight = 0f;

        for (int i = 0; i < this.legends.size(); i++)
        {
            Legend legend = (Legend)this.legends.get(i);
            // Heights of qualifying legends are simply added together, with no spacing between
            // legends.
            if(legend.getVisible() && legend.countVisibleLabels() > 0)
                requiredHeight += legend.getRequiredHeight();            
        }

        return requiredHeight;        
    }

    /// <summary>
    /// Gets a Legend at a specified index.
    /// </summary>
    /// <param name="index">The 0 based index.</param>
    /// <returns>The legend at the specified index.</returns>

	public Legend getLegend(int index)
	{
		// An index at or past the end returns null rather than throwing.
		if(index < legends.size())			
			return (Legend)legends.get(index);               
		else
            return null;            
	}
    
    /// <summary>
    /// Gets the number of the Legend objects in the collection.
    /// </summary>
    /// <returns>The number of the Legend objects in the collection.</returns>
    public int size()
    {
        if(legends != null)
            return legends.size();
        else 
            return 0;
    }

  
    /// <summary>
    /// The legends.
    /// </summary>
    private ArrayList legends;
}
