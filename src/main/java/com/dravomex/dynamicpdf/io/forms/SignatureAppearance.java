/*
 * Builds the PDF appearance stream for a signature field: it chooses a panel layout, paints
 * background and border, then draws the images of the full, left and right panels, then their
 * text. The two layouts split the field into halves, either side by side or stacked.
 * drawBackgroundAndBorder saves the graphics state and clips to the inner box, and drawSignature
 * restores it only after both panel passes, so those three calls must keep their order. Each
 * panel's text uses its own font size when positive, or a size searched by fitTextLines.
 */
package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.Certificate;
import com.dravomex.dynamicpdf.FloatRef;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.WriterInfo;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;
import com.dravomex.dynamicpdf.pageelements.forms.SignatureFormField;
import com.dravomex.dynamicpdf.pageelements.forms.SignaturePanel;
import com.dravomex.dynamicpdf.pageelements.forms.SignaturePanelLayout;
import com.dravomex.dynamicpdf.text.FormFont;
import com.dravomex.dynamicpdf.text.TextLineList;

public class SignatureAppearance extends FormFieldAppearance {

   /**
    * Wrapper around the Signature; every panel, font and layout setting is read through it.
    */
   private SignatureFormField signatureField = null;
   /**
    * Passed to each panel's getText so the text can be built from certificate details; it may be
    * null as far as this class checks.
    */
   private Certificate certificate = null;

   public SignatureAppearance(
      SignatureFormField aField,
      float width,
      float height,
      Certificate aCertificate,
      DocumentWriter aDocWriter,
      WriterInfo info)
   {
      // The base class gets the Signature, not the wrapper, so this.formfield is the Signature and
      // drawContents can cast it back.
      super(aField.getSignature(), width, height, aDocWriter, info);

      this.signatureField = aField;
      this.certificate = aCertificate;
   }

   public void drawContents()
   {
      // The cast holds because the constructor passed aField.getSignature() to the base class.
      drawSignature((Signature) this.formfield);
   }

   /*
    * Searches for the font size at which the text just fits: first in steps
    * of 5, then in steps of 1.
    */
   private TextLineList fitTextLines(char[] aValue, FormFont aFont, float aDrawableWidth, float aDrawableHeight)
   {
      // Worked case where sizes up to 13 fit: 1, 6 and 11 fit and 16 overflows, so the size drops
      // to 11 with step 1; 11, 12 and 13 fit, 14 overflows, and the lines are laid out again at
      // 13. When nothing ever overflows, the loop ends at 1601 and returns the layout made at
      // 1596, the last size tried below the cap.
      TextLineList textLines = null;
      int fontSize = 1;
      boolean fontSizeFound = false;
      int incr = 5;

      while (!fontSizeFound && fontSize < 1600)
      {
         textLines = aFont.getTextLines(aValue, aDrawableWidth, aDrawableHeight, fontSize);

         if (!textLines.hasOverflow())
         {
            fontSize += incr;
         }
         else
         {
            if (incr == 1)
            {
               fontSizeFound = true;

               fontSize -= 1;
               // Lays the text out again because textLines still holds the overflowing layout from
               // one step too large.
               textLines = aFont.getTextLines(aValue, aDrawableWidth, aDrawableHeight, fontSize);
            }
            else
            {
               fontSize -= incr;

               incr = 1;

               if (flag != 0)
               {
                  fontSize += incr;
               }
            }
         }
      }

      return textLines;
   }

   /**
    * Each ratio is the target size over the image's scaled size; the smaller ratio is the one that
    * fits both axes. Box 200x100 with an unscaled 400x100 image gives width ratio 0.5 and height
    * ratio 1.0, so both scales become 0.5 and the image is drawn 200x50. Results go out through
    * the FloatRef holders.
    */
   private void computeImageScale(float aWidth, float aHeight, FloatRef aScaleX, FloatRef aScaleY, ImageData aImage)
   {
      float widthRatio = aWidth / aImage.getScaleX() / aImage.getWidth();
      float heightRatio = aHeight / aImage.getScaleY() / aImage.getHeight();

      // A larger width ratio means height is the limit, so the height ratio scales both axes.
      if (widthRatio > heightRatio)
      {
         aScaleX.value = aImage.getScaleX() * heightRatio;
         aScaleY.value = aImage.getScaleY() * heightRatio;

         if (flag == 0)
         {
            return;
         }
      }

      aScaleX.value = aImage.getScaleX() * widthRatio;
      aScaleY.value = aImage.getScaleY() * widthRatio;
   }

