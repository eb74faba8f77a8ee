package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

/**
 * A font that form fields use in their default appearance (DA) and appearance streams: one of the
 * standard fonts, named in the form's resources.
 */
public class FormFont extends Font
{
	public static final FormFont HELVETICA = new FormFont(Font.getHelvetica());
	public static final FormFont ZAPF_DINGBATS = new FormFont(Font.getZapfDingbats());

	private FormFont(Font font)
	{
		super(font);
	}
}
