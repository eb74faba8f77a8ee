package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The border of a field's widget, one point wide (the BS entry): its type is the letter of the
 * PDF style.
 */
public class BorderStyle
{
	public static final BorderStyle SOLID = new BorderStyle('S');
	public static final BorderStyle DASHED = new BorderStyle('D');
	public static final BorderStyle BEVELED = new BorderStyle('B');
	public static final BorderStyle INSET = new BorderStyle('I');
	public static final BorderStyle UNDERLINE = new BorderStyle('U');

	private final int type;

	private BorderStyle(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public void draw(DocumentWriter writer)
	{
		writer.writeName("BS");
		writer.writeDictionaryOpen();
		writer.writeName((byte) 'W');
		writer.writeNumber(1);
		writer.writeName((byte) 'S');
		writer.writeName((byte) type);
		if (type == 'D')
		{
			writer.writeName((byte) 'D');
			writer.writeArrayOpen();
			writer.writeNumber(3);
			writer.writeArrayClose();
		}
		writer.writeDictionaryClose();
	}
}
