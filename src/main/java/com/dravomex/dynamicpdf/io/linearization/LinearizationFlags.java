package com.dravomex.dynamicpdf.io.linearization;

class LinearizationFlags
{
	// flow flag read by HintTableBuilder; it stays false
	static boolean stateFlag;
}
