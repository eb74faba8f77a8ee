package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaList;

import java.util.ArrayList;

/**
 * The YAxisList class represents a collection of YAxis items.
 */
public class YAxisList 
{
	private NumericYAxis numericAxis;
	private IndexedYAxis indexedAxis;
	private DateTimeYAxis dateTimeAxis;
	private PercentageYAxis percentageAxis;
	private ArrayList axes = new ArrayList();
	private PlotArea plotArea;

	private static String errorMessage = decode(toChars(""));

	private static String decode(char[] c) {
		for(int n = 0, charArrLength = c.length; charArrLength > n; n++) {
			switch(n % 5) {
			case 0:
				c[n] ^= '/';
				break;
			case 1:
				c[n] ^= 0xb;
				break;
			case 2:
				c[n] ^= 'B';
				break;
			case 3:
				c[n] ^= 'f';
				break;
			default:
				c[n] ^= 0x15;
			}
		}
		return new String(c).intern();
	}

	private static char[] toChars(String sour) {
		char[] dest = sour.toCharArray();
		if (dest.length == 1) 
			dest[0] ^= 21;
		return dest;
	}

	/**
	 * Creates a YAxisList associated with a PlotArea.
	 *
	 * @param plotArea a PlotArea
	 */
	public YAxisList(PlotArea plotArea) {
		this.plotArea = plotArea;
	}

	private void ensureNotInOtherPlotArea(YAxis y) {
		boolean isInOtherPlotArea = false;
		PlotAreaList plotAreas = plotArea.getChart().getPlotAreas();
		for(int i = 0; plotAreas.size() > i; i++) {
			PlotArea otherPlotArea = plotAreas.getPlotArea(i);
			if(!otherPlotArea.equals(plotArea) && otherPlotArea.getYAxes().getAxes().contains(y))
				isInOtherPlotArea = true;
		}
		if(isInOtherPlotArea) 
			throw new GeneratorException(errorMessage);
	}

	public YAxis getFirstAxis() {
		if(axes.size() > 0)
			return (YAxis) axes.get(0);
		return null;
	}

	/**
	 * Adds a Y axis to a chart.
	 *
	 * @param axis a YAxis object
	 */
	public void add(YAxis axis) {
		ensureNotInOtherPlotArea(axis);
		if(axes.contains(axis))
			return;
		axes.add(axis);
		if(axis.getAssignedPlotArea() == null)
			axis.assignPlotArea(plotArea);
	}

	public void writeBackgrounds(PageWriter writer) {
		for(int n = 0; n < axes.size(); n++)
			((YAxis)axes.get(n)).writeBackgrounds(writer);
	}

	ArrayList getAxes() {
		return axes;
	}

	public void writeLines(PageWriter writer) {
		for(int n = 0; n < axes.size(); n++)
			((YAxis)axes.get(n)).writeLines(writer);
	}

	public void writeLabels(PageWriter writer) {
		for(int n = 0; n < axes.size(); n++)
			((YAxis)axes.get(n)).writeLabels(writer);
	}

	boolean hasLeftAxisOnEdge() {
		YAxis axis;
		boolean isYAxis = false;
		for(int i = 0; i < axes.size(); i++) {
			axis = (YAxis)axes.get(i);
			if(axis.isVisible() && axis.getAnchorType() == YAxisAnchorType.LEFT && axis.getOffset() <= axis.getLineWidth() / 2)
				isYAxis = true;
		}
		return isYAxis;
	}

	boolean hasRightAxisOnEdge() {
		YAxis axis;
		boolean isYAxis = false;
		for(int i = 0; i < axes.size(); i++) {
			axis = (YAxis) axes.get(i);
			if(axis.isVisible() && axis.getAnchorType() == YAxisAnchorType.RIGHT && Math.abs(axis.getOffset()) <= axis.getLineWidth() / 2)
				isYAxis = true;
		}
		return isYAxis;
	}

	// Space taken on the left by the part of left-anchored axis lines that reaches past the plot area.
	float getLeftPadding() {
		float leftPadding = 0;
		int i = 0;
		while(i < axes.size()) {
			YAxis axis = (YAxis)axes.get(i);
			nextAxis: {
				if(axis.getAnchorType() == YAxisAnchorType.LEFT) {
					if(axis.getOffset() == 0 && leftPadding < axis.getLineWidth() / 2) {
						leftPadding = axis.getLineWidth() / 2;
						if(!XAxis.alternateFlow)
							break nextAxis;
					}
					if(axis.getOffset() < axis.getLineWidth() / 2 && leftPadding < axis.getLineWidth() / 2 - axis.getOffset())
						leftPadding = axis.getLineWidth() / 2 - axis.getOffset();
				}
			}
			i++;
		}
		return leftPadding;
	}

