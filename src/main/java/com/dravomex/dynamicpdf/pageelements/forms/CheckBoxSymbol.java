package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * The mark of a checked check box: its value is the glyph's code in ZapfDingbats.
 */
public class CheckBoxSymbol extends Enums
{
	public static final CheckBoxSymbol CHECK = new CheckBoxSymbol('4');
	public static final CheckBoxSymbol CIRCLE = new CheckBoxSymbol('l');
	public static final CheckBoxSymbol CROSS = new CheckBoxSymbol('8');
	public static final CheckBoxSymbol DIAMOND = new CheckBoxSymbol('u');
	public static final CheckBoxSymbol SQUARE = new CheckBoxSymbol('n');
	public static final CheckBoxSymbol STAR = new CheckBoxSymbol('H');

	private CheckBoxSymbol(int value)
	{
		super(value);
	}
}
