// The offers/high-score SDK's logger (missing SDK class, written from its callers): thin wrapper
// over android.util.Log.
package com.pelvario.common.utility;

import android.util.Log;

public class TapjoyLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
