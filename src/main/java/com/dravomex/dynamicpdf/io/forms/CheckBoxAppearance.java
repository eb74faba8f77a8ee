package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.WriterInfo;
import com.dravomex.dynamicpdf.pageelements.forms.CheckBox;
import com.dravomex.dynamicpdf.pageelements.forms.CheckBoxWidget;
import com.dravomex.dynamicpdf.text.FormFont;

/**
 * Creates the appearance stream for a CheckBox.
 */
public class CheckBoxAppearance extends FormFieldAppearance {
	/**
	 * Display style.
	 */
	private int style;
	
	public CheckBoxAppearance(CheckBoxWidget checkBoxWidget, float width, 
			float height, int style, DocumentWriter docWriter, WriterInfo info) {
		super(checkBoxWidget.getCheckBox(), width, height, docWriter, info);	
		this.style = style;
	}

	/**
	 * Measures the width of the character to get the optimal font size.
	 * 
	 * @param c The character to measure.
	 * @param font Font of the character.
	 * 
	 * @return The font size at which the character fits the field.
	 */
	private float measureFontSize(char c, Font font) {
		// The glyph box is three quarters of the smaller side. For example, width 20 and height 12
		// give 9.
		float glyphSize = (this.width * 3) / 4;

		if(this.width > this.height) {
			glyphSize = (this.height * 3) / 4;			
		}		

		// Scaling by about 1000 turns the glyph box into a font size relative to the glyph width.
		// A glyph box of 9 and a glyph width of 750 give about 12. A zero glyph width yields an
		// infinite size.
		glyphSize *= 1000.001f;
		return glyphSize / font.getGlyphWidth(c);
	}

	/**
	 * Writes the text show operator for a glyph. 
	 * 
	 * @param symbol The character code of the symbol.
	 */
	private void writeSymbolGlyph(int symbol) {
		// Reserves exactly the seven bytes written below, so adding a byte means raising this
		// count. The symbol is cast to byte, so only its low eight bits reach the stream.
		this.getContentStream().ensureCapacity(7);
		this.getContentStream().writeByte((byte)40);
		this.getContentStream().writeByte((byte)symbol);
		this.getContentStream().writeByte((byte)41);
		this.getContentStream().writeByte((byte)32);
		this.getContentStream().writeByte((byte)84);
		this.getContentStream().writeByte((byte)106);
		this.getContentStream().writeByte((byte)10);
	}

	/**
	 * Draws the check symbol of a check box.
	 */
	private void drawCheckSymbol(CheckBox checkBox) {
		float w = this.width;
		float h = this.height - 4.0f;
		float charWidth;
		float fontSize;
		float x;
		float y;
		// The q ... Q pair around the glyph keeps its fill color and clip from reaching anything
		// drawn afterwards.
		this.write_q_();
		this.write_re(1.0f, 1.0f, w - 2.0f, this.height - 2.0f);
		this.write_W();
		this.write_n();
		checkBox.getTextColor().drawFill(this);
		FormFont font = checkBox.getFont();
		int index = checkBox.getSymbol().getValue();		

		// A font size of 0 means the size is measured from the field box. When flag is nonzero,
		// the field's own size replaces the measured one.
		if(checkBox.getFontSize() == 0.0f) {
			fontSize = measureFontSize((char)index, checkBox.getFont());

			if(this.flag != 0) {
				fontSize = checkBox.getFontSize();
			}
		} else {
			fontSize = checkBox.getFontSize();
		}		

		charWidth = font.getTextWidth(new char[] { (char)index }, fontSize);

		// Centres the glyph horizontally, e.g. width 20 and glyph width 10 give x = 5. The y value
		// centres it in the height less 4, shifted by the descender.
		x = (w - charWidth) / 2.0f;

		y = (h / 2.0f) + font.getDescender(fontSize);
		
		// The font is registered as a resource before Tf names it.
		super.setTextUsed(true);

		super.addFontResource(checkBox.getFont());

		this.write_BT();

		this.write_Tf(checkBox.getFont(), fontSize);		

		this.write_Td_(x, y);

		this.writeSymbolGlyph(index);

		this.write_ET();

		this.write_Q();
	}

