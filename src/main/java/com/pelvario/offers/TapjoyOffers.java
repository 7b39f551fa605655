package com.pelvario.offers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.pelvario.common.FocusListener;
import com.pelvario.common.bean.UserAccountObject;
import com.pelvario.common.bean.offers.SpendPointListner;
import com.pelvario.common.bean.offers.TapPointListener;
import com.pelvario.common.error.TJCException;
import com.pelvario.common.utility.TJCConfig;
import com.pelvario.common.utility.TJCWebServiceConnection;
import com.pelvario.common.utility.TapjoyLog;
import com.pelvario.offers.handlers.SpendPointsHandler;
import com.pelvario.offers.handlers.TapPointHandler;

import java.io.InputStream;

/**
 * This is class is used to show offers screen to client 
 * publishers can retrieve tap point of the current user
 * publisher can spend the point
 * publisher can start offers using his custom user id
 * 
 *
 */
public final class TapjoyOffers {	
	
	private Context context;	
	/**
	 * Created lazily on first request and kept until finalize clears it.
	 */
	private static TapjoyOffers tapjoyOffersInstance = null; //Singleton instance of TJC Offers
	
	
	//TJCConfig class contains all the configuration variables
	private TJCConfig config = null;	
	
	private TapPointTask tapPointTask = null;
	private SpendPointTask spendPointTask = null;
	
	/**
	 * Private Constructor to avoid object creation from outside classes.
	 * @param ctx
	 */
	private TapjoyOffers(Context ctx) {
				
		this.context = ctx;
		TapjoyLog.i("TapjoyOffer", "TapjoyOffers instance created successfully.");	
	}
	
	/**
	 * Creates a singleton instance of the class and passes back the reference.
	 * @param ctx
	 * @return tapjoyOffersInstance returns a static instance of class TJCOffers
	 */
	public static TapjoyOffers getTapjoyOffersInstance(Context ctx) {
		// Later calls ignore ctx and return the instance built with the first context.
		if (tapjoyOffersInstance == null) {
			tapjoyOffersInstance = new TapjoyOffers(ctx);
		}
		return tapjoyOffersInstance;
	}	
	
	/**
	 * This method shows the tapjoy offers in a web view.
	 * 
	 * @param ctx the current application context
	 */
	
