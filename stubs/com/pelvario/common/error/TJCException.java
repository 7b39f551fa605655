// The offers/high-score SDK's error (missing SDK class, written from its callers): a failed request
// or response, its message ending in its TapjoyError code.
package com.pelvario.common.error;

public class TJCException extends Exception {

	public TJCException(String message, int errorCode) {
		super(message + " (error " + errorCode + ")");
	}
}