	// Space taken on the right by the part of right-anchored axis lines that reaches past the plot area.
	float getRightPadding() {
		float rightPadding = 0;
		int i = 0;
		while(i < axes.size()) {
			YAxis axis = (YAxis)axes.get(i);
			nextAxis: {
				if(axis.getAnchorType() == YAxisAnchorType.RIGHT) {
					if(axis.getOffset() == 0 && rightPadding < axis.getLineWidth() / 2) {
						rightPadding = axis.getLineWidth() / 2;
						if(!XAxis.alternateFlow)
							break nextAxis;
					}
					if(Math.abs(axis.getOffset()) < axis.getLineWidth() / 2 && rightPadding < axis.getLineWidth() / 2 - Math.abs(axis.getOffset()))
						rightPadding = axis.getLineWidth() / 2 - Math.abs(axis.getOffset());
				}
			}
			i++;
		}
		return rightPadding;
	}

	public void updateAxes() {
		YAxis axis;
		int i = 0;
		while(i < axes.size()) {
			axis = (YAxis)axes.get(i);
			axis.update();
			axis.postUpdate();
			i++;
		}
	}

	/**
	 * Gets the default DateTimeYAxis object.
	 *
	 * @return a DateTimeYAxis object
	 */
	public DateTimeYAxis getDefaultDateTimeAxis() {
		if(dateTimeAxis == null)
			dateTimeAxis = findOrCreateDateTimeAxis();
		return dateTimeAxis;
	}

	/**
	 * Gets the default DateTimeYAxis object.
	 *
	 * @return a DateTimeYAxis object
	 */
	public DateTimeYAxis getDefaultDateTimeYAxis() {
		if(dateTimeAxis == null) 
			dateTimeAxis = findOrCreateDateTimeAxis();
		return dateTimeAxis;
	}

	/**
	 * Gets the default IndexedYAxis object.
	 *
	 * @return a IndexedYAxis object
	 */
	public IndexedYAxis getDefaultIndexedAxis() {
		if(indexedAxis == null) 
			indexedAxis = findOrCreateIndexedAxis();
		return indexedAxis;
	}

	/**
	 * Gets the default IndexedYAxis object.
	 *
	 * @return a IndexedYAxis object
	 */
	public IndexedYAxis getDefaultIndexedYAxis() {
		if(indexedAxis == null) 
			indexedAxis = findOrCreateIndexedAxis();
		return indexedAxis;
	}

	/**
	 * Gets the default NumericYAxis object.
	 *
	 * @return a NumericYAxis object
	 */
	public NumericYAxis getDefaultNumericAxis() {
		if(numericAxis == null) 
			numericAxis = findOrCreateNumericAxis();
		return numericAxis;
	}

	/**
	 * Gets the default NumericYAxis object.
	 *
	 * @return a NumericYAxis object
	 */
	public NumericYAxis getDefaultNumericYAxis() {
		if(numericAxis == null)
			numericAxis = findOrCreateNumericAxis();
		return numericAxis;
	}

	/**
	 * Gets the default PercentageYAxis object
	 *
	 * @return a PercentageYAxis object
	 */
	public PercentageYAxis getDefaultPercentageAxis() {
		if(percentageAxis == null) 
			percentageAxis = findOrCreatePercentageAxis();
		return percentageAxis;
	}

	/**
	 * Gets the default PercentageYAxis object
	 *
	 * @return a PercentageYAxis object
	 */
	public PercentageYAxis getDefaultPercentageYAxis() {
		if(percentageAxis == null)
			percentageAxis = findOrCreatePercentageAxis();
		return percentageAxis;
	}

	/**
	 * Gets the YAxis object at the specified index.
	 *
	 * @param i the index of the Y axis
	 * @return a YAxis object
	 */
	public YAxis getYAxis(int i) {
		return (YAxis) axes.get(i);
	}

