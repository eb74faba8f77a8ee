package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.forms.FormField;

/** Gives the output field made from the source field with the given object number. */
public interface FormFieldResolver
{
	FormField getField(int objectNumber);
}