   private void drawSignature(Signature aSignature)
   {
      SignaturePanelLayout panelLayout = null;

      // AUTO picks by shape: 200x50 goes side by side, 50x200 goes stacked, and a square goes side
      // by side.
      if (this.signatureField.getSignature().getPanelLayout() == SignaturePanelLayout.AUTO)
      {
         float ffWidth = this.formfield.getWidth();
         float ffHeight = this.formfield.getHeight();

         if (ffWidth >= ffHeight)
         {
            panelLayout = SignaturePanelLayout.LEFTANDRIGHT;
         }
         else
         {
            panelLayout = SignaturePanelLayout.TOPANDBOTTOM;
         }
      }
      else
      {
         panelLayout = this.signatureField.getSignature().getPanelLayout();
      }

      // Opens the clipped graphics state that the write_Q below closes.
      drawBackgroundAndBorder();

      // Images are drawn before text so that text paints over them.
      drawPanelImages(panelLayout);

      drawPanelText(panelLayout);

      // Ends the inner-box clip that drawBackgroundAndBorder set.
      write_Q();
   }

   private void drawPanelImages(SignaturePanelLayout aPanelLayout)
   {
      float h = this.height;
      float w = 0;

      FloatRef sx = new FloatRef(w);
      FloatRef sy = new FloatRef(h);

      // The full panel uses the whole field as its box; a panel without image data is skipped.
      if (this.signatureField.getSignature().getFullPanel().getImageData() != null)
      {
         SignaturePanel p = this.signatureField.getSignature().getFullPanel();

         float pdfHeight = this.formfield.getHeight();

         float pdfWidth = this.formfield.getWidth();

         // With fitting on but proportion off, the size stays the box size and the image is
         // stretched to fill it; with fitting off the image's own size is used.
         if (p.getFitImage())
         {
            if (p.getKeepImageProportional())
            {
               computeImageScale(pdfWidth, pdfHeight, sx, sy, p.getImageData());

               pdfHeight = (p.getImageData()).getHeight() * sx.value;
               pdfWidth = (p.getImageData()).getWidth() * sy.value;

               if (flag != 0)
               {
                  pdfHeight = p.getImageData().getHeight();
                  pdfWidth = p.getImageData().getWidth();
               }
            }
         }
         else
         {
            pdfHeight = p.getImageData().getHeight();
            pdfWidth = p.getImageData().getWidth();
         }

         // Centres the image in the field: a 200-wide field and a 120-wide image give an offset of
         // 40 on each side; ty does the same downward from the top edge.
         float tx = getDimensions().getPdfX(0) + ((this.formfield.getWidth() - pdfWidth) / 2);
         float ty = getDimensions().getPdfY(this.height) - pdfHeight - ((this.formfield.getHeight() - pdfHeight) / 2);

         p.getImageData().draw(this, tx, ty, pdfWidth, pdfHeight);
      }

      if (this.signatureField.getSignature().getLeftPanel().getImageData() != null)
      {
         /*
          * Determine the bounding box for the image
          */
         float pdfHeight = 0;
         float pdfWidth = 0;

         // The left panel's box is the left half when side by side, otherwise the top half.
         if (aPanelLayout == SignaturePanelLayout.LEFTANDRIGHT)
         {
            pdfHeight = this.formfield.getHeight();
            pdfWidth = this.formfield.getWidth() / 2;
         }
         else
         {
            pdfHeight = this.formfield.getHeight() / 2;
            pdfWidth = this.formfield.getWidth();
         }

         float boxHeight = pdfHeight;
         float boxWidth = pdfWidth;

         SignaturePanel p = this.signatureField.getSignature().getLeftPanel();

         if (p.getFitImage())
         {
            if (p.getKeepImageProportional())
            {
               computeImageScale(pdfWidth, pdfHeight, sx, sy, p.getImageData());

               pdfHeight = (p.getImageData()).getHeight() * sx.value;
               pdfWidth = (p.getImageData()).getWidth() * sy.value;

               if (flag != 0)
               {
                  pdfHeight = p.getImageData().getHeight();
                  pdfWidth = p.getImageData().getWidth();
               }
            }
         }
         else
         {
            pdfHeight = p.getImageData().getHeight();
            pdfWidth = p.getImageData().getWidth();
         }

         // Centred within the left panel's box, not within the whole field.
         float tx = getDimensions().getPdfX(0) + ((boxWidth - pdfWidth) / 2);
         float ty = getDimensions().getPdfY(this.height) - pdfHeight - ((boxHeight - pdfHeight) / 2);

         p.getImageData().draw(this, tx, ty, pdfWidth, pdfHeight);
      }

      if (this.signatureField.getSignature().getRightPanel().getImageData() != null)
      {
         /*
          * Determine the bounding box for the image
          */
         float pdfHeight = 0;
         float pdfWidth = 0;

         // The right panel's box has the same size as the left one; only its placement differs.
         if (aPanelLayout == SignaturePanelLayout.LEFTANDRIGHT)
         {
            pdfHeight = this.formfield.getHeight();
            pdfWidth = this.formfield.getWidth() / 2;
         }
         else
         {
            pdfHeight = this.formfield.getHeight() / 2;
            pdfWidth = this.formfield.getWidth();
         }

         float boxHeight = pdfHeight;
         float boxWidth = pdfWidth;

         SignaturePanel p = this.signatureField.getSignature().getRightPanel();

         if (p.getFitImage())
         {
            if (p.getKeepImageProportional())
            {
               computeImageScale(pdfWidth, pdfHeight, sx, sy, p.getImageData());

               pdfHeight = (p.getImageData()).getHeight() * sx.value;
               pdfWidth = (p.getImageData()).getWidth() * sy.value;

               if (flag != 0)
               {
                  pdfHeight = p.getImageData().getHeight();
                  pdfWidth = p.getImageData().getWidth();
               }
            }
         }
         else
         {
            pdfHeight = p.getImageData().getHeight();
            pdfWidth = p.getImageData().getWidth();
         }

         float tx = 0;
         float ty = 0;

         // Side by side, the right image is shifted horizontally by half the field width. Top and
         // bottom, it is centred in the lower box.
         if (aPanelLayout == SignaturePanelLayout.LEFTANDRIGHT)
         {
            // The two offsets add to three quarters of the width minus half the image: width 200
            // and image 60 give 50 + 70 = 120, putting the image's centre at 150, the middle of
            // the right half.
            tx = getDimensions().getPdfX(boxWidth / 2) + ((this.formfield.getWidth() - pdfWidth) / 2);
            ty = getDimensions().getPdfY(this.height) - pdfHeight - ((boxHeight - pdfHeight) / 2);

            if (flag != 0)
            {
               tx = getDimensions().getPdfX(0) + ((boxWidth - pdfWidth) / 2);
               ty =
                  getDimensions().getPdfY((this.height - boxHeight) / 2) - pdfHeight
                     - ((this.formfield.getHeight() - pdfHeight) / 2);
            }
         }
         else
         {
            tx = getDimensions().getPdfX(0) + ((boxWidth - pdfWidth) / 2);
            ty =
               getDimensions().getPdfY((this.height + boxHeight) / 2) - pdfHeight
                  - ((this.formfield.getHeight() - pdfHeight) / 2);
         }

         p.getImageData().draw(this, tx, ty, pdfWidth, pdfHeight);
      }
   }

