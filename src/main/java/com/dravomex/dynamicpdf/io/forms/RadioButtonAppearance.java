/*
 * Produces the appearance stream of a radio button from circles centred in the field. drawContents
 * derives one radius, and the style selects flat dot, flat circle, beveled dot or beveled circle.
 * The dot variants first call their circle routine, then fill a circle of half the radius in the
 * text colour or black. Each circle routine fills the circle, applies the border style only when
 * it is dashed, sets the border stroke colour and strokes the same circle, with each path wrapped
 * in q/Q.
 */
package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.Apply;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.WriterInfo;
import com.dravomex.dynamicpdf.pageelements.forms.RadioButtonWidget;

/**
 * Creates the appearance stream for a RadioButton. 
 */
public class RadioButtonAppearance extends FormFieldAppearance {
	
	/**
	 * Kappa constant for drawing circles.
	 */
	private static final float bezierKappa = 0.5522848f;
	
	/**
	 * Specifies the display of the RadioButton.
	 */
	private int style;
	
	/**
	 * The widget's radio button becomes formfield; style is kept for the switch in drawContents.
	 */
	public RadioButtonAppearance(RadioButtonWidget radioButtonWidget, float width, 
			float height, int style, DocumentWriter docWriter, WriterInfo info) {
		super(radioButtonWidget.getRadioButton(), width, height, docWriter, info);
		this.style = style;
	}

	/**
	 * Draws the dot for a flat RadioButton.
	 */
	private void drawDot(float radius) {                
		this.drawCircleFrame(radius);

		DeviceColor color = Grayscale.getBlack(); 

		if(this.formfield.getTextColor() != null) {
			color = this.formfield.getTextColor();
		}   
  
		this.setColor(color, Apply.FILL);

		this.write_q_();        

		// The dot is half the frame radius around the same centre: radius 8 gives a dot of radius
		// 4.
		this.drawCircle(radius/2.0f);       
		this.write_f();  

		this.write_Q();                 
	}

	/**
	 * Draws the frame of the circle for a flat radio button.
	 */
	private void drawCircleFrame(float radius) {
		                                    
		// The fill colour is the background when one is set, otherwise white. When flag is
		// nonzero, white is written after the background and so replaces it.
		if(this.formfield.getBackgroundColor() != null) {
			this.formfield.getBackgroundColor().drawFill(this);
			if(this.flag != 0) {
				Grayscale.getWhite().drawFill(this);
			}
		} else {               
			Grayscale.getWhite().drawFill(this);
		}         

		this.write_q_();        
		this.drawCircle(radius);
		this.write_f();  
		this.write_Q();      

		if(this.formfield.getBorderStyle() != null) { 
			// Only a dashed border applies the border style before stroking.
			if(this.formfield.getBorderStyle().getType() == 'D') {                   
				this.drawBorderStyle(this.formfield.getBorderStyle());
			}
		}

		if(this.formfield.getBorderColor() != null) {  
			this.formfield.getBorderColor().drawStroke(this);
		} 

		// The outline is a second path of the same radius, stroked after the fill so the fill does
		// not cover it.
		this.write_q_();
		this.drawCircle(radius);              
		this.write_s_();
		this.write_Q();
	}

	/**
	 * Draws the selected state of a beveled RadioButton.
	 */
	private void drawBeveledDot(float radius) {
		this.drawBeveledCircle(radius);
		DeviceColor color = Grayscale.getBlack();

		if(this.formfield.getTextColor() != null) {
			color = this.formfield.getTextColor();
		}   

		this.setColor(color, Apply.FILL);

		this.write_q_(); 		                       
		this.drawCircle(radius/2.0f);
		this.write_f(); 
		this.write_Q();                
	}  

	/**
	 * Draws the circle around a beveled RadioButton.
	 */
	private void drawBeveledCircle(float radius) {
		float rColorVal;
		float gColorVal;
		float bColorVal;  
		if (this.formfield.getBackgroundColor() != null) {
			// Each channel is lowered by 0.25, so a background of (1,1,1) becomes
			// (0.75,0.75,0.75).
			rColorVal = this.formfield.getBackgroundColor().getR() - 0.25f;
			gColorVal = this.formfield.getBackgroundColor().getG() - 0.25f;
			bColorVal = this.formfield.getBackgroundColor().getB() - 0.25f;

			this.write_rg_(new RgbColor(rColorVal, gColorVal, bColorVal));
			if(this.flag != 0) {
				this.write_g_(new Grayscale(0.749023f));
			}
		} else {
			this.write_g_(new Grayscale(0.749023f));
		}

		this.write_q_();
		this.drawCircle(radius);            
		this.write_f();   
		this.write_Q();

		if(this.formfield.getBorderStyle() != null) { 
			if (this.formfield.getBorderStyle().getType() == 'D') {                   
				this.drawBorderStyle(this.formfield.getBorderStyle());
			}
		}

		if(this.formfield.getBorderColor() != null) {
			this.formfield.getBorderColor().drawStroke(this);
		} 

		this.write_q_();
		this.drawCircle(radius);            
		this.write_s_(); 
		this.write_Q();  
	}

	/**
	 * Draws a circle.
	 */
	private void drawCircle(float radius) {
		// The path starts at the bottom point and runs through the right, top and left points back
		// to the bottom. Each quarter is a cubic Bezier whose control points lie radius times
		// kappa from its end points: radius 10 gives an offset of about 5.52.
		float centerX = this.width/2.0f;
		float centerY = this.height/2.0f;   

		this.setGraphicsMode();

		/*Move to the bottom*/
		this.write_m_(centerX, centerY - radius);

		/*Draw the bottom right curve*/
		this.write_c(centerX +  radius * bezierKappa, centerY - radius, centerX + radius, 
				centerY - radius * bezierKappa, centerX + radius, centerY);

		/*Draw the upper right curve*/
		this.write_c(centerX + radius, centerY + radius * bezierKappa, centerX + radius * bezierKappa,
				centerY + radius, centerX, centerY + radius);

		/*Draw the upper left curve*/
		this.write_c(centerX - radius * bezierKappa, centerY + radius, centerX - radius,
				centerY + radius * bezierKappa, centerX - radius, centerY);

		/*Draw the lower left curve*/
		this.write_c(centerX - radius, centerY - radius * bezierKappa, centerX - radius * bezierKappa,
				centerY - radius, centerX, centerY - radius);
	}    

	/**
	 * Draws the components of the RadioButton FormField.
	 */
	public void drawContents() {
		// The radius is half a dimension less 2. A field 20 wide and 14 high gives 14/2 - 2 = 5
		// when flag is 0 and 20/2 - 2 = 8 otherwise, while a square or taller field uses the
		// width.
		float radius;
		int flag = this.flag; 
		if(this.height < this.width) {
			if (flag != 0) { 
				radius = this.width/2.0f - 2.0f;
			}
			else
				radius = this.height/2.0f - 2.0f;
		} else {
			radius = this.width/2.0f - 2.0f;
		}     

		// Styles 1 to 4 each draw one variant, and other values draw nothing. With flag 0 each
		// case breaks after its call; a nonzero flag falls into every later case, so style 1 then
		// draws all four.
		switch (this.style) {
		case 1:
			this.drawDot(radius);
			if(flag == 0)
				break;
		case 2:
			this.drawCircleFrame(radius);
			if(flag == 0)
				break;
		case 3:
			this.drawBeveledDot(radius);
			if(flag == 0)
				break;      
		case 4:
			this.drawBeveledCircle(radius);   
			break; 
		}
	}
}
