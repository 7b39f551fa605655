/*
 * Declares two no-argument callbacks, one for a gain of focus and one for its loss.
 */
package com.pelvario.common;

public interface FocusListener {
	public void onFocusGain();
	public void onFocusLost();
}
