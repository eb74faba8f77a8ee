package com.dravomex.dynamicpdf;

/**
 * Whether a colour or path applies to filling, stroking or both.
 */
public class Apply extends Enums
{
	public static final Apply FILL = new Apply(1);
	public static final Apply STROKE = new Apply(2);
	public static final Apply BOTH = new Apply(3);

	private Apply(int value)
	{
		super(value);
	}
}
