/*
 * Defines only OUTSIDE, value 1; the private constructor prevents any other position.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
 * Where a pie's data labels go.
 */
public class ScalarDataLabelPosition extends Enums
{
	public static final ScalarDataLabelPosition OUTSIDE = new ScalarDataLabelPosition(1);

	private ScalarDataLabelPosition(int value)
	{
		super(value);
	}
}
