/*
 * Integer error codes 11 through 15, available as constants to any class that implements or
 * references this interface.
 */
package com.pelvario.common.error;

public interface TapjoyError {
	public static final int NETWORK_DOWN = 11;
	public static final int NETWORK_TIME_OUT = 12;
	public static final int RESPONSE_FAIL = 13;
	public static final int PARSER_CONFIGURATION_EXCEPTION = 14;
	public static final int SAX_EXCEPTION = 15;
}
