package com.pelvario.offers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvario.common.FocusListener;
import com.pelvario.common.utility.TJCConfig;
import com.pelvario.common.utility.TapjoyLog;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This Class contains the Client View that calls and initiates the tapjoy offers web view.
 * 
 *
 */
public class TJCOffersWebView extends Activity {

	private static final String LOG_TAG = "TestAppActivity";
    private static final int PAYMO_PANEL_ID = 199;

    private WebView webView = null;
    private String clickURL = null;
    
    private TJCConfig config = null;
    
	/*
	 * This class extends the WebViewClient class to override the "shouldOverrideUrlLoading" method
	 * to launch Android market for market links and load all other links in the web view.
	 */
	private class TapjoyWebViewClient extends WebViewClient {
    	/**
    	 * Filled by fetchParams and null until that runs.
    	 */
    	Hashtable hashMap;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {    
        	
        	if(url.indexOf("market") > -1){
        		TapjoyLog.i("TapjoyOffer", "Market URL = ["+ url+"]" );	
	        	try {
	        		String parts[] = url.split("q=");
	        		String completeUrl = "http://market.android.com/search?q=pname:"+parts[1]+"&referrer="+config.getClientPackage();
            		
	        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(completeUrl));
	        		startActivity(intent);
            	} catch (Exception e) {
            		// Any failure here shows this dialog. That includes a URL without "q="
            		// (parts[1] is out of bounds) and a device with no activity for the intent.
            		dialog = new AlertDialog.Builder(TJCOffersWebView.this)
            		.setTitle("")
            		.setMessage("Android market is unavailable at this device. To view this link install market.")
            		.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            			@Override
            			public void onClick(DialogInterface dialog, int whichButton) {
            				dialog.dismiss();
            			}})
            			.create();
        			
            			try {
							// Any exception from show is ignored, so the log line below still
							// runs.
							dialog.show();
						} catch (Exception e1) {}
            			TapjoyLog.i("TapjoyOffer", "Android market is unavailable at this device. To view this link install market.");
            		}
        	}else{
        		TapjoyLog.i("TapjoyOffer", url);
        		view.loadUrl(url);
        	}
        	
            // Returning true stops the WebView's own load; non-market links are loaded explicitly
            // above.
            return true;
        }

        /**
         * Splits the query after the first "?" into key/value pairs. A later duplicate key
         * replaces an earlier one, and a pair without "=" throws NoSuchElementException.
         */
        public void fetchParams(String urlValue) {
            String url = urlValue;
            if(url.indexOf("?") > -1) {
                url = url.substring(url.indexOf("?") + 1);
                StringTokenizer stoken = new StringTokenizer(url, "&");
                while(stoken.hasMoreTokens()) {
                    stoken.nextToken();
                }

                hashMap = new Hashtable();
                StringTokenizer st = new StringTokenizer(url, "&");
                while(st.hasMoreTokens()){
                    StringTokenizer s1 = new StringTokenizer(st.nextToken(), "=");
                    hashMap.put(s1.nextToken(), s1.nextToken());
                }
            }

        }

    }
    Dialog dialog = null;
    
    
	@Override
	protected void onPause() {		
		// Focus-lost fires only when doNotify is set. Resetting it to true means one suppression
		// covers one pause only.
		super.onPause();
		
		TJCConfig config = TJCConfig.getTJCConfigInstance(this);
		if(config != null){
			if (config.getDoNotify()) {
				FocusListener focusListener = config.getFocusListener();
				if(focusListener != null){
					Log.i("ExtendedFocusListener", "On Pause");
					focusListener.onFocusLost();
				}
			} else {
				Log.i("ExtendedFocusListener", "On Pause Not called");
			}
			config.setDoNotify(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		TJCConfig config = TJCConfig.getTJCConfigInstance(this);
		if(config != null){
			// Also skipped when getOffersFromVG is set. Both flags are reset afterwards, so the
			// next resume notifies by default.
			if (config.getDoNotify() && !config.getOffersFromVG()) {
				FocusListener focusListener = config.getFocusListener();
				if(focusListener != null){
					Log.i("ExtendedFocusListener", "On Resume");
					focusListener.onFocusGain();
				}
			} else {
				Log.i("ExtendedFocusListener", "On Resume Not called");
			}
			config.setDoNotify(true);
			config.setOffersFromVG(false);
		}
	}
	
	/*
     * Called when the activity is first launched. Sets up the view and
     * loads the offers URL with the publisher user id into the web view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// config must exist before the layout lookup, which resolves resources by the client
    	// package name.
    	if(config == null) config = TJCConfig.getTJCConfigInstance(this);
    	
    	// Build the layout for this activity
        super.onCreate(savedInstanceState);
        
        //To turn off the Title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The host app must ship a tapjoy_offers_web_view layout with an offersWebView view;
        // getIdentifier returns 0 when a name is not found.
        setContentView(getResources().getIdentifier("tapjoy_offers_web_view", "layout", config.getClientPackage()));
        
        String url = config.getTapjoyOffersWebViewURL();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String pub_id = extras.getString("PUBLISHER_ID");
            // A PUBLISHER_ID extra overrides config's publisher user id. If the key is absent
            // while other extras exist, the text "null" is appended.
            clickURL = url+"&publisher_user_id="+pub_id;
            // The referral URL only appears in the log and is not part of clickURL.
            if(!config.getReferralURL().equals("")) {
            	TapjoyLog.i("TapjoyOffer", "Opening Offers web view URL getting publisher id from previous activity --> "+clickURL+"&"+config.getReferralURL());            	
            }else{
            	TapjoyLog.i("TapjoyOffer", "Opening Offers web view URL getting publisher id from previous activity --> "+clickURL);
            }
        } else {        
        	clickURL = url+"&publisher_user_id="+config.getPublisherUserId();
        	
        	if (!config.getReferralURL().equals("")) {
				TapjoyLog.i("TapjoyOffer", "Opening Offers web view URL --> "+clickURL+"&"+config.getReferralURL() );
			} else {
				TapjoyLog.i("TapjoyOffer", "Opening Offers web view URL --> "+clickURL);
			}
        }
        
        webView = (WebView)findViewById(getResources().getIdentifier("offersWebView", "id", config.getClientPackage()));
        webView.setWebViewClient(new TapjoyWebViewClient());
        webView.loadUrl(clickURL);
    }
    
    
	/**
	 * Listens for the user to hit the "back" key and attempts to navigate to the
	 * previous URL when it does. If the web view cannot go back, the key is
	 * passed on to the default handling.
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no web history clears doNotify, so the pause after leaving this screen skips
        // onFocusLost.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	
        	TJCConfig config = TJCConfig.getTJCConfigInstance(this);
    		if(config != null && !webView.canGoBack()){
    			config.setDoNotify(false);
    		}
        	
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
