package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/// <summary>
/// Represents a label in a legend. 
/// </summary>
public class LegendLabel 
{
    /// <summary>
    /// The text color.
    /// </summary>
    private Color textColor = null;

    /// <summary>
    /// Whether the label is visible.
    /// </summary>
	private boolean visible = true;

    /// <summary>
    /// The symbol width.
    /// </summary>
    private float symbolWidth = 0f;
       
    /// <summary>
    /// Element for this legend label.
    /// </summary>
    private PlotAreaElement element;

  
    /// <summary>
    /// The label text.
    /// </summary>
    private String text;

    /// <summary>
    /// The width of the legend label text.
    /// </summary>
    private float width;

    /// <summary>
    /// The font.
    /// </summary>
    private Font font;

    /// <summary>
    /// The font size.
    /// </summary>
    private float fontSize;

    private TextLineList textLines;

	/**
	 * The text is first laid out at a width of 70 until setWidth gives the real column width. The
	 * font must not be null, since it is used right away.
	 */
	public LegendLabel(String text, Font font, float fontSize, Color textColor) 
	{
		this.font = font;
		this.fontSize = fontSize;
		this.textColor = textColor;
		this.text = text;
		textLines = font.getTextLines(text.toCharArray(), 70, fontSize);
	}


    /// <summary>
    /// Gets the element.
    /// </summary>
    PlotAreaElement getElement()
    {
        return this.element;
       
    }

    /// <summary>
    /// Sets the width of the label.
    /// </summary>
    void setWidth(float value)
    {
		// Changing the width re-wraps the text, so the line count and getTextHeight can change.
		textLines.setWidth(value);
        this.width = value;       
    }

    /// <summary>
    /// Draws a legend label.
    /// </summary>
    /// <param name="writer">Writes data to a single stream of a PDf document.</param>
    /// <param name="x">The X coordinate of the label.</param>   
    /// <param name="y">The Y coordinate of the label.</param>
    /// <param name="element">Element of the label.</param>
    void draw(PageWriter writer, float x, float y, PlotAreaElement element)
    {
		// Text is drawn left-aligned at the given top-left point, in the colour held at draw time,
		// so colour changes need no re-layout.
		textLines.draw(writer, x, y, TextAlign.LEFT, this.textColor, false, false);
    }
    
    /// <summary>
    /// Sets the element for this legend label.
    /// </summary>
    /// <param name="value">LegendLabel's element.</param>
    public void setElement(PlotAreaElement value)
    {
        this.element = value; 
    }

    /// <summary>
    /// Gets the width of the legend label.
    /// </summary>
    /// <returns>The width of the legend label.</returns>
    float getWidth()
    {
        return this.width;       
    }

    /// <summary>
    /// Gets text height.
    /// </summary>
    /// <returns>The height of the legend label text.</returns>
    float getTextHeight()
    {
        // A hidden label reports zero height, so it takes no space in the legend's layout.
        if (this.visible == true)
			return textLines.getRequiredHeight(0);            
        else
            return 0f;       
    }

    /// <summary>
    /// Gets text width.
    /// </summary>
    /// <returns>The width of the legend label text.</returns>
    float getTextWidth()
    {
        // Measures the text as one unwrapped run. getRequiredWidth instead gives the widest
        // wrapped line.
        return this.font.getTextWidth(this.text, this.fontSize);       
    }

    /// <summary>
    /// Gets font.
    /// </summary>
    public Font getFont()
    {
        return this.font;       
    }

    /// <summary>
    /// Gets font size.
    /// </summary>
    public float getFontSize()
    {
        return this.fontSize;       
    }     

    /// <summary>
    /// Gets required width.
    /// </summary>
    public float getRequiredWidth()
    {
		// With no text lines, the label needs no width.
		if(textLines != null)
			return textLines.getMaximumWidth();
		else
			return 0f;        
    }

    /// <summary>
    /// Gets symbol width.
    /// </summary>
    public float getSymbolWidth()
    {
        return this.symbolWidth;       
    }

    /// <summary>
    /// Gets label text.
    /// </summary>
    public String getText()
    {
        return this.text;
       
    }

    /// <summary>
    /// Gets text color.
    /// </summary>
    public Color getTextColor()
    {
        return this.textColor;    
    }

    /// <summary>
    /// Gets visible.
    /// </summary>
    public boolean getVisible()
    {
        return this.visible;        
    }

    /// <summary>
    /// Sets the font.
    /// </summary>
    public void setFont(Font value)
    {
		textLines.setFont(value);
        this.font = value;      
    }

    /// <summary>
    /// Sets the font size.
    /// </summary>
    public void setFontSize(float value)
    {
		// The size is applied to the laid-out lines as well as stored, so heights and widths
		// reflect it at once.
		textLines.setFontSize(value);
        this.fontSize = value;      
    }

    /// <summary>
    /// Sets the symbol width.
    /// </summary>
    public void setSymbolWidth(float value)
    {
        this.symbolWidth = value;        
    }

    /// <summary>
    /// Sets the label text.
    /// </summary>
    public void setText(String value)
    {
        this.text = value;
		// The text is replaced in the existing line layout, keeping its current width, font and
		// size.
		textLines.setText(value);        
    }

    /// <summary>
    /// Sets the text color.
    /// </summary>
    public void setTextColor(Color value)
    {
        // Only the field changes. draw passes this colour to the text lines each time.
        this.textColor = value;        
    }

    /// <summary>
    /// Sets visible.
    /// </summary>
    public void setVisible(boolean value)
    {
        this.visible = value;        
    }
}
