/*
 * Bit values for the Ff entry, held in the shared Enums base and read through getValue. FormField
 * writes Ff only when that value is nonzero, and only for a field that does not inherit its
 * parent's name.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * The field flags of a form field (the Ff entry): each constant is one bit; a field's flags are
 * the bits or-ed together.
 */
public class FormFieldFlags extends Enums
{
	/**
	 * Zero: FormField puts it in place of a null flags argument, and then writes no Ff.
	 */
	public static final FormFieldFlags NONE = new FormFieldFlags(0);
	public static final FormFieldFlags READONLY = new FormFieldFlags(1);
	public static final FormFieldFlags REQUIRED = new FormFieldFlags(1 << 1);
	public static final FormFieldFlags NOEXPORT = new FormFieldFlags(1 << 2);
	/**
	 * Values jump from 1 << 2 to 1 << 12 = 4096, so READONLY with MULTILINE gives 1 + 4096 = 4097.
	 */
	public static final FormFieldFlags MULTILINE = new FormFieldFlags(1 << 12);
	public static final FormFieldFlags PASSWORD = new FormFieldFlags(1 << 13);
	public static final FormFieldFlags NOTOGGLETOOFF = new FormFieldFlags(1 << 14);
	public static final FormFieldFlags RADIO = new FormFieldFlags(1 << 15);
	public static final FormFieldFlags PUSHBUTTON = new FormFieldFlags(1 << 16);
	public static final FormFieldFlags COMBO = new FormFieldFlags(1 << 17);
	public static final FormFieldFlags EDIT = new FormFieldFlags(1 << 18);
	public static final FormFieldFlags SORT = new FormFieldFlags(1 << 19);
	public static final FormFieldFlags FILESELECT = new FormFieldFlags(1 << 20);
	public static final FormFieldFlags MULTISELECT = new FormFieldFlags(1 << 21);
	public static final FormFieldFlags DONOTSPELLCHECK = new FormFieldFlags(1 << 22);
	public static final FormFieldFlags DONOTSCROLL = new FormFieldFlags(1 << 23);
	public static final FormFieldFlags COMB = new FormFieldFlags(1 << 24);
	public static final FormFieldFlags RADIOSINUNISON = new FormFieldFlags(1 << 25);
	public static final FormFieldFlags COMMITONSELCHANGE = new FormFieldFlags(1 << 26);
	// text fields use the bit of RADIOSINUNISON
	public static final FormFieldFlags RICHTEXT = new FormFieldFlags(1 << 25);

	/**
	 * Public so that a combination can be built, e.g. new FormFieldFlags(1 | 2) for READONLY and
	 * REQUIRED, value 3.
	 */
	public FormFieldFlags(int value)
	{
		super(value);
	}
}
