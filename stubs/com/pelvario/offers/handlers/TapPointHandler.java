// The offers/high-score SDK's tap-points parser (missing SDK class, written from its callers): the
// user account a /GetUserAccountObject answer holds, read by the SDK's connect parser.
package com.pelvario.offers.handlers;

import android.content.Context;

import com.pelvario.common.bean.ConnectReturnObjectHandler;
import com.pelvario.common.bean.UserAccountObject;

import java.io.InputStream;
import java.util.ArrayList;

public class TapPointHandler {

	/**
	 * @return the answer's UserAccountObject (its points stored in the SDK's preferences), or null
	 *         when the answer holds none or doesn't parse
	 */
	public static UserAccountObject buildResponse(InputStream in, Context ctx) {
		ArrayList<Object> lst = ConnectReturnObjectHandler.buildResponse(in, ctx);
		if (lst != null && !lst.isEmpty() && lst.get(0) instanceof UserAccountObject)
			return (UserAccountObject) lst.get(0);
		return null;
	}
}
