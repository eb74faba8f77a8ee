package com.dravomex.dynamicpdf;

/**
 * A colour given by the components of a device colour space.
 */
public abstract class DeviceColor extends Color
{
}
