package com.dravomex.dynamicpdf.pageelements;

import java.util.ArrayList;
import java.util.Iterator;

/** The words of one {@link FormattedTextArea$Line}. */
public class WordList
{
    private final ArrayList<WordBuffer> words = new ArrayList<WordBuffer>();

    public WordList(FormattedTextArea area, Object unused)
    {
    }

    public void add(WordBuffer word)
    {
        words.add(word);
    }

    public int size()
    {
        return words.size();
    }

    public Iterator<WordBuffer> iterator()
    {
        return words.iterator();
    }

    /** Drops the spaces at the end of the line. */
    public void trim()
    {
        while (!words.isEmpty() && !words.get(words.size() - 1).trim())
        {
            words.remove(words.size() - 1);
        }
    }
}
