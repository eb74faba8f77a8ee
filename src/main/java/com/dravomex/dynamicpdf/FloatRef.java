package com.dravomex.dynamicpdf;

/** A float passed by reference. */
public class FloatRef
{
	public float value;

	public FloatRef(float value)
	{
		this.value = value;
	}
}
