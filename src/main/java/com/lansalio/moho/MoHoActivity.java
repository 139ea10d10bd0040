/*
 * Serves as the launcher activity: it shows a splash image once per process and publishes itself
 * in MA and, between resume and pause, to MoHoGCMIntentService. The static fields carry what the
 * game receives: the push token and the result of the last alert. ShowAlert may be called from any
 * thread because it only posts the work to the main looper. OnAlertClosed then records one result
 * per alert by clearing alert as it stores the code.
 */
package com.lansalio.moho;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

/**
 * The launcher activity. The game engine is absent: m_pushToken and m_alertResult stand in for it,
 * keeping what would be handed to the game.
 */
public class MoHoActivity extends Activity
{
	public static MoHoActivity MA = null;

	/**
	 * The alert on screen; cleared once its result is taken.
	 */
	public static MoHoAlertDialog alert = null;

	/**
	 * Button label i of an alert reports result code i: negative 0, positive 1, other 2.
	 */
	public static int [] alertButtons = { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL };

	public static String m_pushToken = null;
	public static int m_alertResult = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MA = this;
		// The flag is static on MoHoApp, so it lasts for the process: a second instance of this
		// activity sets no content view at all.
		if (!MoHoApp.m_bSplashScreenShownOnce)
		{
			// Found by name, so that any app package can reuse this class.
			ImageView splash = new ImageView(this);
			splash.setImageResource(getResources().getIdentifier("ea", "drawable", getPackageName()));
			setContentView(splash);
			MoHoApp.m_bSplashScreenShownOnce = true;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MoHoGCMIntentService.SetMainActivity(this);
	}

	@Override
	protected void onPause()
	{
		// Cleared before super.onPause so the push service stops treating this activity as in
		// front as soon as it leaves the foreground.
		MoHoGCMIntentService.SetMainActivity(null);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// A newer instance may already have overwritten MA in its onCreate, so only a matching
		// reference is cleared.
		if (MA == this)
		{
			MA = null;
		}
		super.onDestroy();
	}

	/**
	 * Called by the game; the alert is built and shown on the UI thread.
	 */
	public static void ShowAlert(String title, String message, String [] buttons)
	{
		// The alert is not on screen when this returns; it appears once the main looper runs the
		// posted RunnableAlert.
		new Handler(Looper.getMainLooper()).post(new RunnableAlert(title, message, buttons));
	}

	public static void registerTokenForPushNotifications(String token)
	{
		m_pushToken = token;
		Log.d("MoHoActivity", "registerTokenForPushNotifications, token = " + token);
	}

	/**
	 * Keeps the first result of the current alert: the -1 of the dismiss that follows a button
	 * click finds no alert and is ignored.
	 */
	public static void OnAlertClosed(int result)
	{
		if (alert == null)
		{
			return;
		}
		// Example: a click on the second button reports 1 and stores it; the dismiss that follows
		// reports -1, finds alert null and leaves m_alertResult at 1.
		alert = null;
		m_alertResult = result;
		Log.d("MoHoActivity", "OnAlertClosed, result = " + result);
	}
}