   private void drawPanelText(SignaturePanelLayout aPanelLayout)
   {
      FormFont font = this.signatureField.getSignature().getFont();

      // The font must be registered as a resource before any text operator refers to it.
      setTextUsed(true);

      addFontResource(font);

      // Text mode stays open across all three panels and is closed by the single write_ET at the
      // end.
      setTextMode();

      char[] textValue =
         this.signatureField.getSignature().getFullPanel().getText(
            this.certificate,
            this.signatureField.getSignature());

      // A panel whose text is empty draws nothing.
      if (textValue.length > 0)
      {
         // Text starts at the top edge and spans the whole field.
         float startY = this.height;
         float drawableWidth = this.formfield.getWidth();
         float drawableHeight = this.formfield.getHeight();

         TextLineList textLines = null;

         // A positive panel font size is used as given, even if the text then overflows; zero or
         // less asks fitTextLines for the largest fitting size.
         if (this.signatureField.getSignature().getFullPanel().getFontSize() > 0)
         {
            textLines =
               font.getTextLines(
                  textValue,
                  drawableWidth,
                  drawableHeight,
                  this.signatureField.getSignature().getFullPanel().getFontSize());
         }
         else
         {
            textLines = fitTextLines(textValue, font, drawableWidth, drawableHeight);
         }

         textLines.draw(
            this,
            0,
            startY,
            this.signatureField.getSignature().getFullPanel().getTextAlign(),
            this.signatureField.getSignature().getFullPanel().getTextColor(),
            false,
            this.signatureField.getSignature().getFullPanel().getTextRightToLeft());
      }

      textValue =
         this.signatureField.getSignature().getLeftPanel().getText(this.certificate, this.signatureField.getSignature());

      if (textValue.length > 0)
      {
         float startY = this.height;
         float drawableWidth = 0;
         float drawableHeight = 0;

         // Same half-box sizes as the left image: full height and half width side by side,
         // otherwise half height and full width.
         if (aPanelLayout == SignaturePanelLayout.LEFTANDRIGHT)
         {
            drawableHeight = this.formfield.getHeight();
         }
         else
         {
            drawableHeight = this.formfield.getHeight() / 2;
         }

         if (aPanelLayout == SignaturePanelLayout.LEFTANDRIGHT)
         {
            drawableWidth = this.formfield.getWidth() / 2;
         }
         else
         {
            drawableWidth = this.formfield.getWidth();
         }

         TextLineList textLines = null;

         if (this.signatureField.getSignature().getLeftPanel().getFontSize() > 0)
         {
            textLines =
               font.getTextLines(
                  textValue,
                  drawableWidth,
                  drawableHeight,
                  this.signatureField.getSignature().getLeftPanel().getFontSize());

            if (flag != 0)
            {
               textLines = fitTextLines(textValue, font, drawableWidth, drawableHeight);
            }
         }
         else
         {
            textLines = fitTextLines(textValue, font, drawableWidth, drawableHeight);
         }

         textLines.draw(
            this,
            0,
            startY,
            this.signatureField.getSignature().getLeftPanel().getTextAlign(),
            this.signatureField.getSignature().getLeftPanel().getTextColor(),
            false,
            this.signatureField.getSignature().getLeftPanel().getTextRightToLeft());
      }

      textValue =
         this.signatureField.getSignature().getRightPanel().getText(this.certificate, this.signatureField.getSignature());

      if (textValue.length > 0)
      {
         // Side by side the right text starts at half the field width; stacked it starts at x 0.
         float startX = 0;

         if (aPanelLayout == SignaturePanelLayout.LEFTANDRIGHT)
         {
            startX = this.formfield.getWidth() / 2;
         }

         float startY = 0;

         // Stacked, startY becomes half the field height plus the appearance height, e.g. 50 +
         // this.height for a field 100 high; side by side it is just this.height.
         if (aPanelLayout != SignaturePanelLayout.LEFTANDRIGHT)
         {
            startY = this.formfield.getHeight() / 2;
         }

         startY += this.height;

         float drawableWidth = 0;
         float drawableHeight = 0;

         if (aPanelLayout == SignaturePanelLayout.LEFTANDRIGHT)
         {
            drawableHeight = this.formfield.getHeight();
         }
         else
         {
            drawableHeight = this.formfield.getHeight() / 2;
         }

         if (aPanelLayout == SignaturePanelLayout.LEFTANDRIGHT)
         {
            drawableWidth = this.formfield.getWidth() / 2;
         }
         else
         {
            drawableWidth = this.formfield.getWidth();
         }

         TextLineList textLines = null;

         if (this.signatureField.getSignature().getRightPanel().getFontSize() > 0)
         {
            textLines =
               font.getTextLines(
                  textValue,
                  drawableWidth,
                  drawableHeight,
                  this.signatureField.getSignature().getRightPanel().getFontSize());

            if (flag != 0)
            {
               textLines = fitTextLines(textValue, font, drawableWidth, drawableHeight);
            }
         }
         else
         {
            textLines = fitTextLines(textValue, font, drawableWidth, drawableHeight);
         }

         textLines.draw(
            this,
            startX,
            startY,
            this.signatureField.getSignature().getRightPanel().getTextAlign(),
            this.signatureField.getSignature().getRightPanel().getTextColor(),
            false,
            this.signatureField.getSignature().getRightPanel().getTextRightToLeft());
      }

      write_ET();
   }

