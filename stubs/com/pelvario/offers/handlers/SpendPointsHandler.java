// The offers/high-score SDK's spend-points parser (missing SDK class, written from its callers): a
// /SpendPoints answer holds the account after the spend, and no account when the spend failed.
package com.pelvario.offers.handlers;

import android.content.Context;

import com.pelvario.common.bean.UserAccountObject;

import java.io.InputStream;

public class SpendPointsHandler {

	/**
	 * @return the account after the spend, or null when the spend failed
	 */
	public static UserAccountObject buildResponse(InputStream in, Context ctx) {
		return TapPointHandler.buildResponse(in, ctx);
	}
}