	/**
	 * Resolves the axis ranges of all Y axes.
	 */
	public void resolveAxisRanges() {
		int i = 0; 
		while(i < axes.size()) {
			YAxis axis = (YAxis)axes.get(i);
			nextAxis: {
				if(axis instanceof IndexedYAxis) {
					IndexedYAxis iAxis = (IndexedYAxis)axis;
					if(iAxis.getMin() == -1 && iAxis.getMax() == -1) {
						axis.setAutoMin(plotArea.getSeries().getMinimumIntValue(axis));
						axis.setAutoMax(plotArea.getSeries().getMaximumIntValue(axis));
						if(!XAxis.alternateFlow)
							break nextAxis;
					}
					if(iAxis.getMin() != -1 && iAxis.getMax() == -1) {
						axis.setAutoMax(plotArea.getSeries().getMaximumIntValue(axis));
						if(!XAxis.alternateFlow)
							break nextAxis;
					}
					if(iAxis.getMin() != -1 || iAxis.getMax() == -1)
						break nextAxis;
					axis.setAutoMin(plotArea.getSeries().getMinimumIntValue(axis));
					if(!XAxis.alternateFlow)
						break nextAxis;
				}
				if(axis instanceof DateTimeYAxis) {
					DateTimeYAxis dtAxis = (DateTimeYAxis)axis;
					if(dtAxis.getMin() == null && dtAxis.getMax() == null) {
						axis.setAutoMinDateTime(plotArea.getSeries().getEarliestDate(axis));
						axis.setAutoMaxDateTime(plotArea.getSeries().getLatestDate(axis));
						if(!XAxis.alternateFlow)
							break nextAxis;
					}
					if(dtAxis.getMin() == null && dtAxis.getMax() != null) {
						axis.setAutoMinDateTime(plotArea.getSeries().getEarliestDate(axis));
						if(!XAxis.alternateFlow)
							break nextAxis;
					}
					if(dtAxis.getMin() == null || dtAxis.getMax() != null)
						break nextAxis;
					axis.setAutoMaxDateTime(plotArea.getSeries().getLatestDate(axis));
					if(!XAxis.alternateFlow)
						break nextAxis;
				}
				if(axis instanceof NumericYAxis) {
					NumericYAxis nAxis = (NumericYAxis)axis;
					if(nAxis.getMin() == Float.MIN_VALUE && nAxis.getMax() == Float.MIN_VALUE) {
						axis.setAutoMin(plotArea.getSeries().getMinimumValue(axis));
						axis.setAutoMax(plotArea.getSeries().getMaximumValue(axis));
						if(!XAxis.alternateFlow)
							break nextAxis;
					}
					if(nAxis.getMin() != Float.MIN_VALUE && nAxis.getMax() == Float.MIN_VALUE) {
						axis.setAutoMax(plotArea.getSeries().getMaximumValue(axis));
						if(!XAxis.alternateFlow)
							break nextAxis;
					}
					if(nAxis.getMin() != Float.MIN_VALUE || nAxis.getMax() == Float.MIN_VALUE)
						break nextAxis;
					axis.setAutoMin(plotArea.getSeries().getMinimumValue(axis));
					if(!XAxis.alternateFlow)
						break nextAxis;
				}
				if(axis instanceof PercentageYAxis) {
					PercentageYAxis pAxis = (PercentageYAxis)axis;
					if(pAxis.getMin() == Float.MIN_VALUE && pAxis.getMax() == Float.MIN_VALUE) {
						axis.setAutoMin(plotArea.getSeries().getMinimumStackedValue(axis));
						axis.setAutoMax(plotArea.getSeries().getMaximumStackedValue(axis));
					}
					if(pAxis.getMin() != Float.MIN_VALUE && pAxis.getMax() == Float.MIN_VALUE)
						axis.setAutoMax(plotArea.getSeries().getMaximumStackedValue(axis));
					if(pAxis.getMin() == Float.MIN_VALUE && pAxis.getMax() != Float.MIN_VALUE) 
						axis.setAutoMin(plotArea.getSeries().getMinimumStackedValue(axis));						
				}			
			}
			i++;
		}		
	}
	
	/**
	 * Gets the maximum width of the labels.
	 * 
	 * @return the maximum width of the labels
	 */
	public float getMaxLabelWidth() {
		YAxisLabelList labels;
		float maxWidth = 0;
		int i = 0;
		while(i < axes.size()) {
			labels = (YAxisLabelList) ((YAxis)axes.get(i)).getAxisLabels();
			float width = labels.getMaxWidth();
			if(maxWidth < width) 
				maxWidth = width;
			i++;
		}
		return maxWidth;
	}

	/**
	 * Gets the maximum height of the labels.
	 * 
	 * @return the maximum height of the labels
	 */
	public float getMaxLabelHeight() {
		YAxisLabelList labels;
		float maxHeight = 0;
		int i = 0;
		while(i < axes.size()) {
			labels = (YAxisLabelList) ((YAxis) axes.get(i)).getAxisLabels();
			float height = labels.getMaxHeight();
			if(maxHeight < height) 
				maxHeight = height;
			i++;
		}
		return maxHeight;
	}

	/**
	 * Gets the first default axis that is set, or else the first axis in the list.
	 * 
	 * @return a YAxis object, or null if the list is empty
	 */
	public YAxis getPrimaryAxis() {
		if(numericAxis != null)
			return numericAxis;
		if(indexedAxis != null)
			return indexedAxis;
		if(dateTimeAxis != null) 
			return dateTimeAxis;
		if(percentageAxis != null) 
			return percentageAxis;
		if(axes.size() != 0)
			return (YAxis)axes.get(0);
		return null;
	}

