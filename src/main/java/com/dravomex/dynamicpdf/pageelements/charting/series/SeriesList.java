/*
 * Keeps the ordered list of chart series for one plot area and prepares each series as it is
 * added. add() attaches the series to the plot area and runs, in order, initLegend, applyDefaults
 * (for the SeriesBase overload only), assignIndex and, for XY series, configureAxes; the per-type
 * counters, the colour and marker cursors and pieCount are the shared state those steps advance.
 * Axes later query the min/max/date methods, which scan only the series bound to that axis.
 * drawSeries renders series behind the axes, then the axes, then the remaining series, then every
 * overlay.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.LegendLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaElement;
import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;

import java.util.ArrayList;
import java.util.Calendar;

/**
 This object represents a collection of Series objects that are added to a
 given chart area's collection.
 */
public class SeriesList
{
	/**
	 * Exception texts for the two add overloads: index 1 is thrown by add(SeriesBase) and index 0
	 * by add(StackedSeries).
	 */
	private static String []messages = { decode(toChars("")), decode(toChars("")) };
	/**
	 * Cursor for nextColor; it runs 0 to 10 and then wraps, so colours repeat every eleven series
	 * that need one.
	 */
	private int colorIndex = 0;
	/**
	 * Each counter below hands out the next slot number to one series kind in assignIndex; each
	 * only grows, so removing a series leaves a gap.
	 */
	private int indexedColumnCount = 0;
	private int dateTimeColumnCount = 0;
	private int indexedBarCount = 0;
	private int dateTimeBarCount = 0;
	private int indexedStackedColumnCount = 0;
	private int dateTimeStackedColumnCount = 0;
	/**
	 * Cursor for createMarker over eight marker shapes, wrapping after index 7.
	 */
	private int markerIndex = 0;
	private int indexedStackedBarCount = 0;
	private int dateTimeStackedBarCount = 0;
	/**
	 * Counts added pies and supplies each pie's index through an int cast; drawSeries runs
	 * scalePieRadii only when it is above zero.
	 */
	private float pieCount = 0;
	private PlotArea plotArea;
	private ArrayList seriesItems;

	/**
	 * Creates a new instance of SeriesList
	 * @param plotArea the plot area in which this object corresponds
	 */
	public SeriesList(PlotArea plotArea)
	{
		// The list starts empty and keeps insertion order, which is also the drawing order.
		this.plotArea = plotArea;
		this.seriesItems = new ArrayList();	
	}

