/*
 * Writes a text field's appearance stream: background, border, comb divider lines for a comb field
 * with a solid or dashed border, then the default value when there is one. drawText clips to the
 * box inset by one unit inside a marked-content block, then draws the value as a password, comb,
 * single-line or multiline layout, in that order of precedence, with textDrawn stopping the later
 * cases.
 */
package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.WriterInfo;
import com.dravomex.dynamicpdf.pageelements.forms.TextFormField;
import com.dravomex.dynamicpdf.text.FormFont;
import com.dravomex.dynamicpdf.text.TextLineList;

public class TextFieldAppearance extends FormFieldAppearance
{

   private TextFormField textField = null;

   public TextFieldAppearance(TextFormField elmTextField, float width, float height,
      DocumentWriter docWriter, WriterInfo info)
   {
      super(elmTextField.getTextField(), width, height, docWriter, info);

      // Kept alongside formfield because flags, maximum length and the default value are read from
      // the wrapper.
      this.textField = elmTextField;
   }

   public void drawContents()
   {
      /*
       * Fill the field's background if
       * it has a background color
       */
      if (formfield.getBackgroundColor() != null)
      {
         formfield.getBackgroundColor().drawFill(this);
         write_re(0, 0, width, height);
         write_f();
      }

      if (formfield.getBorderColor() != null)
      {
         formfield.getBorderColor().drawStroke(this);
      }

      /*
       * Add border around the field if it has one
       */
      if (formfield.getBorderStyle() != null)
      {
         drawBorderStyle(formfield.getBorderStyle());

         if (formfield.getBorderStyle().getType() == 'U')
         {
            write_s_();

            if (flag != 0)
            {
               write_re(0.5f, 0.5f, width - 1, height - 1);
               write_s_();
            }
         }
         else
         {   
            write_re(0.5f, 0.5f, width - 1, height - 1);
            write_s_();
         }

         // a comb field with a solid or dashed border
         if ((textField.getFlags().getValue() & FormFieldFlags.COMB.getValue()) == FormFieldFlags.COMB.getValue())
         {
            if (formfield.getBorderStyle().getType() == 'S'
               || formfield.getBorderStyle().getType() == 'D')
            {
               if (formfield.getBorderStyle().getType() == 'D')
               {
                  // Sets the dash pattern before the divider lines so that they match the dashed
                  // border.
                  write_d(3, 0);
               }

               drawCombBoxLines();
            }
         }
      }

      /*
       * Write the default value if it has one
       */
      if (textField.getDefaultValue() != null)
      {
         drawText();
      }
   }

   private void drawCombBoxLines()
   {
      float cellWidth = getCellWidth();

      // Draws one line fewer than the maximum length: width 100 with maximum 5 gives cells of 20
      // and lines at x 20, 40, 60 and 80, each from y 1 to the top.
      int i = 0, maxi = textField.getMaximumLength() - 1;

      float yVal = height;
      float x1 = cellWidth;
      float x2 = cellWidth;

      for (i = 0; i < maxi; i++)
      {
         write_m_(x1, 1f);
         write_l_(x2, yVal);

         x1 += cellWidth;
         x2 += cellWidth;
      }

      write_s_();
   }

   private float getCellWidth()
   {
      // A maximum length of zero gives a float infinity, not an exception.
      return width / textField.getMaximumLength();
   }

