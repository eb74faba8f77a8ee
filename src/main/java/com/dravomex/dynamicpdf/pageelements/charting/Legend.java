/*
 * Lays out and paints a chart legend as PDF content. The output is an optional filled and stroked
 * box, then one row per visible label. Each row is a small symbol shaped after its series type,
 * with the label's wrapped text to its right. When the chart-only constructor is used, position
 * and size start at -1, and LegendList.applyAutoLayout treats that as unset, filling them from the
 * chart position and from getRequiredWidth and getRequiredHeight. Font, size and text color come
 * from the chart at construction, and the setters pass later changes to labels already in the
 * list. setWidth fixes each label's wrap width and symbol width from current fonts and paddings,
 * while draw recomputes symbol sizes itself and walks rows by moving y temporarily.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.AreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.BarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.ColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.PieSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentAreaSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentBarSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentColumnSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentLineSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedAreaSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedBarSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedColumnSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries;
import com.dravomex.dynamicpdf.text.TextLineList;

/// <summary>
/// Represents a legend in a chart.
/// </summary>
public class Legend 
{
    /// <summary>
    /// The X coordinate of the legend.
    /// </summary>
    private float x = -1;

    /// <summary>
    /// The Y coordinate of the legend.
    /// </summary>
    private float y = -1;

    /// <summary>
    /// The width of the legend.
    /// </summary>
    private float width = -1;

    /// <summary>
    /// The height of the legend. 
    /// </summary>
    private float height = -1;

    /// <summary>
    /// The font for the legend text.
    /// </summary>
    private Font font = null;

    /// <summary>
    /// The font size for the legend text. 
    /// </summary>
    private float fontSize = -1;

    /// <summary>
    /// The background color.
    /// </summary>
    private Color backgroundColor = null;

    /// <summary>
    /// The border color.
    /// </summary>
    private Color borderColor = null;

    /// <summary>
    /// The line style.
    /// </summary>
    private LineStyle lineStyle = LineStyle.getSolid();

    /// <summary>
    /// The text color.
    /// </summary>
    private Color textColor = null;

    /// <summary>
    /// The line width of the border.
    /// </summary>
    private float lineWidth = 1f;

    /// <summary>
    /// The left padding.
    /// </summary>
    private float leftPadding = 5;

    /// <summary>
    /// The right padding. 
    /// </summary>
    private float rightPadding = 5;

    /// <summary>
    /// The top padding.
    /// </summary>
    private float topPadding = 5;

    /// <summary>
    /// The bottom padding.
    /// </summary>
    private float bottomPadding = 5;

    /// <summary>
    /// The space between legend labels.
    /// </summary>
    private float labelSpacing = 10;

    /// <summary>
    /// The spacing between the symbols and the labels.
    /// </summary>
    private float symbolSpacing = 10;

    /// <summary>
    /// Whether the legend is visible.
    /// </summary>
	private boolean visible = true;

    /// <summary>
    /// The legend label list.
    /// </summary>
    private LegendLabelList legendLabelList;    

	private TextLineList textLines;
    
    /**
     * Keeps the given box as is, so LegendList.applyAutoLayout leaves it alone unless a value
     * passed is -1. Font, font size and text color are taken from the chart, and the label list
     * starts empty.
     */
    Legend(float x, float y, float width, float height, Chart chart)    
    {

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        legendLabelList = new LegendLabelList();
        this.font = chart.getFont();
        this.fontSize = chart.getFontSize();
        this.textColor = chart.getTextColor();
    }
    
    /**
     * Leaves x, y, width and height at -1 so LegendList.applyAutoLayout can fill them from the
     * chart position and the required size. Font settings are taken from the chart as in the other
     * constructor.
     */
    Legend(Chart chart)    
    {
       
        this.font = chart.getFont();
        this.fontSize = chart.getFontSize();
        this.textColor = chart.getTextColor();
        legendLabelList = new LegendLabelList();
    }

    /// <summary>
    /// Counts the number of visible labels.
    /// </summary>
    /// <returns>Number of visible labels.</returns>
    int countVisibleLabels()
    {
        int count = 0;

        // A null list counts as zero. LegendList uses a zero count to skip drawing this legend and
        // to leave it out of countVisibleLegends and getTotalRequiredHeight.
        if (this.legendLabelList != null)
        {
            for (int i = 0; i < this.legendLabelList.size(); i++)
            {                
                if (this.legendLabelList.getLegendLabel(i).getVisible())
                {
                    count++;
                }
            }
        }

        return count;
    }
    
    /// <summary>
    /// Draws a legend.
    /// </summary>
    void draw(PageWriter writer)
    {
    
        // When visible is false nothing is written at all, neither the box nor any label.
        if (this.visible == true)
        {
            // The box uses path operators (re, f, S), which need the writer in graphics mode.
            writer.setGraphicsMode();

            if (this.backgroundColor != null)
            {
                // The background is filled before the border is stroked so the border stays on
                // top. Both use the full legend box, not the padded inner area.
                writer.setColor(this.backgroundColor, Apply.FILL);                
				writer.write_re(this.x, this.y, this.width, this.height);
                writer.write_f();
            }

            if(this.borderColor != null)
            {
            	// The legend's lineStyle and lineWidth are applied here only when a border color
            	// is set.
            	writer.setLineStyle(this.lineStyle);
            	writer.setLineWidth(this.lineWidth);
            	writer.setColor(this.borderColor, Apply.STROKE);
                writer.write_re(this.x, this.y, this.width, this.height);
                writer.write_S();
            }
            
            // blSym becomes the rectangle y handed to drawLegendSymbol for square symbols; bl
            // holds the current label font's baseline distance.
            float blSym = 0;
            float bl = 0;
             
            // Labels are stacked downward by advancing this.y, which is restored after the loop.
            float top = this.y;
            // Invisible labels take no row and no spacing, matching getRequiredHeight, which skips
            // them too.
            for (int i = 0; i < this.legendLabelList.size(); i++)
            {                
                LegendLabel legendLabel = 
					(LegendLabel)this.legendLabelList.getLegendLabel(i);

                if (legendLabel.getVisible() == true)
                {
                    float symbolWidth;
                    Font font = legendLabel.getFont();
                    float fontSize = legendLabel.getFontSize();

                    // A series with a marker gets a symbol four times the marker size, so marker
                    // size 5 gives 20. setWidth uses the same rule to size label text, so the two
                    // must change together.
                    if (legendLabel.getElement() instanceof LineSeries && 
                        ((LineSeries)legendLabel.getElement()).getMarker() != null)
                    {
                        symbolWidth = 
                            ((LineSeries)legendLabel.getElement()).getMarker().getSize() * 4f;
                    }       
                    else if (legendLabel.getElement() instanceof XYScatterSeries && 
                             ((XYScatterSeries)legendLabel.getElement()).getMarker() != null)
                    {
                        symbolWidth = 
                            ((XYScatterSeries)legendLabel.getElement()).getMarker().getSize() * 4f;
                    }        
                    else if (legendLabel.getElement() instanceof StackedLineSeriesElement && 
                             ((StackedLineSeriesElement)legendLabel.getElement()).getMarker() != null)
                    {
                        symbolWidth = 
                            ((StackedLineSeriesElement)legendLabel.getElement()).getMarker().getSize() * 4f;
                    }      
                    else
                    {
                        // Without a marker the symbol scales with the label's font size: fontSize
                        // 10 gives (10 / 10) * 6 = 6 points, and fontSize 15 gives 9.
                        symbolWidth = (fontSize / 10f) * 6.0f;				
                    }

                    // Vertical position of the symbol relative to the text baseline.
                    float symbolYOffset;
                    // Both branches give blSym = y + bl - symbolWidth, so a square of side
                    // symbolWidth drawn from blSym reaches exactly y + bl. For example, y = 100,
                    // bl = 8 and symbolWidth = 6 give blSym = 102, and the square ends at 108.
                    if (font.getBaseLine(fontSize, font.getDefaultLeading(fontSize)) < symbolWidth)
                    {                    
                        bl = font.getBaseLine(fontSize, font.getDefaultLeading(fontSize));
                        symbolYOffset = symbolWidth - bl;
                        blSym = y - symbolYOffset;
                    }
                    else
                    {                      
                        bl = font.getBaseLine(fontSize, font.getDefaultLeading(fontSize));
                        symbolYOffset = bl - symbolWidth;
                        blSym = y + symbolYOffset;
                    }

                    // Line-type symbols are drawn at half the baseline distance from the row's y;
                    // with bl = 8 the line sits at y + 4.
                    float baseLine = font.getBaseLine(fontSize, font.getDefaultLeading(fontSize));
                    baseLine /= 2f;

                    // The top padding is added only once, before the first visible row. blSym was
                    // computed from the unpadded y, so it gets the same shift.
                    if (this.y == top)
                    {
                        this.y += this.topPadding;
                        blSym += this.topPadding;
                    }

                    // x gets only leftPadding, so the symbol starts at the inner left edge. Both
                    // the line y and blSym are passed because drawLegendSymbol uses one or the
                    // other depending on the series type.
                    drawLegendSymbol(
                        writer, this.x + this.leftPadding,
                        this.y + baseLine, symbolWidth, legendLabel.getElement(), blSym);

                    // The text starts after the padding, the symbol and symbolSpacing. With x =
                    // 50, leftPadding 5, symbolWidth 6 and symbolSpacing 10 it starts at 71.
                    legendLabel.draw(
						writer, 
                        this.x + this.symbolSpacing + symbolWidth + this.leftPadding,
						this.y, legendLabel.getElement());
                    // Each row advances by the label's wrapped text height plus labelSpacing. That
                    // height depends on the width set through setWidth. The spacing added after
                    // the last row is the one getRequiredHeight subtracts.
                    this.y += legendLabel.getTextHeight() + this.labelSpacing;

                }
                   
            }
            // Restoring y keeps drawing repeatable and makes getY report the original value
            // afterwards. The first-row padding check depends on y starting at top.
            this.y = top;
        
        }
        
    }
    
    /// <summary>
    /// Draws legend symbol.
    /// </summary>    
    void drawLegendSymbol(PageWriter writer, float x, 
			float y, float width, PlotAreaElement element, float blSym)
    {

        // Picks one drawing rule by element type, tested in order: line series kinds, column and
        // bar kinds, area kinds, scatter series, then pie slices. Any other element type gets
        // graphics mode and nothing else. Line and marker symbols use y, while square symbols use
        // blSym as the rectangle y.
        writer.setGraphicsMode();

        // The three line series kinds share one shape: a stroke across the symbol width at y, then
        // the marker, if any, at its middle.
        if (element instanceof LineSeries || 
			element instanceof StackedLineSeriesElement || 
			element instanceof Stacked100PercentLineSeriesElement)
        {
			Marker marker = null;

            if (element instanceof LineSeries)
            {
                LineSeries series = (LineSeries)element;
                // A plain LineSeries sets only the stroke color; the stacked kinds below set the
                // fill color as well.
                writer.setColor(series.getColor(), Apply.STROKE);
                writer.setLineWidth(series.getWidth());
                marker = series.getMarker();                

                // A marker with no border color of its own is given the series color before it is
                // drawn.
                if (marker != null && marker.getBorderColor() == null)
                {
                    marker.setBorderColor(series.getColor());
                    
                }
            }            
            else if (element instanceof StackedLineSeriesElement)
            {
                StackedLineSeriesElement series = (StackedLineSeriesElement)element;
                writer.setColor(series.getColor(), Apply.BOTH);
                writer.setLineWidth(series.getWidth());
                marker = series.getMarker();

                if (marker != null && marker.getBorderColor() == null)
                {
                    marker.setBorderColor(series.getColor());
                    
                }
            }
            else if (element instanceof Stacked100PercentLineSeriesElement)
            {
                Stacked100PercentLineSeriesElement series = 
                    (Stacked100PercentLineSeriesElement)element;
                writer.setColor(series.getColor(), Apply.BOTH);
                writer.setLineWidth(series.getWidth());
				marker = series.getMarker();

                if (marker != null && marker.getBorderColor() == null)
                {
                    marker.setBorderColor(series.getColor());                    
                }            
            }

			// With x = 55 and width 20 the segment runs from 55 to 75 at height y.
			writer.write_m_(x, y);
			writer.write_l_(x + width, y);
			writer.write_S();

            // Without a marker the segment alone is the symbol.
            if (marker == null)
            {
                return;
            }

            // The marker is centred on the segment: x = 55 and width 20 give markerx = 65.
            float markerx = (width / 2f) + x;
            float markery = y;            
            marker.draw(writer, markerx, markery) ;
				
            return;
        }
        
        // Columns and bars.
        if (element instanceof ColumnSeries || element instanceof BarSeries || 
			element instanceof StackedColumnSeriesElement || 
			element instanceof StackedBarSeriesElement ||
            element instanceof Stacked100PercentColumnSeriesElement || 
			element instanceof Stacked100PercentBarSeriesElement)
        {            
            // Stays null when the series has no border color, in which case only the fill is
            // drawn.
            Color borderColor = null;

            if (element instanceof ColumnSeries)
            {
                ColumnSeries series = (ColumnSeries)element;
                writer.setColor(series.getColor(), Apply.FILL);                
                borderColor = series.getBorderColor();
            }
            else if (element instanceof BarSeries)
            {
                BarSeries series = (BarSeries)element;
                writer.setColor(series.getColor(), Apply.FILL);
                borderColor = series.getBorderColor();
            }            
            else if (element instanceof StackedColumnSeriesElement)
            {
                StackedColumnSeriesElement series = (StackedColumnSeriesElement)element;
                writer.setColor(series.getColor(), Apply.FILL);
                borderColor = series.getBorderColor();
            }
            else if (element instanceof StackedBarSeriesElement)
            {
                StackedBarSeriesElement series = (StackedBarSeriesElement)element;
                writer.setColor(series.getColor(), Apply.FILL);
                borderColor = series.getBorderColor();
            }
            else if (element instanceof Stacked100PercentBarSeriesElement)
            {
                Stacked100PercentBarSeriesElement series = 
                    (Stacked100PercentBarSeriesElement)element;
                writer.setColor(series.getColor(), Apply.FILL);
                borderColor = series.getBorderColor();
            }
            else if (element instanceof Stacked100PercentColumnSeriesElement)
            {
                Stacked100PercentColumnSeriesElement series = 
                    (Stacked100PercentColumnSeriesElement)element;
                writer.setColor(series.getColor(), Apply.FILL);
                borderColor = series.getBorderColor();
            }

			// A filled square of side width placed at blSym, so it reaches the baseline depth
			// computed in draw; the y argument is not used for these kinds.
			writer.write_re(x, blSym, width, width);
            writer.write_f();
            if (borderColor == null)
            {
                return;
            }

            // The outline is a solid 1-point line whatever the legend's own border settings are,
            // drawn over the same square as the fill.
            writer.setLineWidth(1f);
            writer.setLineStyle(LineStyle.getSolid());
            writer.setColor(borderColor, Apply.STROKE);
			writer.write_re(x, blSym, width, width);
			writer.write_S();
            
			return;
        }

        // Areas.
        if (element instanceof AreaSeries || element instanceof StackedAreaSeriesElement || 
			element instanceof Stacked100PercentAreaSeriesElement)
        {
            if (element instanceof AreaSeries)
            {
                writer.setColor(((AreaSeries)element).getColor(), Apply.BOTH);
            }
            else if (element instanceof StackedAreaSeriesElement)
            {
                writer.setColor(((StackedAreaSeriesElement)element).getColor(), 
                    Apply.BOTH);                
            }
            else
            {
                writer.setColor(((Stacked100PercentAreaSeriesElement)element).getColor(), 
                    Apply.BOTH);                
            }

			// In PDF a zero line width means the thinnest line the device can draw, so stroking
			// the square in the fill color adds almost no visible outline.
			writer.setLineWidth(0f);
			writer.write_re(x, blSym, width, width);
			writer.writeApply(Apply.BOTH, false);
			
			return;
        }
        
        // XYScatter.
        if (element instanceof XYScatterSeries)
        {
            // The series color is set for both stroke and fill before any of the cases below uses
            // it.
            XYScatterSeries series = (XYScatterSeries)element;
            writer.setColor(series.getColor(), Apply.BOTH);

            // The three checks cover marker with line, marker only, and line only. A series with
            // neither a marker nor line display gets no symbol at all.
            if (series.getMarker() != null && series.getLineDisplay())
            {                
				writer.write_m_(x, y);
				writer.write_l_(x + width, y);
				writer.write_S();
                
                if (series.getMarker().getBorderColor() == null)                
                    series.getMarker().setBorderColor(series.getColor());
                
                float markerx = x + (width / 2f);
			    float markery = y;            
                series.getMarker().draw(writer, markerx, markery);
               
            }

            if (series.getMarker() != null && series.getLineDisplay() == false)
            {
                if (series.getMarker().getBorderColor() == null)                
                    series.getMarker().setBorderColor(series.getColor());
                
                float markerx = x + (width / 2f);
			    float markery = y;
                series.getMarker().draw(writer, markerx, markery);                
            }
        
            if (series.getMarker() == null && series.getLineDisplay())
            {
				writer.write_m_(x, y);
				writer.write_l_(x + width, y);
				writer.write_S();               
                
            }

			return;
        }
        
        if (element instanceof PieSeriesElement)
        {
            PieSeriesElement pie = (PieSeriesElement)element;
            // A pie slice fills the square with its own color. The square is shifted by half the
            // legend's border line width, so lineWidth 1 puts it at blSym + 0.5.
            writer.setColor(pie.getColor(), Apply.FILL);
			writer.write_re(x, blSym + (this.lineWidth / 2f), width, width);
			writer.write_f();

            // The outline is drawn only for a positive border width, as a solid line of that width
            // in the slice's border color, over the same shifted square.
            if (pie.getBorderWidth() > 0f)
            {
                writer.setLineWidth(pie.getBorderWidth());
                writer.setLineStyle(LineStyle.getSolid());

                pie.getParentSeries().getPlotArea().getSeries().find(pie);
                writer.setColor(pie.getBorderColor(), Apply.STROKE);
				writer.write_re(x, blSym + (this.lineWidth / 2f), width, width);
				writer.write_S();
			    
            }            
        }
    }
    
    /// <summary>
    /// Gets the background color. 
    /// </summary>
    public Color getBackgroundColor()
    {
        return this.backgroundColor;
       
    }

    /// <summary>
    /// Gets the border color. 
    /// </summary>
    public Color getBorderColor()
    {
        return this.borderColor;
        
    }

    /// <summary>
    /// Gets the bottom padding.
    /// </summary>
    public float getBottomPadding()
    {
        return this.bottomPadding;
        
    }

    /// <summary>
    /// Gets the font. 
    /// </summary>
    public Font getFont()
    {
        return this.font;
       
    }

    /// <summary>
    /// Gets the font size. 
    /// </summary>
    public float getFontSize()
    {
        return this.fontSize;
       
    }

    /// <summary>
    /// Gets the height. 
    /// </summary>
    public float getHeight()
    {
        // The height sizes only the background and border rectangle; draw does not clip or stop
        // rows at it.
        return this.height;
        
    }

    /// <summary>
    /// Gets the space between legend labels. 
    /// </summary>
    public float getLabelSpacing()
    {
        return this.labelSpacing;
        
    }

    /// <summary>
    /// Gets the left padding. 
    /// </summary>
    public float getLeftPadding()
    {
        return this.leftPadding;
        
    }
    
    /// <summary>
    /// Gets the legend labels. 
    /// </summary>
    public LegendLabelList getLegendLabelList()
    {
        return this.legendLabelList;
        
    }

    /// <summary>
    /// Gets the line style. 
    /// </summary>
    public LineStyle getLineStyle()
    {
        return this.lineStyle;
        
    }

    /// <summary>
    /// Gets the line width. 
    /// </summary>
    public float getLineWidth()
    {
        return this.lineWidth;
        
    }

    /// <summary>
    /// Gets the height required to fit all of the legend labels in the legend. 
    /// </summary>
    public float getRequiredHeight()
    {
        // Sums text height plus labelSpacing for each visible label, then removes one spacing,
        // since none follows the last row, before adding the top and bottom padding.
        float requiredHeight = 0f;

        for (int i = 0; i < this.legendLabelList.size(); i++)
        {
            LegendLabel legendLabel = 
				(LegendLabel)this.legendLabelList.getLegendLabel(i);
            if(legendLabel.getVisible())
				requiredHeight += legendLabel.getTextHeight() + this.labelSpacing;
        }

        // Two visible labels of height 12 and 14 with the defaults give (22 + 24) - 10 + 5 + 5 =
        // 46. With no visible label the result is topPadding + bottomPadding - labelSpacing, which
        // is 0 for the defaults.
        return (requiredHeight - this.labelSpacing + this.topPadding + this.bottomPadding);    
        
    }

    /// <summary>
    /// Gets the width required to fit all of the legend labels in the legend. 
    /// </summary>
    public float getRequiredWidth()
    {
        float requiredWidth = 0f;
        LegendLabel legendLabel = null;

        // An empty list needs no width, so no padding is counted either.
        if(this.legendLabelList.size() > 0)
        {
            for (int i = 0; i < this.legendLabelList.size(); i++)
            {                
                legendLabel = (LegendLabel)this.legendLabelList.getLegendLabel(i);

                // Keeps the widest row over all labels, invisible ones included. A row needs the
                // label's widest text line, its symbol width, both paddings and symbolSpacing, so
                // text 40 wide with symbol 6 needs 40 + 6 + 5 + 5 + 10 = 66 with the defaults. The
                // symbol width is whatever setWidth last recorded, or 0 before the first call.
                if (requiredWidth < legendLabel.getRequiredWidth() + 
                    legendLabel.getSymbolWidth() + this.leftPadding + this.rightPadding + 
                    this.symbolSpacing)
                {
                    requiredWidth = legendLabel.getRequiredWidth() + 
                        legendLabel.getSymbolWidth() + 
                        this.leftPadding + this.rightPadding + this.symbolSpacing;
                }
            }
                return requiredWidth;            
        }
        return 0;
      
    }

    /// <summary>
    /// Gets the right padding. 
    /// </summary>
    public float getRightPadding()
    {
        return this.rightPadding;
        
    }

    /// <summary>
    /// Gets the spacing between the symbol and the label. 
    /// </summary>
    public float getSymbolSpacing()
    {
        return this.symbolSpacing;
        
    }

    /// <summary>
    /// Gets text color. 
    /// </summary>
    public Color getTextColor()
    {
        return this.textColor;
        
    }

    /// <summary>
    /// Gets the top padding. 
    /// </summary>
    public float getTopPadding()
    {
        return this.topPadding;
        
    }

    /// <summary>
    /// Gets visible. 
    /// </summary>
    public boolean getVisible()
    {
        return this.visible;
        
    }

    /// <summary>
    /// Gets the width. 
    /// </summary>
    public float getWidth()
    {
        return this.width;
        
    }

    /// <summary>
    /// Gets the X location of the legend. 
    /// </summary>
    public float getX()
    {
        return this.x;
        
    }

    /// <summary>
    /// Gets the Y location of the legend. 
    /// </summary>
    public float getY()
    {
        // Returns -1 while unset. Because draw advances y row by row, a call made while drawing
        // sees the shifted value.
        return this.y;
        
    }

    /// <summary>
    /// Sets the background color.
    /// </summary>
    public void setBackgroundColor(Color value)
    {
        // null means no background fill. LegendList.draw replaces a null with the chart's
        // background color just before drawing.
        this.backgroundColor = value;
         
    }

    /// <summary>
    /// Sets the border color. 
    /// </summary>
    public void setBorderColor(Color value)
    {
        // null means no border. LegendList.draw replaces a null with the chart's border color just
        // before drawing.
        this.borderColor = value;
         
    }

    /// <summary>
    /// Sets the bottom padding. 
    /// </summary>
    public void setBottomPadding(float value)
    {
        this.bottomPadding = value;
         
    }

    /// <summary>
    /// Sets the font. 
    /// </summary>
    public void setFont(Font value)
    {
        // Only labels already in the list receive the new font. draw measures and places each row
        // with the label's own font, not this field.
        this.font = value;
		if (this.legendLabelList != null)
		{
			for (int i = 0; i < this.legendLabelList.size(); i++)
				this.legendLabelList.getLegendLabel(i).setFont(value);
		} 
    }

    /// <summary>
    /// Sets the font size. 
    /// </summary>
    public void setFontSize(float value)
    {
        // For marker-less series the label font size drives both text wrapping and the symbol
        // width, so setWidth must run again afterwards to refresh label widths.
        this.fontSize = value;
		if (this.legendLabelList != null)
		{
			for (int i = 0; i < this.legendLabelList.size(); i++)
				this.legendLabelList.getLegendLabel(i).setFontSize(value);
		}     
    }

    /// <summary>
    /// Sets the height. 
    /// </summary>
    public void setHeight(float value)
    {
        this.height = value;
         
    }

    /// <summary>
    /// Sets the space between labels. 
    /// </summary>
    public void setLabelSpacing(float value)
    {
        this.labelSpacing = value;
         
    }

    /// <summary>
    /// Sets the left padding. 
    /// </summary>
    public void setLeftPadding(float value)
    {
        // Padding changes made after setWidth leave label widths as they were until setWidth runs
        // again.
        this.leftPadding = value;
         
    }

    /// <summary>
    /// Sets the line style. 
    /// </summary>
    public void setLineStyle(LineStyle value)
    {
        this.lineStyle = value;
         
    }

    /// <summary>
    /// Sets the line width. 
    /// </summary>
    public void setLineWidth(float value)
    {
        // Besides the border stroke width, this value shifts pie symbols down by half its size.
        this.lineWidth = value;
         
    }

    /// <summary>
    /// Sets the right padding. 
    /// </summary>
    public void setRightPadding(float value)
    {
        this.rightPadding = value;
         
    }

    /// <summary>
    /// Sets the space between label and symbol. 
    /// </summary>
    public void setSymbolSpacing(float value)
    {
        this.symbolSpacing = value;
         
    }

    /// <summary>
    /// Sets the text color. 
    /// </summary>
    public void setTextColor(Color value)
    {
        // Passed to existing labels only, since LegendLabel.draw uses each label's own color.
        this.textColor = value;
		if (this.legendLabelList != null)
		{
			for (int i = 0; i < this.legendLabelList.size(); i++)
				this.legendLabelList.getLegendLabel(i).setTextColor(value);
		}          
    }

    /// <summary>
    /// Sets the top padding. 
    /// </summary>
    public void setTopPadding(float value)
    {
        this.topPadding = value;
         
    }

    /// <summary>
    /// Sets visible.
    /// </summary>
    public void setVisible(boolean value)
    {
        // Hides the box and labels at draw time. LegendList.countVisibleLegends and
        // getTotalRequiredHeight skip legends with visible set to false.
        this.visible = value;
         
    }

    /// <summary>
    /// Sets the width. 
    /// </summary>
    public void setWidth(float value)
    {
        // For each label, recomputes the symbol width with the same rule as draw and gives the
        // text what is left of the box after both paddings, symbolSpacing and the symbol. A
        // 100-point legend with a fontSize 10 label and no marker gets symbol 6 and text width 100
        // - 5 - 5 - 10 - 6 = 74. The text width sets the wrapping and so the row height.
        this.width = value;

        if (this.legendLabelList != null)
        {
            for (int i = 0; i < this.legendLabelList.size(); i++)
            {
                LegendLabel label = (LegendLabel)this.legendLabelList.getLegendLabel(i);
                PlotAreaElement element = label.getElement();

                float symbolWidth = 0;

                if (element instanceof LineSeries && 
                    ((LineSeries)element).getMarker() != null)
                {
                    symbolWidth = 
                        ((LineSeries)element).getMarker().getSize() * 4f;
                }       
                else if (element instanceof XYScatterSeries && 
						 ((XYScatterSeries)element).getMarker() != null)
                {
                    symbolWidth = 
                        ((XYScatterSeries)element).getMarker().getSize() * 4f;
                }        
                else if (element instanceof StackedLineSeriesElement && 
                         ((StackedLineSeriesElement)element).getMarker() != null)
                {
                    symbolWidth = 
                        ((StackedLineSeriesElement)element).getMarker().getSize() * 4f;
                }      
                else
                {
					symbolWidth = (label.getFontSize() / 10f) * 6.0f;					
                }          

				if (label != null)
					label.setWidth(value - this.leftPadding - this.rightPadding - 
					this.symbolSpacing - symbolWidth);
				
				// Recorded so getRequiredWidth can count the symbol. Invisible labels are updated
				// as well.
				label.setSymbolWidth(symbolWidth);
            }
        }  
    }

    /// <summary>
    /// Sets the X location. 
    /// </summary>
    public void setX(float value)
    {
        this.x = value;
         
    }

    /// <summary>
    /// Sets the Y location. 
    /// </summary>
    public void setY(float value)
    {
        // Sets the y of the first row before top padding; draw moves y while drawing and restores
        // this value at the end.
        this.y = value;
         
    }
}
