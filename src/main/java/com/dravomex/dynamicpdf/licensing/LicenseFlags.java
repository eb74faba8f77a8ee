/*
 * Bit masks that are ORed into Manager.productFlags; for example, 13 contains the bits of 4 and 1,
 * and 31 contains every other mask.
 */
package com.dravomex.dynamicpdf.licensing;

class LicenseFlags
{
	static final int FLAG_NONE = 0;
	static final int FLAG_PRODUCT = 1;
	static final int FLAG_ENTERPRISE = 3;
	static final int FLAG_STANDARD = 4;
	static final int FLAG_DEVELOPER = 13;
	static final int FLAG_ALL = 31;
}
