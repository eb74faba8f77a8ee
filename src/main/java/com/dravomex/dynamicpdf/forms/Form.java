package com.dravomex.dynamicpdf.forms;

/**
 * The interactive form of a document.
 */
public class Form
{
}
