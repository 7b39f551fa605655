// The offers/high-score SDK's error (missing SDK class, written from its callers): a failed request
// or response, with a TapjoyError code.
package com.pelvario.common.error;

public class TJCException extends Exception {

	private final int errorCode;

	public TJCException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * @return one of the TapjoyError codes
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
