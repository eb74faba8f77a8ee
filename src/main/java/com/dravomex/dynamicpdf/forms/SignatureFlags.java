package com.dravomex.dynamicpdf.forms;

/**
 * The signature flags of a form (the SigFlags entry); a form's own flags collect bits with or.
 */
public class SignatureFlags
{
	public static final SignatureFlags NONE = new SignatureFlags(0);

	private int value;

	public SignatureFlags(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	/** Adds the bits to these flags; returns them. */
	public SignatureFlags or(int bits)
	{
		value |= bits;
		return this;
	}
}
