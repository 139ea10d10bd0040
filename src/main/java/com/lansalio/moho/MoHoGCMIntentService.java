/*
 * Handles GCM push traffic: registration passes the new token to MoHoActivity, and each incoming
 * message is reduced to its first extra whose key starts with "eamobile-message", URL-decoded as
 * UTF-8. The decoded text is shown in an alert on the activity given to SetMainActivity when one
 * is set; otherwise it becomes a status-bar notification whose icon and title come from the app's
 * generated R class, found by reflection. The activity reference is static, so it is shared by
 * every service instance and must be set before a message arrives for the dialog path to be taken.
 */
package com.lansalio.moho;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.net.URLDecoder;
import java.util.Set;

/**
 * IntentService responsible for handling GCM messages.
 */
public abstract class MoHoGCMIntentService extends GCMBaseIntentService {
	/**
	 * Null means no activity is known, so ShowMessage returns false and a notification is posted
	 * instead.
	 */
	private static Activity sMainActivity = null;

	public static void SetMainActivity(Activity mainActivity)
	{
		sMainActivity = mainActivity;
	}

	public MoHoGCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	public void onRegistered(Context context, String registrationId) {

		MoHoActivity.registerTokenForPushNotifications(registrationId);
	}

	@Override
	public void onUnregistered(Context context, String registrationId) {
		// do nothing for now
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		Log.d("GCMBaseIntentService", "GCMIntentService.onMessage");

		// Stays null, and nothing is shown, if no key matches or decoding fails.
		String message = null;

		Bundle bundle = intent.getExtras();

		Set<String> keys = bundle.keySet();

		// Only the first matching key is used: the break runs even when decoding throws, leaving
		// message null, so later matching keys are never tried.
		for (String key : keys) {

			if(!key.startsWith("eamobile-message")) {
				continue;
			}

			try {

				message = URLDecoder.decode(bundle.getString(key), "UTF-8");

			} catch (Exception e) {

				// Do Nothing
			}

			break;
		}

		Log.d("GCMBaseIntentService","message is:"+message);
		if(message != null)
			if(!ShowMessage(message))
				generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.d("GCMBaseIntentService", "GCMIntentService.onError, errorId = " + errorId);
	}

	public boolean ShowMessage(String msg)
	{
		// Returning false tells onMessage to fall back to generateNotification.
		if(sMainActivity == null)
			return false;

		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(sMainActivity);
		alertDialog.setTitle("");
		alertDialog.setMessage(msg);
		alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		// runOnUiThread posts show() to the activity's UI thread, so true may be returned before
		// the dialog is displayed.
		sMainActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				alertDialog.show();
			}
		});
		return true;
	}

    protected void generateNotification(Context context, String message) {

		// declare actual class instances, we'll only use them on the fly
		Class objRClass = null;
		Class objRD = null;
		Class objRS = null;

		// get the game icon ID and application name
		int iconid = 0;
		String appname = "";

    	// The R class is resolved at run time from getPackageName(), giving R.drawable.iconbw as
    	// the icon and R.string.app_name as the title; any missing class or field throws, and the
    	// method returns without posting anything.
    	try {

			// reflect the generated class
			objRClass = Class.forName( getPackageName() + ".R" );

			// parse through declared classes
			for( Class selectedClass : objRClass.getDeclaredClasses() ) {

				if( selectedClass.getSimpleName().equals( "drawable" ) ) {

					objRD = selectedClass;

				}

				else if( selectedClass.getSimpleName().equals( "string" ) ) {
					objRS = selectedClass;

				}

			}

			// ensure the classes exist
			if( objRD == null || objRS == null ) throw new ClassNotFoundException( "Could not find either R.drawable or R.string" );

			// get ID data from the class fields
			iconid = objRD.getField( "iconbw" ).getInt( null );
			appname = context.getString( objRS.getField( "app_name" ).getInt( null ) );

    	}

    	catch( Exception exp ) {
    		return;

    	}

		long when = System.currentTimeMillis();

        Intent notificationIntent = new Intent( context, MoHoActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MoHoActivity to the front instead
        // of stacking a new instance.
        notificationIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        PendingIntent contentIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0 );

        Notification notification = new Notification( iconid, message, when );

        notification.setLatestEventInfo( context, appname, message, contentIntent );

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // A fixed id of 0 makes each new notification replace the previous one rather than adding
        // another.
        int notificationId = 0;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );

        notificationManager.notify( notificationId, notification );

    }

}
