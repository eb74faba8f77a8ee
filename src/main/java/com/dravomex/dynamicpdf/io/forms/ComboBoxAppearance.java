/*
 * Produces the appearance stream of a combo box. drawContents optionally fills the whole field
 * with the background colour, sets the border stroke colour and style, and strokes a rectangle
 * inset by half a unit. Then, only when a default choice exists, it calls drawDefaultChoice, which
 * writes that text clipped to the interior inset by one unit. The text sits inside BMC/EMC and
 * q/Q, so its clip, font and fill colour end at Q.
 */
package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.WriterInfo;
import com.dravomex.dynamicpdf.pageelements.forms.ComboBoxWidget;
import com.dravomex.dynamicpdf.text.FormFont;

/**
 * Creates the appearance stream for ComboBox.
 */
public class ComboBoxAppearance extends FormFieldAppearance {
	/**
	 * The field to create the appearance stream for.
	 */
	private ComboBoxWidget comboBox;

	public ComboBoxAppearance(ComboBoxWidget comboBox, float width, float height,  
			DocumentWriter docWriter, WriterInfo info) {
		// The superclass receives the underlying combo box as formfield for colours and border,
		// while the widget is kept for its default choice.
		super(comboBox.getComboBox(), width, height, docWriter, info);		
		this.comboBox = comboBox;
	}

	/**
	 * Draws the text of the default choice.
	 */
	private void drawDefaultChoice() { 
		float leading;
		FormFont font = comboBox.getComboBox().getFont();
		float fontSize = comboBox.getComboBox().getFontSize();
		DeviceColor fontColor = this.formfield.getTextColor();		
		leading = font.getDefaultLeading(fontSize); 		

		super.setTextUsed(true);

		super.addFontResource(font);

		this.write_BMC();

		this.write_q_();

		this.write_re(1.0f, 1.0f, this.width - 2.0f, this.height - 2.0f);
		
		this.write_W();
		this.write_n();

		this.write_BT();

		this.write_Tf(font, fontSize);

		fontColor.drawFill(this);

		// The text starts 2 units from the left and is centred vertically on one line of default
		// leading: height 20 and leading 12 give y = 4.
		this.write_Td_(2.0f, (this.height - leading) / 2.0f);

		this.write_Tj_(this.comboBox.getDefaultChoice().toCharArray(), false); 

		this.write_ET();

		this.write_Q();

		this.write_EMC();      
	}

	/**
	 * Draws the components of the ComboBox FormField.
	 */
	public void drawContents() {
		if (this.formfield.getBackgroundColor() != null) {
			this.formfield.getBackgroundColor().drawFill(this);

			this.write_re(0.0f, 0.0f, this.width, this.height);
			this.write_f();
		}

		if (this.formfield.getBorderColor() != null) {
			this.formfield.getBorderColor().drawStroke(this);	  	
		}

		if (this.formfield.getBorderStyle() != null) {  
			this.drawBorderStyle(this.formfield.getBorderStyle());  		
			
			
			// For type 'U' the stroke follows drawBorderStyle with no rectangle of its own. The
			// inset rectangle is added only when flag is nonzero.
			if(this.formfield.getBorderStyle().getType() == 'U') {
				this.write_s_();

				if(this.flag != 0) {					
					this.write_re(0.5f, 0.5f, this.width - 1.0f, this.height - 1.0f);
					this.write_s_();
				}
			} else {			
				this.write_re(0.5f, 0.5f, this.width - 1.0f, this.height - 1.0f);
				this.write_s_();
			}
		} 

		if(this.comboBox.getDefaultChoice() != null) { 
			this.drawDefaultChoice();
		}
	}
}