	/**
	 * Finds or creates a numeric axis.
	 *
	 * @return a NumericYAxis object
	 */
	public NumericYAxis findOrCreateNumericAxis() {
		YAxis axis = null;
		if(numericAxis != null)
			return numericAxis;
		int i = 0;
		while(i < axes.size()) {
			axis = (YAxis) axes.get(i);
			if(axis instanceof NumericYAxis) 
				return (NumericYAxis)axis;
			i++;
		}
		if(!(axis instanceof NumericYAxis)) {
			NumericYAxis nAxis = new NumericYAxis();
			add(nAxis);
			return nAxis;
		}
		return null;
	}

	/**
	 * Finds or creates an indexed axis.
	 *
	 * @return an IndexedYAxis object
	 */
	public IndexedYAxis findOrCreateIndexedAxis() {
		YAxis axis = null;
		if(indexedAxis != null)
			return indexedAxis;
		int i = 0;
		while(i < axes.size()) {
			axis = (YAxis) axes.get(i);
			if(axis instanceof IndexedYAxis) 
				return (IndexedYAxis)axis;
			i++;
		}
		if(!(axis instanceof IndexedYAxis)) {
			IndexedYAxis iAxis = new IndexedYAxis();
			add(iAxis);
			return iAxis;
		}
		return null;
	}

	/**
	 * Finds or creates a date and time axis.
	 *
	 * @return a DateTimeYAxis object
	 */
	public DateTimeYAxis findOrCreateDateTimeAxis() {
		YAxis axis = null;
		if(dateTimeAxis != null) 
			return dateTimeAxis;
		int i = 0;
		while(i < axes.size()) {
			axis = (YAxis) axes.get(i);
			if(axis instanceof DateTimeYAxis)
				return (DateTimeYAxis)axis;
			i++;
		}
		if(!(axis instanceof DateTimeYAxis)) {
			DateTimeYAxis dAxis = new DateTimeYAxis();
			add(dAxis);
			return dAxis;
		}
		return null;
	}

	/**
	 * Finds or creates a percentage axis.
	 *
	 * @return a PercentageYAxis object
	 */
	public PercentageYAxis findOrCreatePercentageAxis() {
		YAxis axis = null;
		if(percentageAxis != null) 
			return percentageAxis;
		int i = 0;
		while(i < axes.size()) {
			axis = (YAxis) axes.get(i);
			if(axis instanceof PercentageYAxis) 
				return (PercentageYAxis)axis;
			i++;
		}
		if(!(axis instanceof PercentageYAxis)) {
			PercentageYAxis pAxis = new PercentageYAxis();
			add(pAxis);
			return pAxis;
		}
		return null;
	}

	/**
	 * Sets the default date and time Y axis for a chart.
	 *
	 * @param axis a DateTimeYAxis object
	 */
	public void setDefaultDateTimeAxis(DateTimeYAxis axis) {
		dateTimeAxis = axis;
		add(dateTimeAxis);
	}

	/**
	 * Sets the default date and time Y axis for a chart.
	 *
	 * @param axis a DateTimeYAxis object
	 */
	public void setDefaultDateTimeYAxis(DateTimeYAxis axis) {
		dateTimeAxis= axis;
		add(dateTimeAxis);
	}

	/**
	 * Sets the default indexed Y axis for a chart.
	 *
	 * @param axis a IndexedYAxis object
	 */
	public void setDefaultIndexedAxis(IndexedYAxis axis) {
		indexedAxis = axis;
		add(indexedAxis);
	}

	/**
	 * Sets the default indexed Y axis for a chart.
	 *
	 * @param axis a IndexedYAxis object
	 */
	public void setDefaultIndexedYAxis(IndexedYAxis axis) {
		indexedAxis = axis;
		add(indexedAxis);
	}

	/**
	 * Sets the default numeric Y axis for a chart.
	 *
	 * @param axis a NumericYAxis object
	 */
	public void setDefaultNumericAxis(NumericYAxis axis) {
		numericAxis = axis;
		add(numericAxis);
	}

	/**
	 * Sets the default numeric Y axis for a chart.
	 *
	 * @param axis a NumericYAxis object
	 */
	public void setDefaultNumericYAxis(NumericYAxis axis) {
		numericAxis = axis;
		add(numericAxis);
	}

	/**
	 * Sets the default percentage Y axis for a chart.
	 *
	 * @param axis a PercentageYAxis object
	 */
	public void setDefaultPercentageAxis(PercentageYAxis axis) {
		percentageAxis = axis;
		add(percentageAxis);
	}

	/**
	 * Sets the default percentage Y axis for a chart.
	 *
	 * @param axis a PercentageYAxis object
	 */
	public void setDefaultPercentageYAxis(PercentageYAxis axis) {
		percentageAxis = axis;
		add(percentageAxis);
	}

	/**
	 * Gets the number of Y axis objects in the list.
	 *
	 * @return the number of YAxis objects
	 */
	public int size() {
		return axes.size();
	}
}