	public void showOffers(Context ctx) {
		TapjoyLog.i("TapjoyOffer", "Showing offers.");
		
		// Clearing doNotify makes the next onPause that checks it skip onFocusLost and then reset
		// the flag.
		TJCConfig.getTJCConfigInstance(ctx).setDoNotify(false);
			
		Intent intent = new Intent(ctx, TJCOffersWebView.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * This method shows the tapjoy offers in a web view with the custom user id passed to it.
	 * 
	 * @param ctx the current application context
	 * @param publisherId the custom user id
	 */
	
	public void showOffers(Context ctx, String publisherId) {
		TapjoyLog.i("TapjoyOffer", "Showing offers.");
		// Unlike the other overload, doNotify is left unchanged here.
		Intent intent = new Intent(ctx, TJCOffersWebView.class);
		intent.putExtra("PUBLISHER_ID", publisherId);
		ctx.startActivity(intent);
	}
	
	/**
	 * This method will interact with the pelvario server to get the pointTotal for the 
	 * current app
	 * @param context This is the context of the application
	 * @param tapPointListener This is a Interface object which will be implemented by the calling class
	 */
	public void getTapPoints(Context context, TapPointListener tapPointListener) {
		// Each call replaces the stored task. An earlier task keeps running, and finalize can
		// cancel only the latest one.
		this.tapPointTask = new TapPointTask(context, tapPointListener);
		this.tapPointTask.execute();	
	}

	/**
	 * This method will interact with the pelvario server to spend points of the 
	 * current user
	 * @param context This is the context of the application
	 * @param spendPointListner This is a Interface object which will be implemented by the calling class
	 * @param points This is the amount of points need to spend
	 */
	public void spendPoints(Context context, SpendPointListner spendPointListner, int points) {
		// Each call replaces the stored task. An earlier task keeps running, and finalize can
		// cancel only the latest one.
		this.spendPointTask = new SpendPointTask(context, spendPointListner, points);
		this.spendPointTask.execute();	
	}
	
	
	@Override
	public void finalize() {
		// Only running tasks are cancelled. Clearing the static reference makes the next
		// getTapjoyOffersInstance build a new instance.
		if(this.tapPointTask != null && this.tapPointTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.tapPointTask.cancel(true);
		}
		if(this.spendPointTask != null && this.spendPointTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.spendPointTask.cancel(true);
		}		
		TapjoyLog.i("TapjoyOffer", "Cleaning tapjoyOffers resources."); 	
		tapjoyOffersInstance = null;		
	}
	
	
	public void setFocusListener(FocusListener focusListener) {
		TJCConfig.getTJCConfigInstance(context).setFocusListener(focusListener);
		return;
	}
	
	public FocusListener getFocusListener() {
		return TJCConfig.getTJCConfigInstance(context).getFocusListener();
	}
	
	/**
	 * The listener gets onSuccess with the returned point total when a response parses. It gets
	 * onFailure on TJCException, a null stream or a null parse result.
	 */
	private class SpendPointTask extends AsyncTask<Void, Void, UserAccountObject> {
		private SpendPointListner spendPointListner = null;
		int points = 0;
		private Context ctx = null;
		private TJCException execption = null;
		
		public SpendPointTask(Context context, SpendPointListner spendPointListner, int points) {
			this.ctx = context;
			this.spendPointListner = spendPointListner;
			this.points = points;
		}
		
		/** The system calls this to perform work in a worker thread and
	      * delivers it the parameters given to AsyncTask.execute() */
	     @Override
	     protected UserAccountObject doInBackground(Void... params) {
	         UserAccountObject userAccountObject = callSpendPoints(points);
	         return userAccountObject;
	     }
	   
	     /** The system calls this to perform work in the UI thread and delivers
	      * the result from doInBackground() */
	     @Override
	     protected void onPostExecute(UserAccountObject result) {
	     	// With no listener the result is dropped, although config was already updated in the
	     	// background.
	     	if(spendPointListner == null) {
	     		return;
	     	}
	     	if(execption != null) {
	     		spendPointListner.onFailure();
	     	} else if(result != null) {
	     		spendPointListner.onSuccess(result.getTapPoints());
	     	} else {
	     		spendPointListner.onFailure();
	     	}
	     }
		
		/**
		 * Runs on the worker thread. For example, points of 25 appends "&Amount=25"; zero or
		 * negative amounts are sent as they are.
		 */
		public UserAccountObject callSpendPoints(int points) {
			try {
				// config is the outer instance's field, shared by both tasks and filled on first
				// use.
				if(config == null)
					config = TJCConfig.getTJCConfigInstance(ctx);

				// Build the user data URL
				String parameter = config.getParameters();
				parameter	+= "&Amount=" + points;

				InputStream is = TJCWebServiceConnection.connect(config.getContext(), config.getTapjoyWebServiceURL(), "/SpendPoints?", parameter);

				if(is != null){	        	
					UserAccountObject userAccountObject = SpendPointsHandler.buildResponse(is, ctx);

					if(userAccountObject != null) {
						// The latest account state is stored in config before it is returned.
						config.setUserAccountObject(userAccountObject);	
						return userAccountObject;
					}
				}

			} catch (TJCException e) {
				this.execption = e;
			}
			return null;
		}
	}
	
	
	/**
	 * Same flow as SpendPointTask, but it fetches the current balance without changing it.
	 */
	private class TapPointTask extends AsyncTask<Void, Void, UserAccountObject> {
		private TapPointListener tapPointListener = null;
		private TJCException execption = null;
		private Context ctx = null;
		
		public TapPointTask(Context context, TapPointListener tapPointListener) {
			this.ctx = context;
			this.tapPointListener = tapPointListener;
		}
		
		/** The system calls this to perform work in a worker thread and
	      * delivers it the parameters given to AsyncTask.execute() */
	     @Override
	     protected UserAccountObject doInBackground(Void... params) {
	         UserAccountObject userAccountObject = callTapPoints();
	         return userAccountObject;
	     }
	   
	     /** The system calls this to perform work in the UI thread and delivers
	      * the result from doInBackground() */
	     @Override
	     protected void onPostExecute(UserAccountObject result) {
	     	// The failure is logged even when no listener is set.
	     	if(execption != null) {
	     		if(tapPointListener != null) 
	     			tapPointListener.onFailure();
	     		TapjoyLog.i("TapjoyConnect", "Fail to get points.");
	     	} else if(tapPointListener != null) {
	     		if(result != null) {
	     			TapjoyLog.i("TapjoyConnect", "Points are " +result.getTapPoints());
	     			tapPointListener.onSuccess(result.getTapPoints());
	     		} else {
	     			TapjoyLog.i("TapjoyConnect", "Fail to get points.");
	     			tapPointListener.onFailure();
	     		}
	     	}
	     }
		
		public UserAccountObject callTapPoints() {
			try {
				// Get the config instance
				if(config == null)
					config = TJCConfig.getTJCConfigInstance(ctx);

				// Build the user data URL
				String parameter = config.getParameters();

				// Same parameters as the SpendPoints request, without an amount.
				InputStream is = TJCWebServiceConnection.connect(config.getContext(), config.getTapjoyWebServiceURL(), "/GetUserAccountObject?", parameter);

				if(is != null){	        	
					UserAccountObject userAccountObject = TapPointHandler.buildResponse(is, ctx);

					if(userAccountObject != null) {
						config.setUserAccountObject(userAccountObject);	
						return userAccountObject;
					}
				}

			} catch (TJCException e) {
				this.execption = e;
			}
			
			return null;
		}
	}
}