   private void drawText()
   {
      FormFont font = textField.getTextField().getFont();

      float fontSize = textField.getTextField().getFontSize();

      DeviceColor textColor = formfield.getTextColor();

      // w and h are the inner area left after subtracting the border width on each side.
      float w = width - (getBorderWidth() * 2);
      float h = height - (getBorderWidth() * 2);

      float tx = getBorderWidth() + 1;
      float ty = height - getBorderWidth() - 1;

      setTextUsed(true);
      addFontResource(font);

      this.write_BMC();
      write_q_();
      write_re(1.0f, 1.0f, width - 2, height - 2);
      write_W();
      write_n();

      // toCharArray returns a new array, so masking it with '*' leaves the stored default value
      // unchanged.
      char[] text = textField.getDefaultValue().toCharArray();

      int fieldFlags = textField.getFlags().getValue();

      boolean textDrawn = false;

      // password field
      if ((fieldFlags & FormFieldFlags.PASSWORD.getValue()) == FormFieldFlags.PASSWORD.getValue())
      {
         for (int i = 0, maxi = text.length; i < maxi; i++)
         {
            text[i] = '*';
         }

         // Halves the top offset and adds the font descender to place the single line near the
         // vertical middle.
         ty = (ty / 2) + font.getDescender(fontSize);

         write_BT();
         setFont(font, fontSize);
         setColor(textColor, Apply.FILL);
         write_Td_(tx, ty);
         write_Tj_(text, false);
         write_ET();

         textDrawn = flag == 0;
      }

      // comb field
      if (!textDrawn && (fieldFlags & FormFieldFlags.COMB.getValue()) == FormFieldFlags.COMB.getValue())
      {
         int i = 0;

         ty = (ty / 2) + font.getDescender(fontSize) - getBorderWidth();

         write_BT();
         setFont(font, fontSize);
         setColor(textColor, Apply.FILL);

         int maxLength = text.length;
         float cWidth = getCellWidth();
         float preChar = -(cWidth / 2);

         for (i = 0; i < maxLength; i++)
         {
            char[] c = new char[] { text[i] };

            // Glyph widths are in thousandths of the font size; each Td is relative to the
            // previous character's start. With 20-wide cells and glyphs 10 then 6 wide, the first
            // move is 10 - 5 = 5, centred at 10, and the second is 20 - 3 + 5 = 22, giving a start
            // of 27, centred at 30.
            tx = (cWidth - (font.getGlyphWidth(text[i]) * fontSize / 1000) / 2);

            tx += preChar;

            write_Td_(tx, ty);

            preChar = font.getGlyphWidth(text[i]) * fontSize / 1000 / 2;
            // After the first move only horizontal moves are needed, so the vertical step becomes
            // zero.
            ty = 0;

            write_Tj_(c, false);

         }

         write_ET();

         textDrawn = flag == 0;
      }

      // single line field
      if (!textDrawn && (fieldFlags & FormFieldFlags.MULTILINE.getValue()) != FormFieldFlags.MULTILINE.getValue())
      {
         ty = (ty / 2) + font.getDescender(fontSize);

         // Align value 1 centres and 2 right-aligns; any other value keeps the left offset tx.
         // With w 100, text 40 wide and border 1, centring gives 30 and right-aligning gives 2 +
         // 60 = 62.
         switch (textField.getTextField().getAlign().getValue())
         {
            case 1 :
            {
               tx = (w - font.getTextWidth(text, fontSize)) / 2;
               break;
            }
            case 2 :
            {
               tx += (w - font.getTextWidth(text, fontSize));
               if (flag != 0)
               {
                  tx = (w - font.getTextWidth(text, fontSize)) / 2;
               }

               break;
            }
            default :
            {
               break;
            }
         }

         write_BT();
         setFont(font, fontSize);
         setColor(textColor, Apply.FILL);
         write_Td_(tx, ty);
         write_Tj_(text, false);
         write_ET();

         textDrawn = flag == 0;
      }

      // multiline field
      if (!textDrawn)
      {
         // Wraps the text into lines that fit the inner area at the field's fixed font size.
         TextLineList txtLines = font.getTextLines(text, w, h, fontSize);

         switch (textField.getTextField().getAlign().getValue())
         {
            case 1 :
            {
               txtLines.draw(this, tx, tx, TextAlign.CENTER, textColor, false, false);
               if (flag != 0)
               {
                  txtLines.draw(this, tx, tx, TextAlign.LEFT, textColor, false, false);
               }

               break;
            }
            case 2 :
            {
               txtLines.draw(this, tx, tx, TextAlign.RIGHT, textColor, false, false);
               if (flag != 0)
               {
                  txtLines.draw(this, tx, tx, TextAlign.CENTER, textColor, false, false);
                  txtLines.draw(this, tx, tx, TextAlign.LEFT, textColor, false, false);
               }

               break;
            }
            default :
            {
               txtLines.draw(this, tx, tx, TextAlign.LEFT, textColor, false, false);
               break;
            }
         }
      }

      // Closes the clipped state opened before the text, then the marked-content block.
      write_Q();
      this.write_EMC();
   }

}
