package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * What a button or link does when activated; written as the A entry of its annotation.
 */
public abstract class Action
{
	public abstract void draw(DocumentWriter writer);
}
