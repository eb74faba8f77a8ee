package com.dravomex.dynamicpdf.pageelements.charting.values;

/**
 * The values of a 100% stacked column element, one for each position 0, 1, 2...
 */
public class Stacked100PercentColumnValueList
{
	private float[] values = new float[0];

	public void add(float value)
	{
		float[] grown = new float[values.length + 1];
		System.arraycopy(values, 0, grown, 0, values.length);
		grown[values.length] = value;
		values = grown;
	}

	public float[] getValues()
	{
		return values;
	}

	/** The values are ready as added. */
	public void prepare()
	{
	}
}