	/**
	 * Creates the appearance for a flat checked check box.
	 */
	private void drawFlatCheckBox() {
		this.drawFlatFrame();
		if(this.formfield instanceof CheckBox) {
			this.drawCheckSymbol((CheckBox)this.formfield);
		}
	}	

	/**
	 * Draws the content stream of a flat check box form field.
	 */
	private void drawFlatFrame() {
		if (this.formfield.getBackgroundColor() != null) {
			this.formfield.getBackgroundColor().drawFill(this);	

			this.write_re(0.0f, 0.0f, this.width, this.height);
			this.write_f();
		}

		if (this.formfield.getBorderStyle() != null) {
			this.drawBorderStyle(this.formfield.getBorderStyle());
		}

		if (this.formfield.getBorderColor() != null) {
			this.formfield.getBorderColor().drawStroke(this);
		}

		// For an underline border the stroke is issued with no new rectangle. When flag is 0 the inset
		// rectangle is skipped.
		if (formfield.getBorderStyle() != null && 
				formfield.getBorderStyle().getType() == 'U') {
			this.write_s_();

			if(this.flag == 0)
				return;
		} 

		// Inset by half a unit, so the stroked rectangle of width - 1 by height - 1 sits centred
		// in the box.
		this.write_re(0.5f, 0.5f, this.width - 1.0f, this.height - 1.0f);		
		this.write_s_();

	}

	/**
	 * Creates the appearance for a beveled check box.
	 */
	private void drawBeveledCheckBox() {		
		this.drawBeveledFrame();
		if(this.formfield instanceof CheckBox) {			
			this.drawCheckSymbol((CheckBox)this.formfield);
		}
	}

	/**
	 * Draws the content stream of a beveled check box form field.
	 */
	private void drawBeveledFrame() {    
		float rColorVal;
		float gColorVal;
		float bColorVal;		

		if (this.formfield.getBackgroundColor() != null) {
			// Darkens the background by 0.25 per component, e.g. 1.0 becomes 0.75.
			rColorVal = this.formfield.getBackgroundColor().getR() - 0.25f;
			gColorVal = this.formfield.getBackgroundColor().getG() - 0.25f;
			bColorVal = this.formfield.getBackgroundColor().getB() - 0.25f;

			this.write_rg_(new RgbColor(rColorVal, gColorVal, bColorVal));
			// When flag is nonzero, the gray fill replaces the darkened color.
			if(this.flag != 0) {
				this.write_g_(new Grayscale(0.749023f));
			}
		} else {
			this.write_g_(new Grayscale(0.749023f));
		}

		this.write_re(0.0f, 0.0f, this.width, this.height);
		this.write_f();  

		if (this.formfield.getBorderStyle() != null) {
			this.drawBorderStyle(this.formfield.getBorderStyle());
		}

		if (this.formfield.getBorderColor() != null) {
			this.formfield.getBorderColor().drawStroke(this);
		}

		if (formfield.getBorderStyle() != null && 
				formfield.getBorderStyle().getType() == 'U') {
			this.write_s_();

			if(this.flag == 0)
				return;
		} 

		this.write_re(0.5f, 0.5f, this.width - 1.0f, this.height - 1.0f);		
		this.write_s_();

	}	


	/**
	 * Draws the components of the CheckBox FormField.
	 */
	public void drawContents() {        
		// With flag 0 each case draws only its own style. Otherwise control falls through, and
		// every later style is drawn over it.
		switch (this.style) {
		case 1:
			this.drawFlatCheckBox();
			if(this.flag == 0)
				break;
		case 2:
			this.drawFlatFrame();
			if(this.flag == 0)
				break;
		case 3:
			this.drawBeveledCheckBox();
			if(this.flag == 0)
				break;
		case 4:
			this.drawBeveledFrame(); 
			break;
		}
	}
}
