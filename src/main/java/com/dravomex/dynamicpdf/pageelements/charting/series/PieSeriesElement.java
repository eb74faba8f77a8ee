/*
 * Models one slice of a pie chart and renders it onto a PageWriter. The slice spans the absolute
 * value's share of the series total times 360 degrees, so 25 of 100 gives 90. computeLabelOffset
 * and computeOverflow measure how far the label or sampled rim points fall outside the series box,
 * and store the result for getLabelOffset and getLabelOverflow. Both of them, like drawSlice,
 * return the end angle, which the caller passes in as the next slice's start. drawSlice records
 * the center and mid angle that drawDataLabel reads, so drawDataLabel must follow drawSlice, and
 * setSeries must precede every one of these.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabelPosition;
import com.dravomex.dynamicpdf.text.TextLineList;

import java.text.DecimalFormat;
import java.util.Arrays;

public class PieSeriesElement extends SeriesElement
{
  /**
   * Owning series that supplies the total, radius, center offsets, bounding box, label position
   * and number formats; it stays null until setSeries, and every compute or draw method
   * dereferences it.
   */
  private PieSeries series;

  private Color borderColor;

  private float borderWidth;

  /**
   * Distance by which the slice center is pushed out along its mid angle; only values above zero
   * move it.
   */
  private float explodeLength;

  private float value;

  /**
   * Larger of the horizontal and vertical label overflow from the last computeLabelOffset call; it
   * keeps its old value, initially zero, when there is no label.
   */
  private float labelOffset;	

  /**
   * Largest rim-point overflow from the last computeOverflow call, never negative.
   */
  private float labelOverflow;

  /**
   * Center actually used by the last drawSlice, explosion included, so drawDataLabel places the
   * label beside the drawn slice.
   */
  private float centerX;

  private float centerY;

  /**
   * Mid angle of the last drawn slice, stored in radians.
   */
  private double midAngle;

  private ScalarDataLabel dataLabel;

  public PieSeriesElement(float value)
  {
    this.value = value;
  }

  /**
   * A label given here overrides the series label for this slice only.
   */
  public PieSeriesElement(float value, ScalarDataLabel dataLabel)
  {
    this.dataLabel = dataLabel;
    this.value = value;
  }

  public PieSeriesElement(float value, String name)
  {
    super.initName(name);

    this.value = value;
  }

  public PieSeriesElement(float value, String name, Color color)
  {
    // No legend is attached through this constructor.
    super(name, color, null);
    this.value = value;
  }

  public PieSeriesElement(float value, String name, Color color, Legend legend)
  {
    super(name, color, legend);
    this.value = value;
  }

  /**
   * Distance from the apex along the bisector at which a point lies p_r away from both straight
   * edges: p_r / sin(angle / 2), with the angle in degrees; p_r 2 and angle 60 give 2 / 0.5 = 4. A
   * zero angle gives infinity or NaN, so every comparison using it is false.
   */
  private double height(float p_r, float p_angle)
  {
    return p_r / Math.sin(((java.lang.Math.PI * p_angle) / 180d) / 2d);
  }

  /**
   * Works out the slice angle and the label anchor the same way drawSlice and drawDataLabel do,
   * then stores in labelOffset how far the label box would cross the series box; nothing is drawn.
   */
  float computeLabelOffset(float startAngle)
  {
    float pieCenterX = 0;
    float pieCenterY = 0;

    float angle = (Math.abs(value) / series.getElements().getTotal()) * 360;

    pieCenterX = series.getXOffset();
    pieCenterY = series.getYOffset();

    float radius = series.getRadius();

    double dx, dy;

    double m_radian = ((startAngle + (angle / 2)) * java.lang.Math.PI) / 180;

    float endAngle = startAngle + angle;

    // EXPLOSION
    if (explodeLength > 0)
    {
      pieCenterX = (float)(pieCenterX + (explodeLength) * java.lang.Math.cos(m_radian));
      pieCenterY = (float)(pieCenterY + (explodeLength) * java.lang.Math.sin(m_radian));
    }

    // Copies the series label into this element, so later calls use it even if the series label
    // changes.
    if (dataLabel == null && series.getDataLabel() != null)
    {
      dataLabel = series.getDataLabel();
    }
    if (this.dataLabel != null)
    {
      StringBuffer buffer = new StringBuffer();
      buffer.append(dataLabel.getPrefix());
      if (dataLabel.getShowValue())
      {
    	DecimalFormat df = new DecimalFormat(series.getValueFormat()); 
        buffer.append(df.format(this.value));
      }
      if (dataLabel.getShowPercentage())
      {
        if(dataLabel.getShowValue())
          buffer.append(dataLabel.getSeparator());
        // DecimalFormat multiplies by 100 itself when its pattern has a percent sign, so the raw
        // fraction is passed there; otherwise it is scaled here. For 25 of 100, pattern "0%"
        // formats 0.25 as 25%, while pattern "0.0" formats 25 as 25.0.
        if (series.getPercentageFormat().indexOf('%') != -1)
          buffer.append(" " + (new DecimalFormat(series.getPercentageFormat())).format(Math.abs(this.value) / series.getElements().getTotal()));
        else
          buffer.append(" " + (new DecimalFormat(series.getPercentageFormat())).format((Math.abs(this.value) / series.getElements().getTotal()) * 100));
      }
      if (dataLabel.getShowElement())
      {
        if(dataLabel.getShowValue()||dataLabel.getShowPercentage())
           buffer.append(dataLabel.getSeparator());
        buffer.append(" " + this.getName().trim());
      }
      buffer.append(dataLabel.getSuffix());
      this.dataLabel.setChart(this.series.getPlotArea().getChart()); 
      String labelText = buffer.toString().trim();
      float labelWidth = this.dataLabel.getFont().getTextWidth(labelText, this.dataLabel.getFontSize());
      float labelHeight = this.dataLabel.getFont().getTextLines(labelText.toCharArray(), labelWidth, java.lang.Float.MAX_VALUE, this.dataLabel.getFontSize()).getTextHeight();
      // Outside labels are anchored 3 units beyond the rim; inside labels sit at half the radius.
      if (series.getDataLabelPosition() == ScalarDataLabelPosition.OUTSIDE)
      {
        dx = pieCenterX + (radius + 3) * (java.lang.Math.cos(m_radian));
        dy = pieCenterY + (radius + 3) * (java.lang.Math.sin(m_radian));
      }
      else
      {
        dx = pieCenterX + (radius / 2) * (java.lang.Math.cos(m_radian));
        dy = pieCenterY + (radius / 2) * (java.lang.Math.sin(m_radian));
        // Inside labels are centered on the anchor, so only half the width can extend past it.
        labelWidth = labelWidth / 2;
      }

      double horizontalOverflow = 0;
      double verticalOverflow = 0;
      // Only the side the anchor lies on is checked: right-hand anchors against the box's right
      // edge, left-hand ones against its left edge. Anchor 190, width 30 and a box from 0 to 200
      // give an overflow of 20.
      if (dx >= pieCenterX)
      {
        if (dx + labelWidth > series.getX() + series.getWidth())
        {
          horizontalOverflow = (dx + labelWidth) - (series.getX() + series.getWidth());
        }
      }
      else
      {
        if (dx - labelWidth < series.getX())
        {
          horizontalOverflow = series.getX() - (dx - labelWidth);
        }
      }
      if (dy <= pieCenterY)
      {
        if (dy - labelHeight < series.getY())
        {
          verticalOverflow = series.getY() - (dy - labelHeight);
        }
      }
      else
      {
        // On this side the font size scaled by the sine of the mid angle is used as the label's
        // extent, not the measured label height.
        if ((dy + (this.dataLabel.getFontSize() * java.lang.Math.sin(m_radian))) > series.getY() + series.getHeight())
        {
          verticalOverflow = (dy + (this.dataLabel.getFontSize() * java.lang.Math.sin(m_radian))) - (series.getY() + series.getHeight());
        }
      }

      this.labelOffset = (float)Math.max(horizontalOverflow, verticalOverflow);
    }
    // The end angle is returned even when no label exists, so slices can still be chained.
    return endAngle;
  }

  /**
   * Draws the border and then the fill as separate paths and returns the end angle. The trim
   * angles below are the angular insets, in degrees, that keep the fill and the stroke's
   * centerline the border width, or half of it, away from each straight edge. Radius 100 and
   * border 2 give about 1.17 and 0.58 degrees.
   */
  float drawSlice(PageWriter pageWriter, float startAngle)
  {
    float pieCenterX = 0;
    float pieCenterY = 0;

    float angle = (Math.abs(value) / this.series.getElements().getTotal()) * 360;

    pieCenterX = this.series.getXOffset();
    pieCenterY = this.series.getYOffset();

    float radius = this.series.getRadius();

    // If the border width exceeds half the radius, the asin argument passes 1, the result is NaN
    // and every test on it fails, so only the full-radius border fill is drawn.
    double border_angle_degree = ((Math.asin(borderWidth / (radius - borderWidth))) * 180) / Math.PI;
    double m_border_angle_degree = ((Math.asin(borderWidth /2f / ((radius - borderWidth/2f)))) * 180) / Math.PI;

    double s_radian, e_radian;

    double m_radian = ((startAngle + (angle / 2)) * java.lang.Math.PI) / 180;

    // Stored before any branch runs, so drawDataLabel gets a mid angle even when nothing is
    // painted.
    this.midAngle = m_radian;

    this.centerX = pieCenterX;
    this.centerY = pieCenterY;

    double sx = pieCenterX;
    double sy = pieCenterY;

    double bx = sx;
    double cx = sx;
    double by = sy;
    double cy = sy;

    // EXPLOSION
    if (explodeLength > 0)
    {
      pieCenterX = (float)(pieCenterX + (explodeLength) * java.lang.Math.cos(m_radian));
      pieCenterY = (float)(pieCenterY + (explodeLength) * java.lang.Math.sin(m_radian));
      sx = pieCenterX;
      sy = pieCenterY;

      this.centerX = pieCenterX;
      this.centerY = pieCenterY;
      bx = sx;
      cx = sx;
      by = sy;
      cy = sy;
    }

    // The stroke path's apex moves out along the bisector so its centerline stays half a border
    // from both edges; border 2 and angle 60 move it by height(1, 60) = 2. Narrow slices, where
    // the trim would exceed half the slice or the shift a fifth of the radius, keep the apex at
    // the center.
    if ((m_border_angle_degree <= angle/2) && (height(borderWidth / 2.0f, angle) <= radius / 5))
    {
      bx = bx + (height(borderWidth / 2.0f, angle) * java.lang.Math.cos(m_radian));
      by = by + (height(borderWidth / 2.0f, angle) * java.lang.Math.sin(m_radian));
    }
    // The fill path's apex is moved by a full border width for the same reason.
    if (border_angle_degree <= angle/2)
    {
      cx = cx + (height(borderWidth, angle) * java.lang.Math.cos(m_radian));
      cy = cy + (height(borderWidth, angle) * java.lang.Math.sin(m_radian));
    }

    double temp;
    int count;
    float  innerRadius, degreeAngle;
    float endAngle = 0;

    pageWriter.setGraphicsMode();
    // Wide slices are split into pieces because a single Bezier curve per arc grows inaccurate
    // over large spans.
    if (angle > 90)
    {
		    	  
      // border stroke
      if ((borderWidth > 0) && (m_border_angle_degree <= angle/2) && (height(borderWidth/2.0f, angle) <= radius / 5))
      {
        pageWriter.setLineWidth(borderWidth);
        pageWriter.setColor(this.borderColor, Apply.STROKE);
        pageWriter.setLineStyle(LineStyle.getSolid());
        pageWriter.setLineCap(LineCap.BUTT);
        pageWriter.setLineJoin(LineJoin.MITER);
        pageWriter.setMiterLimit(2);

        // Computing the number of portions to be rendered
        count = (int)((angle - (2 * m_border_angle_degree)) / 90);
        // At least two pieces are needed here. Only piece 0 trims the start and only piece == count
        // trims the end, so with count 0 the end would stay untrimmed.
        if (count == 0)
        count = 1;
        //angle of each portions
        degreeAngle = angle / (count + 1);

        innerRadius = radius - (borderWidth / 2.0f);
        float arcStart = startAngle;
        for (int piece = 0; piece <= count; piece++)
        {
          temp = degreeAngle + arcStart;
          if (piece == 0)
          {
            s_radian = ((arcStart + m_border_angle_degree) * java.lang.Math.PI) / 180;
            e_radian = (temp * java.lang.Math.PI) / 180;
          }
          else if (piece == count)
          {
            s_radian = (arcStart * java.lang.Math.PI) / 180;
            e_radian = ((temp - m_border_angle_degree) * java.lang.Math.PI) / 180;
          }
          else
          {
            s_radian = (arcStart * java.lang.Math.PI) / 180;
            e_radian = (temp * java.lang.Math.PI) / 180;
          }
          drawArc(pageWriter, innerRadius, pieCenterX, pieCenterY, s_radian, e_radian, piece, bx, by);
          arcStart = (float)(temp);
          endAngle = arcStart;
        }
        // All pieces form one path, which is painted once after the last piece is appended.
        pageWriter.write_s_();
      }
      // border fill
      else if (borderWidth > 0)
      {
        // Unlike the other branches, there is no minimum here: angle 100 gives count 1, so 2
        // pieces of 50 degrees.
        count = (int)((angle) / 90);
        degreeAngle = angle / (count + 1);

        // Setting border color
        pageWriter.setColor(this.borderColor, Apply.FILL);

        float sliceStart = startAngle;
        for (int piece = 0; piece <= count; piece++)
        {
          temp = degreeAngle + startAngle;
          e_radian = (temp * java.lang.Math.PI) / 180;
          s_radian = ((startAngle) * java.lang.Math.PI) / 180;
          startAngle = (float)(temp);
          endAngle = startAngle;
          drawArc(pageWriter, radius, pieCenterX, pieCenterY, s_radian, e_radian, piece, bx, by);
        }
        pageWriter.write_f();
        // The loop advanced startAngle, so it is restored before the slice fill starts at the same
        // place.
        startAngle = sliceStart;
      }

      // slice fill
      if ((border_angle_degree <= angle/2) && (m_border_angle_degree <= angle/2))
      {
        // The piece count uses the fill's own trim angle, which is larger than the stroke's.
        count = (int)((angle - 2 * border_angle_degree) / 90);
        if (count == 0)
          count = 1;
        degreeAngle = angle / (count + 1);

        pageWriter.setColor(this.getColor(), Apply.FILL);

        for (int piece = 0; piece <= count; piece++)
        {
          temp = degreeAngle + startAngle;
          if (piece == 0)
          {
            s_radian = ((startAngle + border_angle_degree) * java.lang.Math.PI) / 180;
            e_radian = (temp * java.lang.Math.PI) / 180;
          }
          else if (piece == count)
          {
            s_radian = (startAngle * java.lang.Math.PI) / 180;
            e_radian = ((temp - border_angle_degree) * java.lang.Math.PI) / 180;
          }
          else
          {
            s_radian = (startAngle * java.lang.Math.PI) / 180;
            e_radian = (temp * java.lang.Math.PI) / 180;
          }

          // The fill radius is reduced by the border width, and the path starts at the fill apex
          // (cx, cy).
          drawArc(pageWriter, radius - borderWidth, pieCenterX, pieCenterY, s_radian, e_radian, piece, cx, cy);
          startAngle = (float)(temp);
          endAngle = startAngle;
        }
        pageWriter.write_f();
      }
    }
    else
    {
      // Slices of 90 degrees or less are drawn as single Bezier curves.
      float partAngle = startAngle + angle;
      endAngle = partAngle;
      if ((borderWidth > 0) && (m_border_angle_degree <= angle/2) && (height(borderWidth/2.0f, angle) <= radius / 5))
      {
        pageWriter.setLineWidth(borderWidth);
        pageWriter.setColor(this.borderColor, Apply.STROKE);
        pageWriter.setLineStyle(LineStyle.getSolid());
        pageWriter.setLineCap(LineCap.BUTT);
        pageWriter.setLineJoin(LineJoin.MITER);
        // A miter limit of 100 keeps the sharp apex of these narrow wedges mitered; wide slices
        // used 2, enough because their apex angle exceeds 90 degrees.
        pageWriter.setMiterLimit(100.0f);

        innerRadius = radius - (borderWidth / 2.0f);

        s_radian = ((startAngle + m_border_angle_degree) * java.lang.Math.PI) / 180;
        e_radian = ((partAngle - m_border_angle_degree) * java.lang.Math.PI) / 180;

        drawArc(pageWriter, innerRadius, pieCenterX, pieCenterY, s_radian, e_radian, 0, bx, by);
        pageWriter.write_s_();
      }
      else if (borderWidth > 0 && angle > 0)
      {
        pageWriter.setColor(this.borderColor, Apply.FILL);

        s_radian = ((startAngle) * java.lang.Math.PI) / 180;
        e_radian = ((partAngle) * java.lang.Math.PI) / 180;

        drawArc(pageWriter, radius, pieCenterX, pieCenterY, s_radian, e_radian, 0, bx, by);
        pageWriter.write_f();
      }

      // The same trimmed, inset fill as above, drawn as one curve; a zero-angle slice draws
      // nothing.
      if ((border_angle_degree <= angle/2) && (angle > 0) && (m_border_angle_degree <= angle/2))
      {
        pageWriter.setColor(this.getColor(), Apply.FILL);

        s_radian = ((startAngle + border_angle_degree) * java.lang.Math.PI) / 180;
        e_radian = ((partAngle - border_angle_degree) * (java.lang.Math.PI)) / 180;

        drawArc(pageWriter, radius - borderWidth, pieCenterX, pieCenterY, s_radian, e_radian, 0, cx, cy);
        pageWriter.write_f();
      }
    }
    
    return endAngle;
  }
  
  // Appends a cubic Bezier approximation of the arc; the first segment starts with a line from (bx, by).
  void drawArc(PageWriter pageWriter, float radius, float sx, float sy, double s_radian, double e_radian, int piece, double bx, double by)
  {
  	 
      double phi = e_radian - s_radian;
      // Standard control-point factor for a cubic approximation of a circular arc: phi of pi/2
      // gives 4/3 * tan(pi/8), about 0.552.
      double f = java.lang.Math.tan(phi / 4d) * (4d / 3d);
      double s = java.lang.Math.sin(s_radian);
      double es = java.lang.Math.sin(e_radian);
      double c = java.lang.Math.cos(s_radian);
      double ec = java.lang.Math.cos(e_radian);

      double x0, y0, x1, y1, x2, y2, x3, y3;

      x0 = sx + radius * c;
      y0 = sy + radius * s;
      x3 = sx + radius * ec;
      y3 = sy + radius * es;
      // Each control point lies on its endpoint's tangent, f times the radius away: forward from
      // the start, backward from the end.
      x1 = sx + radius * ( c - f * s);
      y1 = sy + radius * ( s + f * c);
      x2 = sx + radius * ( ec + f * es);
      y2 = sy + radius * ( es - f * ec);

      // Only the first piece opens the path, from the apex (bx, by) out to the arc. Later pieces
      // continue from the previous end, so they must be appended in order with piece starting at 0.
      if (piece == 0)
      {
        pageWriter.write_m_((float)(bx), (float)(by));
        pageWriter.write_l_((float)(x0), (float)(y0));
      }

      pageWriter.write_c((float)x1, (float)y1, (float)x2, (float)y2, (float)x3, (float)y3);

  }

  public PieSeries getSeries()
  {
    return series;
  }

  /**
   * Rebuilds the label text as computeLabelOffset does and draws it at the center and mid angle
   * saved by the last drawSlice; before any drawSlice these are zero.
   */
  void drawDataLabel(PageWriter p_pageWriter)
  {
    if (dataLabel == null && series.getDataLabel() != null)
    {
      dataLabel = series.getDataLabel();
    }
    if (dataLabel != null)
    {
      StringBuffer buffer = new StringBuffer();
      buffer.append(dataLabel.getPrefix());
      if (dataLabel.getShowValue())
      {
      	  DecimalFormat df = new DecimalFormat(series.getValueFormat()); 
          buffer.append(df.format(this.value));
      }
      if (dataLabel.getShowPercentage())
      {
        if(dataLabel.getShowValue())
          buffer.append(dataLabel.getSeparator());
        if (series.getPercentageFormat().indexOf('%') != -1)
          buffer.append(" " + (new DecimalFormat(series.getPercentageFormat())).format(Math.abs(this.value) / series.getElements().getTotal()));
        else
          buffer.append(" " + (new DecimalFormat(series.getPercentageFormat())).format(((Math.abs(this.value) / series.getElements().getTotal()) * 100)));
      }
      if (dataLabel.getShowElement())
      {
        if(dataLabel.getShowValue()||dataLabel.getShowPercentage())
           buffer.append(dataLabel.getSeparator());
        buffer.append(" " +this.getName().trim());
      }
      buffer.append(dataLabel.getSuffix());
      this.dataLabel.setChart(this.series.getPlotArea().getChart()); 
      String labelText = buffer.toString().trim();
      
      float labelWidth = this.dataLabel.getFont().getTextWidth(labelText, this.dataLabel.getFontSize());
      TextLineList textLines = this.dataLabel.getFont().getTextLines(labelText.toCharArray(), labelWidth, java.lang.Float.MAX_VALUE, this.dataLabel.getFontSize());
      float labelHeight = textLines.getTextHeight();

      double dx, dy;

      if (series.getDataLabelPosition() == ScalarDataLabelPosition.OUTSIDE)
      {
        dx = centerX + (series.getRadius() + 3f) * (java.lang.Math.cos(this.midAngle));
        dy = centerY + (series.getRadius() + 3f) * (java.lang.Math.sin(this.midAngle));
        // Left of the center, the label is shifted by its width so that its text ends at the
        // anchor rather than starting there.
        if (dx < centerX)
        {
          dx = dx - labelWidth;
        }
      }
      else
      {
        dx = centerX + (series.getRadius() / 2) * (java.lang.Math.cos(this.midAngle));
        dy = centerY + (series.getRadius() / 2) * (java.lang.Math.sin(this.midAngle));
        // Inside labels are centered horizontally on the anchor.
        dx = dx - (labelWidth / 2f);
      }

      // Anchors on the larger-y side are pushed further out by the label height scaled by the sine
      // of the mid angle; at pi/2, height 10 and radius 100, dy goes from center + 103 to center +
      // 113.
      if (dy > centerY)
      {
        dy = dy + (labelHeight * java.lang.Math.sin(this.midAngle));
      }
      else if (dy == centerY)
      {
        dy = dy + (labelHeight * java.lang.Math.sin(this.midAngle) / 2);
      }

      // The label is drawn one label height below the adjusted anchor, so in the example above it
      // is placed at center + 103.
      this.dataLabel.draw(p_pageWriter, (float)dx, (float)dy - labelHeight, labelText, textLines);
    }
  }

  void setSeries(PieSeries series)
  {
    // Must be called before any compute or draw method, since all of them read the series.
    this.series = series;
  }

  // package protected
  float getLabelOffset()
  {
    // Zero until computeLabelOffset has run with a label.
    return labelOffset;
  }

  /**
   * Finds how far the slice rim, shifted by any explosion, reaches outside the series box, using
   * four sampled points. On each axis only the side a point has crossed is measured; a point at x
   * 210 in a box from 0 to 200 gives 10.
   */
  float computeOverflow(float startAngle)
  {
    float pieCenterX = 0;
    float pieCenterY = 0;

    float angle = (Math.abs(value) / series.getElements().getTotal()) * 360;

    pieCenterX = series.getXOffset();
    pieCenterY = series.getYOffset();

    float radius = series.getRadius();
    double s_radian, e_radian;

    double m_radian = ((startAngle + (angle / 2)) * java.lang.Math.PI) / 180;

    // The returned end angle does not depend on the overflow checks below.
    float endAngle = startAngle + angle;
    double ax, ay, bx, by, cx, cy, sx, sy;

    s_radian = ((startAngle) * java.lang.Math.PI) / 180;
    e_radian = ((endAngle) * java.lang.Math.PI) / 180;

    // EXPLOSION
    if (explodeLength > 0)
    {
      pieCenterX = (float)(pieCenterX + (explodeLength) * java.lang.Math.cos(m_radian));
      pieCenterY = (float)(pieCenterY + (explodeLength) * java.lang.Math.sin(m_radian));
    }

    ax = pieCenterX + (radius * (java.lang.Math.cos(s_radian)));
    ay = pieCenterY + (radius * (java.lang.Math.sin(s_radian)));

    bx = pieCenterX + (radius * (java.lang.Math.cos(e_radian)));
    by = pieCenterY + (radius * (java.lang.Math.sin(e_radian)));

    s_radian = ((startAngle + (angle / 4)) * java.lang.Math.PI) / 180;
    // The sampled rim points are the start, the end, and a quarter and three quarters of the way
    // along.
    e_radian = ((startAngle + (0.75f * angle)) * (java.lang.Math.PI)) / 180;

    cx = pieCenterX + (radius * (java.lang.Math.cos(s_radian)));
    cy = pieCenterY + (radius * (java.lang.Math.sin(s_radian)));

    sx = pieCenterX + (radius * (java.lang.Math.cos(e_radian)));
    sy = pieCenterY + (radius * (java.lang.Math.sin(e_radian)));

    double horizontalOverflow1 = 0, verticalOverflow1 = 0;
    double horizontalOverflow2 = 0, verticalOverflow2 = 0;
    double horizontalOverflow3 = 0, verticalOverflow3 = 0;
    double horizontalOverflow4 = 0, verticalOverflow4 = 0;

    if (ax > series.getX() + series.getWidth())
    {
      horizontalOverflow1 = ax - (series.getX() + series.getWidth());
    }
    else if (ax < series.getX() )
    {
      horizontalOverflow1 = series.getX() - ax;
    }

    if (ay < series.getY() )
    {
      verticalOverflow1 = series.getY() - ay;
    }
    else if (ay > series.getY() + series.getHeight())
    {
      verticalOverflow1 = ay - (series.getY() + series.getHeight());
    }


     if (bx > series.getX() + series.getWidth())
    {
      horizontalOverflow2 = bx - (series.getX() + series.getWidth());
    }
    else if (bx < series.getX() )
    {
      horizontalOverflow2 =  series.getX() - bx;
    }

    if (by < series.getY() )
    {
      verticalOverflow2 = series.getY() - by;
    }
    else if (by > series.getY() + series.getHeight())
    {
      verticalOverflow2 = by - (series.getY() + series.getHeight());
    }


    if (cx > series.getX() + series.getWidth())
    {
      horizontalOverflow3 = cx - (series.getX() + series.getWidth());
    }
    else if (cx < series.getX() )
    {
      horizontalOverflow3 =  series.getX() - cx;
    }

    if (cy < series.getY() )
    {
      verticalOverflow3 = series.getY() - cy;
    }
    else if (cy > series.getY() + series.getHeight())
    {
      verticalOverflow3 = cy - (series.getY() + series.getHeight());
    }


      if (sx > series.getX() + series.getWidth())
    {
      horizontalOverflow4 = sx - (series.getX() + series.getWidth());
    }
    else if (sx < series.getX() )
    {
      horizontalOverflow4 = series.getX() -  sx;
    }

    if (sy < series.getY() )
    {
      verticalOverflow4 = series.getY() - sy;
    }
    else if (sy > series.getY() + series.getHeight())
    {
      verticalOverflow4 = sy - (series.getY() + series.getHeight());
    }


    // This local array shadows the value field; since all eight entries are zero or positive, the
    // last entry after sorting is the largest overflow.
    double[] value = {horizontalOverflow1,horizontalOverflow2,horizontalOverflow3,horizontalOverflow4,
                                    verticalOverflow1, verticalOverflow2,verticalOverflow3,verticalOverflow4};

    java.util.Arrays.sort(value);
    this.labelOverflow = (float) value[value.length-1];

    return endAngle;
  }

  float getLabelOverflow()
  {
    // Zero until computeOverflow has run.
    return labelOverflow;
  }

  public Color getBorderColor()
  {
    return this.borderColor;
  }

  public float getBorderWidth()
  {
    return this.borderWidth;
  }

  public ScalarDataLabel getDataLabel()
  {
    return this.dataLabel;
  }

  public float getExplodeLength()
  {
    return this.explodeLength;
  }

  public float getValue()
  {
    return this.value;
  }

  /**
   * Used only when the border width is above zero.
   */
  public void setBorderColor(Color p_borderColor)
  {
    this.borderColor = p_borderColor;
  }

  /**
   * Sets the trim angles and apex shifts in drawSlice; zero skips every border path and leaves the
   * fill untrimmed.
   */
  public void setBorderWidth(float p_borderWidth)
  {
    this.borderWidth = p_borderWidth;
  }

  /**
   * Null lets the series label be copied in on the next compute or draw call.
   */
  public void setDataLabel(ScalarDataLabel p_dataLabel)
  {
    this.dataLabel = p_dataLabel;
  }

  /**
   * Zero or negative leaves the slice at the pie center.
   */
  public void setExplodeLength(float p_explodeLength)
  {
    this.explodeLength = p_explodeLength;
  }

  /**
   * The slice angle uses the magnitude, so a negative value takes the same space as its positive,
   * but its label shows the sign.
   */
  public void setValue(float p_value)
  {
    this.value = p_value;
  }
}
