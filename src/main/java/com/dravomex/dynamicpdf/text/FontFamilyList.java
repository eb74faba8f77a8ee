package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.FontFamily;

import java.util.HashMap;

/** Font families that formatted text can name by face, looked up by lower-cased name. */
public class FontFamilyList
{
    private final HashMap<String, FontFamily> families = new HashMap<String, FontFamily>();

    public FontFamilyList()
    {
    }

    public void add(FontFamily family)
    {
        families.put(family.getName().toLowerCase(), family);
    }

    public FontFamily getFontFamily(String name)
    {
        return families.get(name);
    }
}
