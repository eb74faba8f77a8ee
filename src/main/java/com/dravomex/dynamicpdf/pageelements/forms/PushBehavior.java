package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * A button that shows a pushed-in appearance while pressed, with its own captions while pressed
 * and while the pointer rolls over it.
 */
public class PushBehavior extends Behavior
{
	private final String downLabel;
	private final String rolloverLabel;

	public PushBehavior(String downLabel, String rolloverLabel)
	{
		super('P');
		this.downLabel = downLabel;
		this.rolloverLabel = rolloverLabel;
	}

	public String getDownLabel()
	{
		return downLabel;
	}

	public String getRolloverLabel()
	{
		return rolloverLabel;
	}
}
