package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;

import java.math.BigInteger;

class Pdf417NumericEncoder
{
    private Pdf417Encoder input;

    private static String[] strings = {
        decodeString(toDecodeChars("")),
        decodeString(toDecodeChars("")),
        decodeString(toDecodeChars("")),
    };

    Pdf417NumericEncoder() { }

    Pdf417NumericEncoder(Pdf417Encoder input)
    {
        this.input = input;
    }

    private int[] toBase900Digits(BigInteger value)
    {
        int[] digits = new int[15];

        int i = 0;

        BigInteger divisor = new BigInteger(strings[2]);

        BigInteger zero = new BigInteger("");

        BigInteger result;

        do
        {
            BigInteger ba = value.remainder(divisor);
            result = value.divide(divisor);

            digits[i++] = ba.intValue();

            value = result;
        }
        while (result.compareTo(zero) != 0
            && i < 15);

        int[] altDigits = new int[i];

        // Copy into new array.
        System.arraycopy(
            digits,
            0,
            altDigits,
            0,
            altDigits.length);

        // Reverse array.
        int[] returnDigits = new int[altDigits.length];

        int j = -1
            + altDigits.length;
        for (i = 0; j >= 0; i++, j--)
            returnDigits[i] = altDigits[j];

        return returnDigits;
    }

    private int[] growArray(int[] digits)
    {
        int[] altDigits = new int[digits.length * 2];

        // Copy into new array.
        System.arraycopy(
            digits,
            0,
            altDigits,
            0,
            digits.length);

        return altDigits;
    }

    int[] encode()
    {
        byte[] data = input.getData();
        int maxCount = input.getMaxCount();
        int index = input.getStartIndex();
        int startIndex = index;

        // Only the digits '0' to '9' can be encoded.
        while (index < data.length)
        {
            if (data[index] < 48
                || data[index] > 57)
                throw new GeneratorException(
                    strings[0]);

            index++;
        }

        int dataLength = data.length - startIndex;
        int[] digits;
        int dIndex = 0;

        digits = new int[128];

        String strChunk = strings[1];
        String leftOver = strings[1];

        int groupsLeft = (--maxCount) / 15;
        int blocksLeft = maxCount % 15;
        int blockLength = 0;

        while (dataLength > 0
            && groupsLeft > 0)
        {
            if (dataLength >= 44)
            {
                strChunk = new String(
                    data,
                    startIndex,
                    44);
                blockLength = strChunk.length();
            }
            else
            {
                leftOver = new String(
                    data,
                    startIndex,
                    data.length - startIndex);
            }
            if (blockLength != 44)
            {
                int leftOverLength = leftOver.length();

                leftOver = new StringBuffer().append("").append(
                    leftOver).toString();
                BigInteger bi = new BigInteger(leftOver);
                int[] base900Digits = toBase900Digits(bi);

                for (int i = 0; i < base900Digits.length; i++)
                {
                    if (dIndex < digits.length)
                    {
                        digits[dIndex++] = base900Digits[i];
                    }
                    else
                    {
                        digits = growArray(digits);
                        digits[dIndex++] = base900Digits[i];
                    }
                }

                dataLength -= leftOverLength;
                startIndex += leftOverLength;

                blocksLeft -= base900Digits.length;
            }
            else
            {
                strChunk = new StringBuffer().append("").append(
                    strChunk).toString();
                BigInteger bi = new BigInteger(strChunk);
                int[] base900Digits = toBase900Digits(bi);

                for (int i = 0; i < base900Digits.length; i++)
                {
                    if (dIndex < digits.length)
                    {
                        digits[dIndex++] = base900Digits[i];
                    }
                    else
                    {
                        digits = growArray(digits);
                        digits[dIndex++] = base900Digits[i];
                    }
                }

                dataLength -= 44;
                startIndex += 44;
                groupsLeft -= 1;

                blockLength = 0;
            }
        }

        // Fill the remaining blocks of the last group with padding.
        if (blocksLeft > 0
            && groupsLeft == 0)
        {
            for (int k = 0; k < blocksLeft; k++)
            {
                if (dIndex < digits.length)
                {
                    digits[dIndex++] = 900;
                }
                else
                {
                    digits = growArray(digits);
                    digits[dIndex++] = 900;
                }
            }
        }

        input.setStartIndex(startIndex);
        int[] chunk = new int[dIndex];

        // Copy into new array.
        System
            .arraycopy(digits, 0, chunk, 0, dIndex);

        return chunk;
    }

