/*
 * Produces the appearance stream of a list box. drawContents paints the optional background,
 * border colour and style, then calls drawListItems when the list box has entries, and finally
 * strokes the inset border rectangle. drawListItems writes as many items as fit, one leading apart
 * from the top, inside a clip and a q/Q pair, and highlights the default choice when it is found.
 * The local clip flag records that an underline border was already stroked, so the closing
 * rectangle is skipped.
 */
package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.WriterInfo;
import com.dravomex.dynamicpdf.pageelements.forms.ListBoxWidget;
import com.dravomex.dynamicpdf.text.FormFont;

/**
 * Creates the appearance stream for a ListBox.
 */
public class ListBoxAppearance extends FormFieldAppearance {
	/**
	 * The ListBox FormField the appearance stream is created for.
	 */
	private ListBoxWidget listBox;

	public ListBoxAppearance(ListBoxWidget listBox, float width, float height, 
				 DocumentWriter docWriter, WriterInfo info) {
		super(listBox.getListBox(), width, height, docWriter, info);		
		this.listBox = listBox; 
	}

	/**
	 * Draws the ListBox items. 
	 */
	private void drawListItems() {
		float y;
		FormFont font = this.listBox.getListBox().getFont();
		float fontSize = this.listBox.getListBox().getFontSize();
		DeviceColor fontColor = this.formfield.getTextColor();
		float leading = font.getDefaultLeading(fontSize); 
		float w = this.width;
		float h = this.height;
		float t;
		String[] itemList = this.listBox.getItemList();
		// Partial rows count: height 50 with leading 12 gives ceil(48/12) = 4, and height 51 gives
		// ceil(49/12) = 5, with the clip hiding the overflow.
		int visibleItems = (int)Math.ceil((h - 2.0f) / leading);

		if(visibleItems <= 0)
			return;

		super.setTextUsed(true);

		super.addFontResource(font);

		this.write_BMC();

		this.write_q_();

		this.write_re(1.0f, 1.0f, w - 2.0f, h - 2.0f);
		this.write_W();
		this.write_n(); 
		y = h - leading;
		t = 0;
		int i = 1;
		int totalItems;
		int count;

		if(itemList.length > visibleItems) {
			totalItems = visibleItems;
		} else {
			totalItems = itemList.length;
		}

		if(this.listBox.getDefaultChoice() != null) {
			int index = this.listBox.getIndexOf(this.listBox.getDefaultChoice());
			if(index != -1) {  

				// scroll so that the selected item is visible
				if(index + 1 >= visibleItems) {
					count = index - visibleItems + 2; 
					index -= count; 
				} else {
					count = 0;
				}  
				// The highlight's bottom is index leadings up minus the descender; it is one
				// leading tall and spans the inner width.
				t = (index) * leading - font.getDescender(fontSize);   
				this.write_rg_(new RgbColor(0.698044f, 0.705887f, 0.749023f));
				this.write_re(1.0f, t, w - 2.0f, leading);
				this.write_f();
			} else {
				count = 0;
			}
		} else {
			count = 0; 
		}

		this.write_BT();

		this.write_Tf(font, fontSize);

		fontColor.drawFill(this);

		this.write_Td_(2.0f, y);

		// Font and fill colour are set only here; later text objects inside the same q/Q rely on
		// that state.
		this.write_Tj_(itemList[count].toCharArray(), false); 

		this.write_ET();

		// Writes further items one leading lower until totalItems rows are drawn or the list runs
		// out. With a nonzero flag the body runs at least once.
		if (this.flag != 0 || i < totalItems && count < itemList.length - 1) {
			do {
				y -= leading;
				this.write_BT();
				this.write_Td_(2.0f, y); 
				this.write_Tj_(itemList[++count].toCharArray(), false);                
				this.write_ET();

				i++;
			}
			while (i < totalItems && count < itemList.length - 1);
		} 

		this.write_Q();  
		this.write_EMC();
	}	

	/**
	 * Draws the components of the List Box FormField.
	 */
	public void drawContents() {
		boolean clip = false;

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

			// For an underline border, clip is set so the rectangle is not emitted again after the
			// items.
			if(this.formfield.getBorderStyle().getType() == 'U') {
				this.write_s_();
				clip = true;
				if(this.flag != 0) {
					this.write_re(0.5f, 0.5f, this.width - 1.0f, this.height - 1.0f);
					this.write_s_(); 
				}
			} else {  	  
				this.write_re(0.5f, 0.5f, this.width - 1.0f, this.height - 1.0f);
				this.write_s_();
			}
		}

		if (this.listBox.getListBox().size() > 0) {
			this.drawListItems();
		}

		// Stroked after the items so the border lies over the highlight and the text.
		if(this.formfield.getBorderStyle() != null) {
			if(clip == false) {   
				this.write_re(0.5f, 0.5f, this.width - 1.0f, this.height - 1.0f);
				this.write_s_(); 
			}     
		}
	}
}
