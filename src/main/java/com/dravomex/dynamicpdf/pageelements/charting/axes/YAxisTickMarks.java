/*
 * Draws the tick marks of a chart's Y axis and reports how far they reach sideways from the axis
 * line. drawAxisTicks is the entry point: applyDefaults fills unset style and interval values from
 * the axis, then the axis anchor picks the tick line's x (left edge, right edge or a floating
 * spot), and either drawTicks or drawMinorTicks strokes one short horizontal line per step. Each
 * of those two methods turns an AUTOMATIC position into LEFT or RIGHT and keeps it in the field,
 * so later calls to getPosition and getTickExtent see the resolved side.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.TickMarks;

/**
 * The YAxisTickMarks represents a collection of tick marks displayed at regular intervals on the 
 * Y axis.
 */
public class YAxisTickMarks extends TickMarks {
	/**
	 * Stays AUTOMATIC only until the first draw, which replaces it with LEFT or RIGHT from the
	 * axis anchor.
	 */
	private YAxisTickMarksPosition position = YAxisTickMarksPosition.AUTOMATIC;

	/**
	 * Creates a YAxisTickMarks object with default values.
	 * 
	 */
	public YAxisTickMarks() {

	}
	
	/**
	 * Creates a YAxisTickMarks object with the specified interval.
	 *
	 * @param interval the interval between tick marks
	 */
	public YAxisTickMarks(float interval) {
		super(interval);
	}

	/**
	 * The starting y is the plot area's y plus its height, moved back by originOffset whole
	 * interval lengths; each tick after it steps by lowering y.
	 */
	private float getYCoordinate(PlotArea plotArea, YAxis axis) {
		return (plotArea.getY() + plotArea.getHeight() - axis.getIntervalLength() * axis.getOriginOffset());
	}

	/**
	 * Draws every tick, major ones included, as one path that is stroked once at the end by
	 * write_S.
	 */
	private void drawTicks(PageWriter writer, YAxis axis, int scale, float startX, float startY) {
		float spacing;
		int majorSpan;
		int minorTicks = 0;
		float startXParam = startX, startYParam = startY;
		// Ticks per axis interval: a resolved interval of 10 with a tick interval of 5 gives count
		// 2, so ticks sit half an interval length apart and majorSpan is 1.
		float count = axis.getResolvedInterval() / getInterval();
		float minorSpacing = axis.getIntervalLength() / count;
		if (count > 1)
			majorSpan = (int) (count - 1);
		else
			majorSpan = 0;
		float xDelta = axis.getLineWidth() / 2;
		applyLineStyle(writer);
		// Anchor value 1 is the one drawAxisTicks places at the right edge, so its ticks face
		// right; values 0 and 2 face left. When XAxis.alternateFlow is set the right case also
		// runs the second test.
		resolvePosition: {
			if (position.getValue() == YAxisTickMarksPosition.AUTOMATIC_VALUE) {
				if (axis.getAnchorType().getValue() == 1) {
					position = YAxisTickMarksPosition.RIGHT;
					if(!XAxis.alternateFlow)
						break resolvePosition;
				}
				if (axis.getAnchorType().getValue() == 0 || axis.getAnchorType().getValue() == 2)
					position = YAxisTickMarksPosition.LEFT;
			}
		}
		switch (position.getValue()) {
		case YAxisTickMarksPosition.RIGHT_VALUE:
			// With scale 4 and count 2 this draws 4 * 2 - 1 = 7 ticks, at indices 0 to 6; each
			// starts half the axis line width on the plot side of the axis line and reaches length
			// past it.
			while(minorTicks < scale * count - majorSpan) {
				startX = startXParam - xDelta;
				startY = startYParam - minorTicks * minorSpacing;
				drawLine(writer, startX, startY, startXParam + length, startY);
				minorTicks++;
			}
			break;
		case YAxisTickMarksPosition.LEFT_VALUE:
			while(minorTicks < scale * count - majorSpan) {
				startX = startXParam + xDelta;
				startY = startYParam - minorTicks * minorSpacing;
				drawLine(writer, startX, startY, startXParam - length, startY);
				minorTicks++;
			}
			break;
		case YAxisTickMarksPosition.ACROSS_VALUE:
			while(minorTicks < scale * count - majorSpan) {
				startX = startXParam - (length / 2);
				startY = startYParam - minorTicks * minorSpacing;
				spacing = startXParam + (length / 2);
				drawLine(writer, startX, startY, spacing, startY);
				minorTicks++;
			}
			break;
		}
		writer.write_S();
	}
	
