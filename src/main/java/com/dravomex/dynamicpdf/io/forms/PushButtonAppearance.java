/*
 * Writes a push button's appearance stream in one pass: a filled background, then a stroked
 * border, then the caption, clipped and centred. The state given to the constructor picks both the
 * caption and whether the background is darkened, so one instance draws one state. The caption's
 * font is added to the form's resources before the text operators name it.
 */
package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.WriterInfo;
import com.dravomex.dynamicpdf.pageelements.forms.Button;
import com.dravomex.dynamicpdf.pageelements.forms.PushBehavior;
import com.dravomex.dynamicpdf.pageelements.forms.PushButtonWidget;
import com.dravomex.dynamicpdf.text.FormFont;

/**
 * The appearance of a push button: background, border and the caption centred in the field. The
 * state is 11 (normal), 22 (pressed: background darkened, the down caption) or 33 (rollover: the
 * rollover caption); a state without a caption of its own shows the button's label.
 */
public class PushButtonAppearance extends FormFieldAppearance
{
	private final Button button;
	private final int state;

	public PushButtonAppearance(PushButtonWidget widget, float width, float height, int state,
			DocumentWriter docWriter, WriterInfo info)
	{
		super(widget.getButton(), width, height, docWriter, info);
		this.button = widget.getButton();
		this.state = state;
	}

	private String getCaption()
	{
		String caption = null;
		if (button.getBehavior() instanceof PushBehavior)
		{
			PushBehavior behavior = (PushBehavior) button.getBehavior();
			// Only states 22 and 33 take a caption from the behavior; every other state, or a null
			// down or rollover label, falls back to the button's label.
			caption = state == 22 ? behavior.getDownLabel() : state == 33 ? behavior.getRolloverLabel() : null;
		}
		return caption != null ? caption : button.getLabel();
	}

	public void drawContents()
	{
		RgbColor background = button.getBackgroundColor();
		if (background != null)
		{
			if (state == 22)
			{
				// Each channel drops by 0.25, clamped at 0: a background of (0.2, 0.6, 1) becomes
				// (0, 0.35, 0.75).
				background = new RgbColor(Math.max(0, background.getR() - 0.25f), Math.max(0, background.getG() - 0.25f),
						Math.max(0, background.getB() - 0.25f));
			}
			background.drawFill(this);
			write_re(0, 0, width, height);
			write_f();
		}
		if (button.getBorderStyle() != null)
		{
			if (button.getBorderColor() != null)
			{
				button.getBorderColor().drawStroke(this);
			}
			drawBorderStyle(button.getBorderStyle());
			// An underline border already laid its path in drawBorderStyle; other styles get a
			// rectangle inset by half the 1-point line, so the stroke stays inside the field.
			if (button.getBorderStyle().getType() != 'U')
			{
				write_re(0.5f, 0.5f, width - 1, height - 1);
			}
			write_s_();
		}
		String caption = getCaption();
		if (caption != null)
		{
			FormFont font = button.getFont();
			float fontSize = button.getFontSize();
			DeviceColor color = button.getTextColor();
			char[] text = caption.toCharArray();
			setTextUsed(true);
			addFontResource(font);
			write_q_();
			// Clips to the field inset by one point, so a caption wider than the field cannot
			// paint over the border.
			write_re(1, 1, width - 2, height - 2);
			write_W();
			write_n();
			write_BT();
			write_Tf(font, fontSize);
			color.drawFill(this);
			// centred: the line's middle on the field's middle
			write_Td_((width - font.getTextWidth(text, fontSize)) / 2,
					(height - font.getAscender(fontSize) - font.getDescender(fontSize)) / 2);
			write_Tj_(text, false);
			write_ET();
			write_Q();
		}
	}
}