	/**
	 * Decodes an obfuscated message string.
	 */
	private static String decode(char[] chars) {
		// XORs each character with a key picked by its position modulo 5, cycling through five
		// fixed keys, and interns the result; the input array is changed in place.
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char ch = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 81;
					break;
			}
			chars[i] = (char) (ch ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character input is XORed with 0x51 before decode; longer inputs pass through
	 * unchanged.
	 */
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x51;
		}
		return chars;
	}

	/**
	 * Stored as a float but only ever incremented by one per added pie.
	 */
	public float getPieCount() {
		return pieCount;
	}

	/**
	 * Gets the earliest date amongst all the series for a given Axis in the chart.
     *
     * @param axis Input Data.
	 * @return date
	 */
	public Calendar getEarliestDate(Axis axis) {
		// Null stands for no date found yet. The first series on the axis seeds it, even with a
		// null min date, in which case a later series seeds it. After that only a strictly earlier
		// non-null date replaces it. Stacked series recompute their minimum first, and an axis
		// with no series gives null.
		Calendar date = null;
		for (int i = 0; i < seriesItems.size(); i++) {
			if ((((SeriesBase)seriesItems.get(i)) instanceof XYSeries)){
				XYSeries xySeries = (XYSeries)seriesItems.get(i);
				if (belongsToAxis(xySeries, axis)) {
                    if ((xySeries instanceof StackedSeries)) {
                        ((StackedSeries)xySeries).computeMinDate();
                    }
                    if (date == null) {
                        date = xySeries.getMinDate();
                        if (!SeriesElement.controlFlag)
                            continue;
                    }
					if ((xySeries.getMinDate() != null) && xySeries.getMinDate().before(date))
						date = xySeries.getMinDate();
				}
			}
        }
		return date;
	}

	/**
	 * Lets callers restart or shift the colour sequence that nextColor hands to later series.
	 */
	void setColorIndex(int index) {
		this.colorIndex = index;						
	}
	
	/**
	 * Pies are scaled before any drawing so all unfixed pies share a radius. The order of passes
	 * sets the paint order: behind-axis series, then Y-axis lines and X axes, then the other
	 * series, then each series overlay, so overlays sit on top of everything.
	 */
	public void drawSeries(PageWriter writer) {boolean controlFlag = SeriesElement.controlFlag;
		if (pieCount > 0)
			scalePieRadii();
		int j = 0;
		for (j = 0; j < this.seriesItems.size(); j++) {
			SeriesBase series = (SeriesBase)this.seriesItems.get(j);
			if (series.getDrawBehindAxis())
				series.draw(writer);
		} 
		this.plotArea.getYAxes().writeLines(writer);
		this.plotArea.getXAxes().draw(writer);
		j = 0;
		if (controlFlag || j < this.seriesItems.size()) {
			do {
				SeriesBase series = (SeriesBase)this.seriesItems.get(j);
				if (!series.getDrawBehindAxis())
					series.draw(writer); 
			} while (++j < this.seriesItems.size());
		} 
		j = 0;
		if (controlFlag || j < this.seriesItems.size()) {
			do {
				((SeriesBase)this.seriesItems.get(j)).drawOverlay(writer);
			} while (++j < this.seriesItems.size());
		}
	}
	
	/**
	 * A series without a legend gets the chart's first legend, or a new legend when the chart has
	 * none. Stacked and pie series get no label here; the other kinds get a label whose text is
	 * the series name and whose font, size and colour come from that legend, and the label is
	 * linked back to its element.
	 */
	void initLegend(PlotAreaElement element) {boolean controlFlag = SeriesElement.controlFlag;
		if ((element instanceof SeriesBase) && element.getLegend() == null)
			if (element.getPlotArea().getChart().getLegends().size() > 0) {
				element.setLegend(element.getPlotArea().getChart().getLegends().getLegend(0));
				if (controlFlag)
					element.setLegend(element.getPlotArea().getChart().getLegends().add());
			} else {
				element.setLegend(element.getPlotArea().getChart().getLegends().add());
			}  
		if (!(element instanceof StackedSeries) && !(element instanceof PieSeries)) {
            LegendLabel label = null;
			if (element instanceof LegendXYSeries) {
				LegendXYSeries xySeries = (LegendXYSeries)element;
				label = new LegendLabel(xySeries.getName(), element.getLegend().getFont(), element
						.getLegend().getFontSize(), element.getLegend().getTextColor());
				xySeries.setLegendLabel(label);
			} else if (element instanceof SeriesElement) {
				SeriesElement bar = (SeriesElement)element;
				label = new LegendLabel(bar.getName(), element.getLegend().getFont(), element
						.getLegend().getFontSize(), element.getLegend().getTextColor());
				bar.setLegendLabel(label);
			} 
			label.setElement(element);
			element.getLegend().getLegendLabelList().addLabel(label);
		} 
	}
	
	/**
	 * Each series kind numbers its series separately, starting at 0, from its own counter: two
	 * indexed column series get 0 and 1. The 100% stacked kinds share the counter of the plain
	 * stacked kind on the same axis type, so a stacked column series then a 100% stacked column
	 * series get 0 and 1. Unless SeriesElement.controlFlag is set, the first matching check
	 * returns, so the order of checks decides which counter a series uses.
	 */
	void assignIndex(SeriesBase seriesBase) 
    {
        boolean controlFlag = SeriesElement.controlFlag;
        if ((seriesBase instanceof IndexedColumnSeries))
        {
            ((IndexedColumnSeries) seriesBase).setSeriesIndex(this.indexedColumnCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof DateTimeColumnSeries))
        {
            ((DateTimeColumnSeries) seriesBase).setSeriesIndex(this.dateTimeColumnCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof IndexedBarSeries))
        {
            ((IndexedBarSeries) seriesBase).setSeriesIndex(this.indexedBarCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof DateTimeBarSeries))
        {
            ((DateTimeBarSeries) seriesBase).setSeriesIndex(this.dateTimeBarCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof IndexedStackedColumnSeries))
        {
            ((IndexedStackedColumnSeries) seriesBase).setSeriesIndex(this.indexedStackedColumnCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof DateTimeStackedColumnSeries))
        {
            ((DateTimeStackedColumnSeries) seriesBase).setSeriesIndex(this.dateTimeStackedColumnCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof IndexedStackedBarSeries))
        {
            ((IndexedStackedBarSeries) seriesBase).setSeriesIndex(this.indexedStackedBarCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof DateTimeStackedBarSeries))
        {
            ((DateTimeStackedBarSeries) seriesBase).setSeriesIndex(this.dateTimeStackedBarCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof Indexed100PercentStackedColumnSeries))
        {
            ((Indexed100PercentStackedColumnSeries) seriesBase).setSeriesIndex(this.indexedStackedColumnCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof DateTime100PercentStackedColumnSeries))
        {
            ((DateTime100PercentStackedColumnSeries) seriesBase).setSeriesIndex(this.dateTimeStackedColumnCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof Indexed100PercentStackedBarSeries))
        {
            ((Indexed100PercentStackedBarSeries) seriesBase).setSeriesIndex(this.indexedStackedBarCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof DateTime100PercentStackedBarSeries))
        {
            ((DateTime100PercentStackedBarSeries) seriesBase).setSeriesIndex(this.dateTimeStackedBarCount++);
            if (!controlFlag)
                return;
        }
        if ((seriesBase instanceof PieSeries))
        {
            PieSeries pieSeries = (PieSeries) seriesBase;
            // The post-increment reads the float before adding one, so the first pie gets 0, the
            // next 1.
            pieSeries.setPieIndex((int) this.pieCount++);
        }
    }

	/**
	 * Picks the series' X axis, then its Y axis, before preparing both. An explicitly assigned
	 * axis is registered with the plot area. Otherwise bars and scatter series take the default
	 * numeric X axis, stacked series choose their own, and the rest take the default date-time or
	 * indexed axis by usesDateAxis. On Y, bars take the date-time or indexed axis and the others
	 * the default numeric one.
	 */
	void configureAxes(XYSeries series) {boolean controlFlag = SeriesElement.controlFlag;
		xAxisSetup: {
			if (series.getAssignedXAxis() != null) {
				this.plotArea.getXAxes().add(series.getAssignedXAxis());
				if (!controlFlag)
					break xAxisSetup;
			}
			if (series instanceof BarSeries || series instanceof XYScatterSeries) {
				series.assignXAxis(this.plotArea.getXAxes().getDefaultNumericAxis());
				if (!controlFlag)
					break xAxisSetup;
			}
			if (series instanceof StackedSeries) {
				((StackedSeries)series).configureXAxis();
				if (!controlFlag)
					break xAxisSetup;
			}
			if (usesDateAxis(series)) {
				series.assignXAxis(this.plotArea.getXAxes().getDefaultDateTimeAxis());
				if (controlFlag)
					series.assignXAxis(this.plotArea.getXAxes().getDefaultIndexedAxis());
			} else {
				series.assignXAxis(this.plotArea.getXAxes().getDefaultIndexedAxis());
			}
		}
		yAxisSetup: {
			if (series.getAssignedYAxis() != null) {
				this.plotArea.getYAxes().add(series.getAssignedYAxis());
				if (!controlFlag)
					break yAxisSetup;
			}
			if (series instanceof BarSeries) {
				if (usesDateAxis(series)) {
					series.assignYAxis(this.plotArea.getYAxes().getDefaultDateTimeAxis());
					if (!controlFlag)
						break yAxisSetup;
				}
				series.assignYAxis(this.plotArea.getYAxes().getDefaultIndexedAxis());
				if (!controlFlag)
					break yAxisSetup;
			}
			if (series instanceof StackedSeries) {
				((StackedSeries)series).configureYAxis();
				if (controlFlag)
					series.assignYAxis(this.plotArea.getYAxes().getDefaultNumericAxis());
			} else {
				series.assignYAxis(this.plotArea.getYAxes().getDefaultNumericAxis());
			}
		}
		// Preparation reads the assigned axes, so it must follow both setup blocks.
		if (series instanceof StackedSeries)
			((StackedSeries)series).finishAxisSetup(); 
		series.getAssignedXAxis().prepare();
		// Only numeric and percentage axes compute a numeric range; date-time and indexed axes
		// skip it.
		if (series.getAssignedXAxis() instanceof NumericXAxis || series.getAssignedXAxis() instanceof PercentageXAxis)
			series.getAssignedXAxis().prepareNumericRange(); 
		series.getAssignedYAxis().prepare();
		if (series.getAssignedYAxis() instanceof NumericYAxis || series.getAssignedYAxis() instanceof PercentageYAxis)
			series.getAssignedYAxis().prepareNumericRange(); 
		// Bar layout goes on the category axis: X for column kinds, Y for bar kinds.
		if (series instanceof ColumnSeries || series instanceof StackedColumnSeries || series instanceof Stacked100PercentColumnSeries)
			series.getAssignedXAxis().useBarLayout(); 
		if (series instanceof BarSeries || series instanceof StackedBarSeries || series instanceof Stacked100PercentBarSeries)
			series.getAssignedYAxis().useBarLayout(); 
	}

	/**
	 * Matches by reference, so an equal but different axis object does not count; a series belongs
	 * if either its X or its Y axis is the given one.
	 */
	boolean belongsToAxis(XYSeries series, Axis axis) {
		boolean belongs = false;
		XAxis xAxis = series.getAssignedXAxis();
		if (xAxis == axis)
			belongs = true; 
		if (series.getAssignedYAxis() == axis)
			belongs = true; 
		return belongs;
	}
	
	/**
	 Adds a charting series.
     @param seriesBase series object
	 @throws GeneratorException the series was already added to the collection
	 */
	public void add(SeriesBase seriesBase) {	boolean controlFlag = SeriesElement.controlFlag;
		// Duplicates are found through ArrayList.contains, which uses equals.
		if (this.seriesItems.contains(seriesBase))
			throw new GeneratorException(messages[1]);
		this.seriesItems.add(seriesBase);
		seriesBase.setPlotArea(this.plotArea);
		initLegend((PlotAreaElement)seriesBase);
		// Defaults come after the legend is set and before axes are set, so a series keeps any
		// colour or marker it already has.
		applyDefaults((PlotAreaElement)seriesBase);
		assignIndex(seriesBase);
		if (seriesBase instanceof XYSeries)
			configureAxes((XYSeries)seriesBase); 
		// Pie element setup runs only after the pie is in the list and indexed.
		if (seriesBase instanceof PieSeries) {
			PieSeries pie = (PieSeries)seriesBase;
			pie.getElements().initialize();
            if (controlFlag)
                throw new GeneratorException(messages[1]);
        }
	}

	/**
	 Adds a stacked series.
     @param series input data is a StackedSeries object
	 @throws GeneratorException the series was already added to the collection
	 */
	public void add(StackedSeries series) {
        // A series already in the list causes GeneratorException with messages[0]. This path
        // applies no default colours or markers, and onAdded runs last, once axes are set.
        if (!this.seriesItems.contains(series))
        {
            this.seriesItems.add(series);
            series.setPlotArea(this.plotArea);
            initLegend((PlotAreaElement) series);
            assignIndex((SeriesBase) series);
            configureAxes(series);
            series.onAdded();
            if (!SeriesElement.controlFlag)
                return;
        }
        throw new GeneratorException(SeriesList.messages[0]);
	}
	
	int getIndexedColumnCount() {
		return this.indexedColumnCount;
	}

	/**
	 * Gets latest date amongst all series for a Given Axis in the chart.
     *
     * @param axis Input Data.
	 * @return date
	 */
	public Calendar getLatestDate(Axis axis) {
		// Mirrors getEarliestDate: the first series on the axis seeds the result, and later ones
		// replace it only with a strictly later non-null max date. Stacked series recompute their
		// maximum first, and an axis with no series gives null.
		Calendar date = null;
		for (int i = 0; i < seriesItems.size(); i++) {
			if ((((SeriesBase)seriesItems.get(i)) instanceof XYSeries)){
				XYSeries xySeries = (XYSeries)seriesItems.get(i);
				if (belongsToAxis(xySeries, axis)) {
                    if ((xySeries instanceof StackedSeries)) {
                        ((StackedSeries)xySeries).computeMaxDate();
                    }
                    if (date == null) {
                        date = xySeries.getMaxDate();
                        if (!SeriesElement.controlFlag)
                            continue;
                    }

					if ((xySeries.getMaxDate() != null) && xySeries.getMaxDate().after(date))
						date = xySeries.getMaxDate();
				}
			}
		}
		return date;
	}
	
	/**
	 * Applies the default color, marker and border settings to a chart element.
	 * @param object object
	 */
	public void applyDefaults(PlotAreaElement object) {
        // Colour and marker cursors move only when a default is actually given, so series with
        // their own colour do not use up the sequence. Legend XY series take a colour and, for
        // scatter series, also a marker. Other series elements except pie elements take a colour,
        // and a pie with a positive border width but no border colour gets black.
        boolean controlFlag = SeriesElement.controlFlag;
        if ((object instanceof LegendXYSeries))
        {
            LegendXYSeries xySeries = (LegendXYSeries) object;
            if (xySeries.getColor() == null)
            {
                xySeries.setColor(nextColor());
            }
            if (!(object instanceof XYScatterSeries))
            {
                return;
            }
            XYScatterSeries scatter = (XYScatterSeries) object;
            if (scatter.getMarker() != null)
            {
                return;
            }
            scatter.setMarker(createMarker());
            if (!controlFlag)
                return;
        }
        if ((object instanceof SeriesElement) && !(object instanceof PieSeriesElement))
        {
            SeriesElement bar = (SeriesElement) object;
            if (bar.getColor() != null)
            {
                return;
            }
            bar.setColor(nextColor());
            if (!controlFlag)
                return;
        }
        if ((object instanceof PieSeries) && (((PieSeries) object).getBorderWidth() > 0) &&
            (((PieSeries) object).getBorderColor() == null))
        {
            ((PieSeries) object).setBorderColor(RgbColor.getBlack());
        }

	}

	/**
	 * True for each of the twelve date-time series kinds checked below and false for any other
	 * kind.
	 */
	boolean usesDateAxis(XYSeries series) {	boolean controlFlag = SeriesElement.controlFlag;
		boolean isDate = false;
		if (series instanceof DateTimeColumnSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTimeBarSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTimeLineSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTimeAreaSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTimeStackedColumnSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTimeStackedBarSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTimeStackedAreaSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTimeStackedLineSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTime100PercentStackedAreaSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTime100PercentStackedLineSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTime100PercentStackedBarSeries) {
			isDate = true;
            if (controlFlag)
                return isDate;
        }
		if (series instanceof DateTime100PercentStackedColumnSeries) {
			isDate = true;
        }
		return isDate;
	}
	
	int getDateTimeColumnCount() {
		return this.dateTimeColumnCount;
	}

	/**
	 Gets the minimum value amongst all series for a given Axis in the chart.
     @param axis XAxis or YAxis object
	 @return minValue
	 */
	public int getMinimumIntValue(Axis axis)
    {	int minValue = Integer.MAX_VALUE;
        // Starts at Integer.MAX_VALUE, which is returned as is when no series uses the axis.
        // Values are compared as floats and then cast, which truncates toward zero: 2.7 becomes 2
        // and -2.7 becomes -2.
        for (int i = 0; i < seriesItems.size(); i++)
        {
            if ((((SeriesBase) seriesItems.get(i)) instanceof XYSeries))
            {
                XYSeries xySeries = (XYSeries) seriesItems.get(i);
                if (belongsToAxis(xySeries, axis))
                {
                    if ((xySeries instanceof StackedSeries))
                    {
                        ((StackedSeries) xySeries).computeMinXValue();
                    }
                    if (xySeries.getMinXValue() < minValue)
                    {
                        minValue = (int) xySeries.getMinXValue();
                    }
                }
            }

        }
        return minValue;
	}
	
	int getIndexedBarCount() {
		return this.indexedBarCount;
	}

	/**
	 Gets the maximum value amongst all series for a given Axis in the chart.
     @param axis XAxis or YAxis object
	 @return maxValue
	 */
	public int getMaximumIntValue(Axis axis)
    {	int maxValue = 0 - Integer.MAX_VALUE;
        // Starts at -Integer.MAX_VALUE, which is one above Integer.MIN_VALUE, and that is returned
        // when no series uses the axis. Each stacked series recomputes its max X first.
        for (int i = 0; i < seriesItems.size(); i++)
        {
            if ((((SeriesBase) seriesItems.get(i)) instanceof XYSeries))
            {
                XYSeries xySeries = (XYSeries) seriesItems.get(i);

                if (belongsToAxis(xySeries, axis))
                {
                    if ((xySeries instanceof StackedSeries))
                    {
                        ((StackedSeries) xySeries).computeMaxXValue();
                    }
                    if (xySeries.getMaxXValue() > maxValue) maxValue = (int) xySeries.getMaxXValue();
                }
            }
        }

		return maxValue;
	}

	/**
	 Gets the minimum value amongst all series for a given Axis in the chart.
     @param axis XAxis or YAxis object
	 @return minValue
	 */
	public float getMinimumValue(Axis axis)
    {	float minValue = Float.MAX_VALUE;
        // A scatter series on a numeric X axis adds its X minimum and, unless
        // SeriesElement.controlFlag is set, skips its Y minimum. Every other series adds its Y
        // minimum. Float.MAX_VALUE comes back when no series uses the axis.
        for (int i = 0; i < seriesItems.size(); i++)
        {
            if ((((SeriesBase) seriesItems.get(i)) instanceof XYSeries))
            {
                XYSeries xySeries = (XYSeries) seriesItems.get(i);
                if (belongsToAxis(xySeries, axis))
                {
                    if ((xySeries instanceof StackedSeries))
                    {
                        ((StackedSeries) xySeries).computeMinValue();
                    }
                    if (((xySeries instanceof XYScatterSeries)) && ((axis instanceof NumericXAxis)))
                    {
                        if (!(xySeries.getMinXValue() < minValue))
                        {
                            continue;
                        }
                        minValue = xySeries.getMinXValue();
                        if (!SeriesElement.controlFlag)
                        {
                            continue;
                        }
                    }
                    if (xySeries.getMinValue() < minValue)
                    {
                        minValue = xySeries.getMinValue();
                    }
                }
            }

        }
        return minValue;
	}
	
	int getDateTimeBarCount() {
		return this.dateTimeBarCount;
	}

	/**
	 Gets the maximum value amongst all series for a given Axis in the chart.
     @param axis XAxis or YAxis object
	 @return maxValue
	 */
	public float getMaximumValue(Axis axis)
    {	float maxValue = 0 - Float.MAX_VALUE;
        // Same rules as getMinimumValue with maxima. The start is -Float.MAX_VALUE, returned when
        // no series uses the axis.
        for (int i = 0; i < seriesItems.size(); i++)
        {
            if ((((SeriesBase) seriesItems.get(i)) instanceof XYSeries))
            {
                XYSeries xySeries = (XYSeries) seriesItems.get(i);

                if (belongsToAxis(xySeries, axis))
                {
                    if ((xySeries instanceof StackedSeries))
                    {
                        ((StackedSeries) xySeries).computeMaxValue();
                    }
                    if (((xySeries instanceof XYScatterSeries)) && ((axis instanceof NumericXAxis)))
                    {
                        if (!(xySeries.getMaxXValue() > maxValue))
                        {
                            continue;
                        }
                        maxValue = xySeries.getMaxXValue();
                        if (!SeriesElement.controlFlag)
                        {
                            continue;
                        }
                    }
                    if (xySeries.getMaxValue() > maxValue) maxValue = xySeries.getMaxValue();
                }
            }
        }
        return maxValue;
	}
	
	int getIndexedStackedColumnCount() {
		return this.indexedStackedColumnCount;
	}

	/**
	 * Only 100% stacked series on the axis count, and each recomputes its percentage minimum
	 * before it is read. Float.MAX_VALUE means none was found.
	 */
	public float getMinimumStackedValue(Axis axis) {
		float minValue = Float.MAX_VALUE;
		for (int i = 0; i < this.seriesItems.size(); i++) {
			if ((((SeriesBase)this.seriesItems.get(i)) instanceof XYSeries)){
				XYSeries xySeries = (XYSeries)this.seriesItems.get(i);
                if (this.belongsToAxis(xySeries, axis) && (xySeries instanceof Stacked100PercentSeries)) {
                    ((Stacked100PercentSeries) xySeries).computePercentMinValue();
                    if (xySeries.getMinValue() < minValue) {
                        minValue = xySeries.getMinValue();
                    }
                }
            }
		}
		return minValue;
	}

	int getDateTimeStackedColumnCount() {
		return this.dateTimeStackedColumnCount;
	}
	
	/**
	 * Ignores data values: gives 100 when any stacked series uses the axis and 0 otherwise.
	 */
	public float getMaximumStackedValue(Axis axis) {
		float maxValue = 0;
		for (int i = 0; i < this.seriesItems.size(); i++) {
			if ((((SeriesBase)this.seriesItems.get(i)) instanceof XYSeries)){
				XYSeries xySeries = (XYSeries)this.seriesItems.get(i);
                if (this.belongsToAxis(xySeries, axis) && (xySeries instanceof StackedSeries)) {
                    maxValue = 100;
                }
            }
		}
		return maxValue;
	}

	int getIndexedStackedBarCount() {
		return this.indexedStackedBarCount;
	}
	
	int getDateTimeStackedBarCount() {
		return this.dateTimeStackedBarCount;
	}

	/**
	 * Returns the list field itself, so changes through it bypass the checks in add.
	 */
	ArrayList getItems() {
		return this.seriesItems;
	}

	/**
	 * Gives every pie without a fixed radius the smallest positive radius among them.
	 */
	void scalePieRadii() {
		// Pass one computes every pie radius and finds the smallest positive one among pies
		// without a fixed radius. For unfixed radii of 80, 0 and 60 the result is 60. Pass two
		// gives that value to each unfixed pie. If no unfixed pie has a positive radius,
		// Float.MAX_VALUE is what they get.
		float smallestRadius = Float.MAX_VALUE;
		for (int i = 0; i < this.seriesItems.size(); i++) {
			if ((((SeriesBase)this.seriesItems.get(i)) instanceof PieSeries)){
				PieSeries pie = ((PieSeries)this.seriesItems.get(i));
                pie.computeRadius();
				if (!pie.hasFixedRadius()) {
					if (pie.getRadius() > 0) {
						if ((smallestRadius > pie.getRadius()))
							smallestRadius = pie.getRadius(); 
					} 
				} 
			}
		} 
		int j = 0;
		if (SeriesElement.controlFlag || j < this.seriesItems.size()) {
			do {
				if ((((SeriesBase)this.seriesItems.get(j)) instanceof PieSeries)){
					PieSeries pie = ((PieSeries)this.seriesItems.get(j));
					if (!pie.hasFixedRadius())
						pie.setScaledRadius(smallestRadius);

				}
			} while (++j < this.seriesItems.size());
		} 
	}

	/**
	 Resets the elements of every PieSeries that has any.
	 */
	public void resetPieElements()
	{	boolean controlFlag = SeriesElement.controlFlag;
		// Pies with no elements are skipped; the others reset their element collections.
		int i = 0;
		if (controlFlag || i < this.seriesItems.size())
		{
			do
			{
				if (((SeriesBase) this.seriesItems.get(i)) instanceof PieSeries)
				{
					if (((PieSeries) this.seriesItems.get(i)).getElements().size() > 0)
						((PieSeries) this.seriesItems.get(i)).getElements().reset();
				}
			}
			while (++i < this.seriesItems.size());
		}
	}

	/**
	 * Successive calls give circle, diamond, square, square, asterisk, cross, plus and dash, all
	 * of size 4, then start over at circle.
	 */
	Marker createMarker() {
		Marker newMarker = null;
		switch (this.markerIndex) {
			case 0:
				newMarker = Marker.getCircle(4);
			break;
			case 1:
				newMarker = Marker.getDiamond(4);
			break;
			case 2:
				newMarker = Marker.getSquare(4);
			break;
			case 3:
				newMarker = Marker.getSquare(4);
			break;
			case 4:
				newMarker = Marker.getAsterisk(4);
			break;
			case 5:
				newMarker = Marker.getCross(4);
			break;
			case 6:
				newMarker = Marker.getPlus(4);
				break;
			case 7:
				newMarker = Marker.getDash(4);
				break;
			default:
				newMarker = null;
		} 
		// The cursor is compared before it is incremented, so after index 7 it returns to 0.
		if (this.markerIndex++ == 7)
			this.markerIndex = 0; 
		return newMarker;
	}

	/**
	 * Each index gives a colour from the checks below. When SeriesElement.controlFlag is unset the
	 * first match wins. Traced: 0 gives (1, 0, 0). 1 gives (0, 0.85, 0). 2 hits only the even
	 * rule, giving about (0, 0.1, 0.8). 3 gives (0.3, 0.2, 0.1) by the multiple-of-3 rule. 5 gives
	 * (0.3, 0.5, 0.4) by the multiple-of-5 rule. 7 matches no rule and stays (0, 0, 0).
	 */
	Color nextColor() {boolean controlFlag = SeriesElement.controlFlag;
		float r, gr = 0, b;
		pick: {
			if (this.colorIndex == 0) {
				r = 1;
				if (!controlFlag) {
					b = 0;
					break pick;
				}
			} else {
				r = 0;
			}
			if (this.colorIndex == 1) {
				gr = 0.85f;
				if (!controlFlag) {
					b = 0;
					break pick;
				}
			} else {
				gr = 0;
			}
			if (this.colorIndex % 5 == 0) {
				r = 0.1f * this.colorIndex - 0.2f;
				gr = 0.1f * this.colorIndex;
				b = 0.1f * this.colorIndex - 0.1f;
				if (!controlFlag)
					break pick;
			} else {
				b = 0;
			}
			if (this.colorIndex % 3 == 0) {
				r = 0.1f * this.colorIndex;
				gr = 0.1f * this.colorIndex - 0.1f;
				b = 0.1f * this.colorIndex - 0.2f;
				if (!controlFlag)
					break pick;
			}
			if (this.colorIndex % 2 == 0) {
				r = 0.1f * this.colorIndex - 0.2f;
				gr = 0.1f * this.colorIndex - 0.1f;
				b = 1 - 0.1f * this.colorIndex;
			}
		}
		// Compared before incrementing, so index 10 is used once and the next call starts again at
		// 0.
		if (this.colorIndex++ == 10)
			this.colorIndex = 0; 
		return new RgbColor(r, gr, b);
	}

	/**
	 Gets an integer that contains the number of series in this list.
     @return the number of series in the collection as an int
	 */
	public int size()
    {
        // Counts every kind of series in the list.
        return this.seriesItems.size();
    }

    /**
     Gets a SeriesBase object.
     @param index the index within the collection
     @return the series within the collection specified by index as a SeriesBase
     */
    public SeriesBase getSeries(int index) {
        // Positions follow insertion order; an index outside the list makes ArrayList throw
        // IndexOutOfBoundsException.
        return ((SeriesBase)this.seriesItems.get(index));
    }

    /**
     Finds the series of this list that holds a series element.
     @param element a pie wedge or a stack layer
     @return the element's series, or null when it is not in this list
     */
    public SeriesBase find(SeriesElement element) {
        // Uses the element's parentSeries link and gives it back only if that series was added to
        // this list; otherwise the result is null.
        return this.seriesItems.contains(element.parentSeries) ? element.parentSeries : null;
    }
}
