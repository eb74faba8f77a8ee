package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Enums;

/**
 Enumerated type specifying where series names are displayed.
 */
public class SeriesNameDisplay extends Enums {

	static final int BELOW_VALUE = 0;
	static final int ABOVE_VALUE = 1;
	private static String []messages = { decode(toChars("")), decode(toChars("")) };

	/**
	 Display the series name below the series values in the Chart.
	 */
	public static final SeriesNameDisplay BELOW = new SeriesNameDisplay(BELOW_VALUE);

	/**
	 Display the series name above the series values in the Chart.
	 */
	public static final SeriesNameDisplay ABOVE = new SeriesNameDisplay(ABOVE_VALUE);

	private SeriesNameDisplay(int value){
		super(value);
	}

	/**
	 Decodes an obfuscated message string.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char ch = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 22;
					break;
			}
			chars[i] = (char) (ch ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x16;
		}
		return chars;
	}

	@Override
	public boolean equals(Object object) {
		return ((object instanceof SeriesNameDisplay) &&
                (((SeriesNameDisplay)object).getValue() == getValue()));
	}

	@Override
	public String getName() {
		String outputName = null;
		switch((getValue())) {
			case BELOW_VALUE:
				outputName = messages[0];
			break;
			case ABOVE_VALUE:
				outputName = messages[1];
			break;
			default:
				outputName = String.valueOf(getValue());
		}
		return outputName;
	}

	@Override
	public String toString() {
		return getName();
	}
}
