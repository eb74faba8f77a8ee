package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The base of the two-dimensional barcodes: a position, a rotation angle and a colour.
 */
public abstract class Dim2Barcode extends BarCode {

   private float x;
   private float y;
   private float angle;
   private Color color = Grayscale.getBlack();

   /**
    * Constructor accepting the position of the barcode's top left corner.
    * @param x The horizontal position.
    * @param y The vertical position.
    */
   protected Dim2Barcode(float x, float y) {

      this.x = x;
      this.y = y;
   }

   /**
    * Draws the barcode.
    * @param writer The PageWriter.
    */
   public abstract void draw(PageWriter writer);

   /** @return float The horizontal position. */
   public float getX() {

      return x;
   }

   /** @return float The vertical position. */
   public float getY() {

      return y;
   }

   /** @return float The angle in degrees by which the barcode is rotated around its position. */
   public float getAngle() {

      return angle;
   }

   /** @param angle The angle in degrees by which the barcode is rotated around its position. */
   public void setAngle(float angle) {

      this.angle = angle;
   }

   /** @return Color The colour of the bars. */
   public Color getColor() {

      return color;
   }

   /** @param color The colour of the bars. */
   public void setColor(Color color) {

      this.color = color;
   }
}
