package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;

/**
 * Represents an element of the stacked series that is drawn with the specified values, in which when they are stacked, they total up to 100%.
 */
public class Stacked100PercentSeriesElement extends StackedSeriesElementBase
{
    private static String defaultPercentageFormat = xorChars(stringToChars(""));
    private String percentageFormat = defaultPercentageFormat;
    PercentageDataLabel dataLabel;

    Stacked100PercentSeriesElement(String identifier, Color color, Legend legend)
    {
        super(identifier, color, legend);
    }

    private static String xorChars(char[] chars)
    {
        for (int p = 0, length = chars.length; p < length; p++)
        {
            char c = chars[p];
            switch (p % 5)
            {
                case 0:
                    c = (char)(((int)c) ^ '\117');
                    break;

                case 1:
                    c = (char)(((int)c) ^ '\103');
                    break;

                case 2:
                    c = (char)(((int)c) ^ '\135');
                    break;

                case 3:
                    c = (char)(((int)c) ^ '\57');
                    break;

                default:
                    c = (char)(((int)c) ^ '~');
                    break;
            }

            chars[p] = c;
        }
        return new String(chars).intern();
    }

    private static char[] stringToChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x7e;
        return chars;
    }

    /**
     * Gets the data label of the stacked series.
     */
    public PercentageDataLabel getDataLabel()
    {
        return dataLabel;
    }

    /**
     * Gets the format of the percentage data labels for the 100% stacked series elements.
     */
    public String getPercentageFormat()
    {
        return percentageFormat;
    }

    /**
     * Sets the data label of the stacked series element.
     */
    public void setDataLabel(PercentageDataLabel dataLabel)
    {
        this.dataLabel = dataLabel;
    }

    /**
     * Sets the format string applied to the percentage data labels of a 100% stacked series element.
     */
    public void setPercentageFormat(String percentageFormat)
    {
        this.percentageFormat = percentageFormat;
    }
}
