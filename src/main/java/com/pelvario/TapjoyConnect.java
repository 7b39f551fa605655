/*
 * Keeps one shared connection object whose first creation starts a background task that sends the
 * device parameters to the configured web service's /Connect endpoint. The reply yields a user
 * account and a connect result, both stored into the shared TJCConfig, and the task keeps the
 * result so later runs skip the request. finalize releases the config and cancels a task that is
 * still running.
 */
package com.pelvario;

import android.content.Context;
import android.os.AsyncTask;

import com.pelvario.common.bean.ConnectReturnObject;
import com.pelvario.common.bean.ConnectReturnObjectHandler;
import com.pelvario.common.bean.UserAccountObject;
import com.pelvario.common.error.TJCException;
import com.pelvario.common.utility.TJCConfig;
import com.pelvario.common.utility.TJCWebServiceConnection;
import com.pelvario.common.utility.TapjoyLog;

import java.io.InputStream;
import java.util.ArrayList;

public final class TapjoyConnect {

	private TJCConfig config = null;
	
	/**
	 * Created lazily by getTapjoyConnectInstance and set back to null in finalize.
	 */
	private static TapjoyConnect tapjoyConnectInstance = null;
	private ConnectReturnObject connectReturnObject = null;
	private UserAccountObject userAccountObject = null;
	
	ConnectTask connectTask = null;
	
	private Context context = null;
	
	private TapjoyConnect(Context ctx) {
		context = ctx;
		
		TapjoyLog.i("TapjoyConnect", "Tapjoyconnect instance created successfully.");

		config = TJCConfig.getTJCConfigInstance(context);
		
		// Connect in the background
		connectTask = new ConnectTask();
		// The request starts from the constructor, so the first call to get the instance is what
		// triggers the connect.
		connectTask.execute();
	}
	
	
	/**
	 * Returns a single instance of Tapjoyconnect
	 * @return Returns a single instance of Tapjoyconnect
	 */
	public static TapjoyConnect getTapjoyConnectInstance(Context ctx) {
		// The Context is used only on first creation; later calls return the existing instance
		// whatever context they pass.
		if(tapjoyConnectInstance == null) {
			tapjoyConnectInstance = new TapjoyConnect(ctx);
		}
		
		return tapjoyConnectInstance;
	}
	
	/**
	 * Connects to Pelvario web server and identifies user session.
	 * 
	 * @return Returns the ConnectReturnObject received from the server, or null on failure.
	 */
	private ConnectReturnObject connect() {
		try {
			// The config is fetched again if the field is null.
			if(config == null){
				config = TJCConfig.getTJCConfigInstance(context);
			}
			
			String strRawData = config.getParameters();
			// The referral URL is appended as a referrer parameter only when it is non-empty.
			if (!config.getReferralURL().equals("")) 
				strRawData += "&referrer=" + config.getReferralURL();
			
			TapjoyLog.i("TapjoyConnect", config.getTapjoyWebServiceURL() +
					"/Connect?" + strRawData);
			InputStream is = TJCWebServiceConnection.connect(context, config.getTapjoyWebServiceURL(),
					"/Connect?", strRawData);
			if(is != null) {
				ArrayList lst = ConnectReturnObjectHandler.buildResponse(is, context);
				ConnectReturnObject crObj = null;
				// The reply must hold at least two elements, the user account at index 0 and the
				// connect result at index 1; a shorter list gives null.
				if(lst != null && lst.size() > 1) {
					userAccountObject = (UserAccountObject) lst.get(0);
					if(userAccountObject != null) 
						config.setUserAccountObject(userAccountObject);
					
					crObj = (ConnectReturnObject) lst.get(1);
					if(crObj != null)
						config.setConnectReturnObject(crObj);
				}
				return crObj;
			}
		} catch (TJCException tjce) {
			// Only TJCException is caught here; that failure returns null, so the task reports
			// false.
			TapjoyLog.e("TapjoyConnect", "Fail to connect to pelvario site.");
		}
		
		return null;
	}
	
	
	/** For clean up all resources after usage */
	@Override
	public void finalize() {
		TapjoyLog.i("sdas", "Cleaning all resources.");
		
		TJCConfig.releaseTJCConfigInstance();

		// Only a task still running is cancelled, with interruption allowed.
		if(connectTask != null && connectTask.getStatus() == AsyncTask.Status.RUNNING) {
			connectTask.cancel(true);
		}
		

		tapjoyConnectInstance = null;
		
		TapjoyLog.i("TapjoyConnect", "Cleaning all resources.");
    }
	
	

	/*** Private Inner Class for connection ***/
	private class ConnectTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... voids) {
			// If its already created, do nothing.
			if (connectReturnObject != null)
			{
				return true;
			}
			
			// The result is kept on the outer instance, so once one run has a non-null result,
			// later runs return true without connecting.
			connectReturnObject = connect();
			
			if(connectReturnObject != null) {
				return true;
			}
			return false;
		} 
	}
}
