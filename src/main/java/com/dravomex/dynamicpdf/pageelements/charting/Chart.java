package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A chart page element: one plot area and its legends. With auto layout (the default) the chart
 * places each legend at its right edge, centred vertically, and gives the plot area the rest.
 * Legends take the chart's background (none) and border colours.
 */
public class Chart extends PageElement
{
	private float x, y, width, height;
	private Font font = Font.getHelvetica();
	private float fontSize = 10;
	private Color textColor = Grayscale.getBlack();
	private Color backgroundColor;
	private Color borderColor = Grayscale.getBlack();
	private boolean autoLayout = true;
	private LegendList legends;
	private PlotAreaList plotAreas;

	public Chart(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		legends = new LegendList(this);
		plotAreas = new PlotAreaList(this);
	}

	public Font getFont() { return font; }
	public float getFontSize() { return fontSize; }
	public Color getTextColor() { return textColor; }
	public Color getBackgroundColor() { return backgroundColor; }
	public Color getBorderColor() { return borderColor; }
	public boolean getAutoLayout() { return autoLayout; }
	public float getX() { return x; }
	public float getY() { return y; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public LegendList getLegends() { return legends; }
	public PlotAreaList getPlotAreas() { return plotAreas; }

	/** Places the legends at the right edge, one above the other, and fits the plot area beside them. */
	void layout()
	{
		float legendsWidth = 0;
		for (int i = 0; i < legends.size(); i++)
		{
			Legend legend = legends.getLegend(i);
			if (legend.getX() == -1)
			{
				legend.setWidth(width / 3);
				legend.setWidth(legend.getRequiredWidth() + 1);
				legend.setHeight(legend.getRequiredHeight());
			}
			if (legend.getVisible() && legend.countVisibleLabels() > 0)
				legendsWidth = Math.max(legendsWidth, legend.getWidth() + 10);
		}
		float top = y + (height - legends.getTotalRequiredHeight()) / 2;
		for (int i = 0; i < legends.size(); i++)
		{
			Legend legend = legends.getLegend(i);
			if (legend.getY() == -1 && legend.getVisible() && legend.countVisibleLabels() > 0)
			{
				legend.setX(x + width - legend.getWidth() - 5);
				legend.setY(top);
				top += legend.getHeight();
			}
		}
		for (int i = 0; i < plotAreas.size(); i++)
			plotAreas.getPlotArea(i).layout(x + 5, y + 5, width - legendsWidth - 10, height - 10);
	}

	public void draw(PageWriter writer)
	{
		if (autoLayout)
			layout();
		for (int i = 0; i < plotAreas.size(); i++)
			plotAreas.getPlotArea(i).draw(writer);
		legends.draw(writer);
	}
}