	/**
	 * Only values still unset are filled: a null style or color, or a width or interval of zero or
	 * less.
	 */
	private void applyDefaults(YAxis axis, AxisDirection space) {
		if (getLineStyle() == null)
			setLineStyle(axis.getLineStyle());
		if (getWidth() <= 0)
			setWidth(axis.getLineWidth());
		if (getColor() == null)
			setColor(axis.getLineColor());
		// Major ticks default to one per resolved axis interval and minor ticks to two, since
		// SECOND uses half of it.
		if (getInterval() <= 0 && space == AxisDirection.FIRST) {
			setInterval(axis.getResolvedInterval());
			if(!XAxis.alternateFlow)
				return;
		}
		if (getInterval() <= 0 && space == AxisDirection.SECOND) 
			setInterval(axis.getResolvedInterval() / 2);
	}
	
	/**
	 * Left-anchored axes take their offset in points from the plot area's left edge.
	 */
	private float getOffsetX(PlotArea plotArea, YAxis axis) {
		return plotArea.getX() + axis.getOffset();
	}

	private void drawMinorTicks(PageWriter writer, YAxis axis, int scale, float startX, float startY) {
		float startXParam, startYParam, spacing;
		int minTkInterval;
		int minorTicks = 0;
		startXParam = startX;
		startYParam = startY;
		float count = axis.getResolvedInterval() / getInterval();
		float minorSpacing = axis.getIntervalLength() / count;
		int offset = 0;
		if (count > 1)
			minTkInterval = (int) (count - 1);
		else
			minTkInterval = 0;
		float xDelta = axis.getLineWidth() / 2;
		float majorTickInterval = 0;
		// When major tick marks exist, index 0 is left to them: the loop starts at 1 and its bound
		// drops by one as well (unless XAxis.alternateFlow is set).
		if (axis.getMajorTickMarks() != null) {
			majorTickInterval = axis.getMajorTickMarks().getInterval();
			// the first position is left to the major tick marks
			if(!XAxis.alternateFlow) {
				minorTicks = 1;
				offset = 1;
			}
		}
		applyLineStyle(writer);
		resolvePosition: {
			if (position.getValue() == YAxisTickMarksPosition.AUTOMATIC_VALUE) {
				if (axis.getAnchorType().getValue() == 1) {
					position = YAxisTickMarksPosition.RIGHT;
					if(!XAxis.alternateFlow)
						break resolvePosition;
				}
				if (axis.getAnchorType().getValue() == 0 || axis.getAnchorType().getValue() == 2)
					position = YAxisTickMarksPosition.LEFT;
			}
		}
		switch (position.getValue()) {
		case YAxisTickMarksPosition.RIGHT_VALUE:
			while(minorTicks < scale * count - offset - minTkInterval) {
				// A minor tick is skipped when its distance from the start is a whole multiple of
				// the major interval: with a tick interval of 2 and a major interval of 10, index
				// 5 gives 10 % 10 == 0, so the major tick there is not drawn over.
				if (majorTickInterval != 0 && getInterval() * minorTicks % majorTickInterval != 0 || majorTickInterval == 0) {
					startX = startXParam - xDelta;
					startY = startYParam - minorTicks * minorSpacing;
					drawLine(writer, startX, startY, startXParam + length, startY);
				}
				minorTicks++;
			}
			break;
		case YAxisTickMarksPosition.LEFT_VALUE:
			while(minorTicks < scale * count - offset - minTkInterval) {
				if (majorTickInterval != 0 && getInterval() * minorTicks % majorTickInterval != 0 || majorTickInterval == 0) {
					startX = startXParam + xDelta;
					startY = startYParam - minorTicks * minorSpacing;
					drawLine(writer, startX, startY, startXParam - length, startY);
				}
				minorTicks++;
			}
			break;
		// Draws from the right end to the left end, giving the same line that drawTicks draws the
		// other way.
		case YAxisTickMarksPosition.ACROSS_VALUE:
			while(minorTicks < scale * count - offset - minTkInterval) {
				if (majorTickInterval != 0 && getInterval() * minorTicks % majorTickInterval != 0 || majorTickInterval == 0) {
					startX = startXParam + length / 2;
					startY = startYParam - minorTicks * minorSpacing;
					spacing = startXParam - length / 2;
					drawLine(writer, startX, startY, spacing, startY);
				}
				minorTicks++;
			}
			break;
		}
		writer.write_S();
	}

	private float getRightEdgeX(PlotArea plotArea, YAxis axis) {				
		return (plotArea.getX() + plotArea.getWidth() + axis.getOffset());
	}