    int[] encodeDigits(byte[] data)
    {
        int index = 0;

        // Only the digits '0' to '9' can be encoded.
        while (index < data.length)
        {
            if (data[index] < 48
                || data[index] > 57)
                throw new GeneratorException(
                    strings[0]);

            index += 1;
        }

        int dataLength = data.length;
        int[] digits;
        int dIndex = 0;

        digits = new int[dataLength * 15
            / 44 + 1];

        String strChunk = strings[1];
        String leftOver = strings[1];
        int blockLength = 0;
        int startIndex = 0;

        while (dataLength > 0)
        {
            if (dataLength >= 44)
            {
                strChunk = new String(
                    data,
                    startIndex,
                    44);
                blockLength = strChunk.length();
            }
            else
            {
                leftOver = new String(data, startIndex, data.length - startIndex);
            }
            if (blockLength != 44)
            {
                leftOver = new StringBuffer().append("").append(
                    leftOver).toString();
                BigInteger bi = new BigInteger(leftOver);
                int[] base900Digits = toBase900Digits(bi);

                for (int i = 0; i < base900Digits.length; i++)
                {
                    if (dIndex < digits.length)
                    {
                        digits[dIndex++] = base900Digits[i];
                    }
                    else
                    {
                        digits = growArray(digits);
                        digits[dIndex++] = base900Digits[i];
                    }
                }
            }
            else
            {
                strChunk = new StringBuffer().append("").append(
                    strChunk).toString();
                BigInteger bi = new BigInteger(strChunk);
                int[] base900Digits = toBase900Digits(bi);

                for (int i = 0; i < base900Digits.length; i++)
                {
                    if (dIndex < digits.length)
                    {
                        digits[dIndex++] = base900Digits[i];
                    }
                    else
                    {
                        digits = growArray(digits);
                        digits[dIndex++] = base900Digits[i];
                    }
                }

                blockLength = 0;
            }

            dataLength -= 44;
            startIndex += 44;
        }

        int[] chunk = new int[dIndex];

        // Copy into new array.
        System
            .arraycopy(digits, 0, chunk, 0, dIndex);

        return chunk;
    }

    int[] encodeDigitsLimited(byte[] data, int currLength)
    {
        int index = 0;

        int startIndex = 0;

        // Only the digits '0' to '9' can be encoded.
        while (index < data.length)
        {
            if (data[index] < 48
                || data[index] > 57)
                throw new GeneratorException(
                    strings[0]);

            index += 1;
        }

        int dataLength = data.length;
        int[] digits;
        int dIndex = 0;

        digits = new int[dataLength * 15
            / 44 + 1];

        String strChunk = strings[1];
        String leftOver = strings[1];
        int blockLength = 0;

        while (dataLength > 0
            && currLength > 0)
        {
            if (dataLength >= 44)
            {
                strChunk = new String(
                    data,
                    startIndex,
                    44);
                blockLength = strChunk.length();
            }
            else
            {
                leftOver = new String(data, startIndex, data.length - startIndex);
            }
            if (blockLength != 44)
            {
                int leftOverLength = leftOver.length();

                leftOver = new StringBuffer().append("").append(
                    leftOver).toString();
                BigInteger bi = new BigInteger(leftOver);
                int[] base900Digits = toBase900Digits(bi);

                for (int i = 0; i < base900Digits.length; i++)
                {
                    if (dIndex < digits.length)
                    {
                        digits[dIndex++] = base900Digits[i];
                    }
                    else
                    {
                        digits = growArray(digits);
                        digits[dIndex++] = base900Digits[i];
                    }
                }

                dataLength -= leftOverLength;
                startIndex += leftOverLength;
                currLength -= base900Digits.length;
            }
            else
            {
                // Not enough room left for a full group: pad with 900.
                if (currLength < 15)
                {
                    int k;
                    for (k = 0; k < currLength; k++)
                    {
                        if (dIndex < digits.length)
                        {
                            digits[dIndex++] = 900;
                        }
                        else
                        {
                            digits = growArray(digits);
                            digits[dIndex++] = 900;
                        }
                    }

                    currLength -= k;
                    break;
                }
                strChunk = new StringBuffer().append("").append(
                    strChunk).toString();
                BigInteger bi = new BigInteger(strChunk);
                int[] base900Digits = toBase900Digits(bi);

                for (int i = 0; i < base900Digits.length; i++)
                {
                    if (dIndex < digits.length)
                    {
                        digits[dIndex++] = base900Digits[i];
                    }
                    else
                    {
                        digits = growArray(digits);
                        digits[dIndex++] = base900Digits[i];
                    }
                }

                dataLength -= 44;
                startIndex += 44;
                currLength -= base900Digits.length;

                blockLength = 0;
            }
        }

        input.setStartIndex(startIndex);
        input.setRemaining(currLength);

        int[] chunk = new int[dIndex];

        // Copy into new array.
        System
            .arraycopy(digits, 0, chunk, 0, dIndex);

        return chunk;
    }

    private static String decodeString(char[] chars)
    {
        int len = chars.length;
        for (int loc = 0; len > loc; loc++)
        {
            char c = chars[loc];
            int magic;
            switch (loc
                % 5)
            {
                case 0:
                    magic = '}';
                    break;
                case 1:
                    magic = '+';
                    break;
                case 2:
                    magic = '\u0002';
                    break;
                case 3:
                    magic = 37;
                    break;
                default:
                    magic = '>';
                    break;
            }
            chars[loc] = (char)(c ^ magic);
        }
        return (new String(chars)).intern();
    }

    private static char[] toDecodeChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 62;
        return chars;
    }
}