   private void drawBackgroundAndBorder()
   {
      float width = this.formfield.getWidth();
      float height = this.formfield.getHeight();

      // The fill rectangle has its origin at y = this.height, matching the coordinates that the
      // panels use.
      if (this.formfield.getBackgroundColor() != null)
      {
         this.formfield.getBackgroundColor().drawFill(this);
         write_re(0, this.height, width, height);
         write_f();
      }

      if (this.formfield.getBorderColor() != null)
      {
         this.formfield.getBorderColor().drawStroke(this);
      }

      if (this.formfield.getBorderStyle() != null)
      {
         drawBorderStyle(this.formfield.getBorderStyle());

         // For type 'U' only the path already built by drawBorderStyle is stroked; other types get
         // a stroked rectangle.
         if (this.formfield.getBorderStyle().getType() == 'U')
         {
            write_s_();

            if (flag != 0)
            {
               write_re(0.5f, this.height + 0.5f, width - 1, height - 1);
               write_s_();
            }
         }
         else
         {
            // Inset by half a unit and shrunk by one, so a one-unit stroke falls just inside the
            // field's edges.
            write_re(0.5f, this.height + 0.5f, width - 1, height - 1);
            write_s_();
         }
      }

      /*
       * Clip to the inner box; drawSignature restores the state after the panels
       */
      write_q_();
      // Inset by one unit per side so the panels cannot paint over the border; write_n ends the
      // path without painting it, leaving only the clip.
      write_re(1, this.height + 1, width - 2, height - 2);
      write_W();
      write_n();
   }

}