	/**
	 * Here the offset is in primary X axis units, scaled by intervalLength / resolvedInterval: an
	 * offset of 20 with interval 10 and length 50 gives 100 points, plus the layout's interval
	 * offset and the X origin offset, both in interval lengths.
	 */
	private float computeFloatingX(PlotArea plotArea, YAxis axis) {
		return (plotArea.getX() + axis.getOffset() * (plotArea.getPrimaryXAxis().getIntervalLength() / plotArea.getPrimaryXAxis().getResolvedInterval()) + plotArea.getLayoutInfo().getIntervalOffset() * plotArea.getPrimaryXAxis().getIntervalLength() + plotArea.getPrimaryXAxis().getOriginOffset()
				* plotArea.getPrimaryXAxis().getIntervalLength());
	}

	/**
	 * Returns how far the ticks reach beyond the axis on the side away from its anchor: the full
	 * length when they face outward, half for ACROSS, and 0 when they face inward or are still
	 * AUTOMATIC.
	 */
	float getTickExtent(YAxisAnchorType anchorType) {
		float tickExtent = 0;
		if (anchorType == YAxisAnchorType.LEFT) {
			switch (position.getValue()) {
			case YAxisTickMarksPosition.AUTOMATIC_VALUE:
				// With XAxis.alternateFlow set, every case falls through to the ACROSS branch, so
				// the result becomes length / 2.
				if(!XAxis.alternateFlow)
					break;
			case YAxisTickMarksPosition.RIGHT_VALUE:
				tickExtent = 0;
				if(!XAxis.alternateFlow)
					break;
			case YAxisTickMarksPosition.LEFT_VALUE:
				tickExtent = length;
				if(!XAxis.alternateFlow)
					break;
			case YAxisTickMarksPosition.ACROSS_VALUE:
				tickExtent = length / 2;
				break;
			}
		}
		if (anchorType == YAxisAnchorType.RIGHT || anchorType == YAxisAnchorType.FLOATING) {
			switch (position.getValue()) {
			case YAxisTickMarksPosition.AUTOMATIC_VALUE:
				if(!XAxis.alternateFlow)
					break;
			case YAxisTickMarksPosition.LEFT_VALUE:
				tickExtent = 0;
				if(!XAxis.alternateFlow)
					break;
			case YAxisTickMarksPosition.RIGHT_VALUE:
				tickExtent = length;
				if(!XAxis.alternateFlow)
					break;
			case YAxisTickMarksPosition.ACROSS_VALUE:
				tickExtent = length / 2;
				break;
			}
		}
		return tickExtent;
	}

	/**
	 * FIRST draws major ticks and SECOND minor ticks at the x that the anchor selects. With
	 * XAxis.alternateFlow set, FIRST also falls into the minor-tick call, and each anchor case
	 * falls into the ones after it.
	 */
	void drawAxisTicks(PageWriter writer, PlotArea plotArea, YAxis axis, int scale, AxisDirection space) {
		applyDefaults(axis, space);
			switch (axis.getAnchorType().getValue()) {
			case 0:
				switch (space.getValue()) {
				case AxisDirection.FIRST_VALUE:
					drawTicks(writer, axis, scale, getOffsetX(plotArea, axis), getYCoordinate(plotArea, axis));
					if(!XAxis.alternateFlow)
						break;
				case AxisDirection.SECOND_VALUE:
					drawMinorTicks(writer, axis, scale, getOffsetX(plotArea, axis), getYCoordinate(plotArea, axis));
				}
				if(!XAxis.alternateFlow)
					break;
			case 1:
				switch (space.getValue()) {
				case AxisDirection.FIRST_VALUE:
					drawTicks(writer, axis, scale, getRightEdgeX(plotArea, axis), getYCoordinate(plotArea, axis));
					if(!XAxis.alternateFlow)
						break;
				case AxisDirection.SECOND_VALUE:
					drawMinorTicks(writer, axis, scale, getRightEdgeX(plotArea, axis), getYCoordinate(plotArea, axis));
				}
				if(!XAxis.alternateFlow)
					break;
			case 2:
				switch (space.getValue()) {
				case AxisDirection.FIRST_VALUE:
					drawTicks(writer, axis, scale, computeFloatingX(plotArea, axis), getYCoordinate(plotArea, axis));
					if(!XAxis.alternateFlow)
						break;
				case AxisDirection.SECOND_VALUE:
					drawMinorTicks(writer, axis, scale, computeFloatingX(plotArea, axis), getYCoordinate(plotArea, axis));
				}
			}
	}

	/**
	 * Gets the position along the Y axis to place the tick marks.
	 *
	 * @return a YAxisTickMarksPosition value
	 */
	public YAxisTickMarksPosition getPosition() {
		return position;
	}

	/**
	 * Sets the position along the Y axis to place the tick marks.
	 *
	 * @param position a Position value
	 */
	public void setPosition(YAxisTickMarksPosition position) {
		this.position = position;
	}
}
