// The offers/high-score SDK's configuration (missing SDK class, written from its callers): the
// service URL and app id from assets/TapjoySettings.properties, the user id, and the shared SDK state.
package com.pelvario.common.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.pelvario.common.FocusListener;
import com.pelvario.common.bean.ConnectReturnObject;
import com.pelvario.common.bean.UserAccountObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class TJCConfig {

	/** Asset holding the settings: service_url (the SDK's server) and app_id. */
	private static final String SETTINGS_FILE = "TapjoySettings.properties";

	private static TJCConfig tjcConfigInstance = null;

	private Context context;
	private String webServiceURL;
	private String appId;
	private String userId;

	private boolean doNotify = true;
	private boolean highscoreFromSubmit = false;
	private boolean offersFromVG = false;
	private FocusListener focusListener = null;
	private UserAccountObject userAccountObject = null;
	private ConnectReturnObject connectReturnObject = null;

	private TJCConfig(Context ctx) {
		context = ctx.getApplicationContext();
		Properties settings = new Properties();
		try {
			InputStream in = context.getAssets().open(SETTINGS_FILE);
			settings.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("Missing asset " + SETTINGS_FILE, e);
		}
		webServiceURL = settings.getProperty("service_url", "");
		// The paths the SDK appends start with "/"
		while (webServiceURL.endsWith("/"))
			webServiceURL = webServiceURL.substring(0, webServiceURL.length() - 1);
		appId = settings.getProperty("app_id", "");

		// The user is this installation, kept under one id from its first start
		SharedPreferences prefs = context.getSharedPreferences("TJCPrefsFile", 0);
		userId = prefs.getString("udid", null);
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			prefs.edit().putString("udid", userId).commit();
		}
	}

	/**
	 * The one configuration, created from the first context given.
	 */
	public static synchronized TJCConfig getTJCConfigInstance(Context ctx) {
		if (tjcConfigInstance == null)
			tjcConfigInstance = new TJCConfig(ctx);
		return tjcConfigInstance;
	}

	public static synchronized void releaseTJCConfigInstance() {
		tjcConfigInstance = null;
	}

	/**
	 * The parameters every request carries: "app_id=..&udid=..".
	 */
	public String getParameters() {
		return "app_id=" + appId + "&udid=" + userId;
	}

	/**
	 * @return the service URL without a trailing "/"
	 */
	public String getTapjoyWebServiceURL() {
		return webServiceURL;
	}

	/**
	 * @return the offers wall page, its query begun, so that parameters are appended with "&"
	 */
	public String getTapjoyOffersWebViewURL() {
		return webServiceURL + "/ShowOffers?" + getParameters();
	}

	public String getPublisherUserId() {
		return userId;
	}

	/**
	 * @return the referrer the app was installed from: none is known here
	 */
	public String getReferralURL() {
		return "";
	}

	/**
	 * @return the app's package, which holds the SDK's layouts, ids and drawables
	 */
	public String getClientPackage() {
		return context.getPackageName();
	}

	public Context getContext() {
		return context;
	}

	public boolean getDoNotify() {
		return doNotify;
	}

	public void setDoNotify(boolean doNotify) {
		this.doNotify = doNotify;
	}

	public FocusListener getFocusListener() {
		return focusListener;
	}

	public void setFocusListener(FocusListener focusListener) {
		this.focusListener = focusListener;
	}

	public boolean getHighscoreFromSubmit() {
		return highscoreFromSubmit;
	}

	public void setHighscoreFromSubmit(boolean highscoreFromSubmit) {
		this.highscoreFromSubmit = highscoreFromSubmit;
	}

	public boolean getOffersFromVG() {
		return offersFromVG;
	}

	public void setOffersFromVG(boolean offersFromVG) {
		this.offersFromVG = offersFromVG;
	}

	/**
	 * @return the theme colour the server sent on connect, or null for none
	 */
	public Integer getPrimaryColor() {
		if (connectReturnObject == null || connectReturnObject.getPrimaryColor() == 0)
			return null;
		return Integer.valueOf(0xFF000000 | connectReturnObject.getPrimaryColor());
	}

	/**
	 * A background in the primary colour.
	 * @param gradient whether it fades from the colour to black, top to bottom
	 * @param rounded whether its corners are rounded
	 */
	public Drawable createTheme(boolean gradient, boolean rounded) {
		int color = getPrimaryColor().intValue();
		GradientDrawable theme = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { color, gradient ? 0xFF000000 : color });
		if (rounded)
			theme.setCornerRadius(8);
		return theme;
	}

	/**
	 * Score and filter names are read from the bundled TapjoyConnectInfo.xml, not from the server.
	 */
	public boolean isFetchFilterFromServer() {
		return false;
	}

	public void setUserAccountObject(UserAccountObject userAccountObject) {
		this.userAccountObject = userAccountObject;
	}

	public void setConnectReturnObject(ConnectReturnObject connectReturnObject) {
		this.connectReturnObject = connectReturnObject;
	}
}
