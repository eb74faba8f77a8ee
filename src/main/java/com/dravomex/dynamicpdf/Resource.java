package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Something written once as an indirect object of the document (a font, an image, a content
 * stream) and referred to by its object number.
 */
public abstract class Resource
{
	public static final byte[] text_Type = {'T', 'y', 'p', 'e'};
	public static final byte[] text_SubType = {'S', 'u', 'b', 't', 'y', 'p', 'e'};

	// flow flags read by the library; they stay false
	public static boolean stateFlag;
	public static boolean altFlow;
	public static boolean flowToggle;
	public static boolean flowSwitch;
	public static boolean branchToggle;
	public static boolean flipControlFlag;

	/** How many objects draw writes, one after another; the first is the one referred to. */
	public int getObjectCount()
	{
		return 1;
	}

	/** Writes the object (writeBeginObject ... writeEndObject). */
	public abstract void draw(DocumentWriter writer);
}
