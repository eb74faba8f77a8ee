package com.dravomex.dynamicpdf;

/**
 * A dash pattern: lengths of dashes and gaps, and the phase they start at.
 */
public class LineStyle
{
	private static final LineStyle solid = new LineStyle(new float[0], 0);

	private final float[] pattern;
	private final float phase;

	private LineStyle(float[] pattern, float phase)
	{
		this.pattern = pattern;
		this.phase = phase;
	}

	public static LineStyle getSolid()
	{
		return solid;
	}

	public float[] getPattern()
	{
		return pattern;
	}

	public float getPhase()
	{
		return phase;
	}
}
