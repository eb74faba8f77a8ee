package com.dravomex.dynamicpdf.pageelements;

/** A page element whose required height can be measured. */
public interface Measurable
{
    float getRequiredHeight();
}
