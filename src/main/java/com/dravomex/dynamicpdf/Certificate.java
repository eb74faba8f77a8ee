package com.dravomex.dynamicpdf;

/**
 * The certificate a signature is made with. Nothing signs here: signature appearances are drawn
 * without one, and a panel's text does not name it.
 */
public class Certificate
{
}
