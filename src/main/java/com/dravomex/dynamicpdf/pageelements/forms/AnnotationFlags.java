package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * The annotation flags (F) of a field's widget; DEFAULT writes none.
 */
public class AnnotationFlags extends Enums
{
	public static final AnnotationFlags DEFAULT = new AnnotationFlags(0);
	public static final AnnotationFlags HIDDEN = new AnnotationFlags(2);
	public static final AnnotationFlags PRINT = new AnnotationFlags(4);
	public static final AnnotationFlags NOVIEW = new AnnotationFlags(32);

	private AnnotationFlags(int value)
	{
		super(value);
	}
}
