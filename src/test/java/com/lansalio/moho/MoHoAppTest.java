/*
 * Robolectric tests start the app from its manifest and drive the activity, the GCM service and
 * the notification manager through their shadows. Push callbacks are called directly on a created
 * service rather than through intents. Whether MoHoActivity is resumed decides the push outcome:
 * resumed gives a dialog, otherwise a notification. Because static state outlives a test, setUp
 * clears the registered activity and the current alert before each one.
 */
package com.lansalio.moho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ea.game.monopolyfree_android_bv.R;
import com.ea.game.monopolyfree_android_inc.GCMIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * What the app does, run from the manifest as Robolectric starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoHoAppTest
{
	private Application app;
	private NotificationManager notifications;
	private GCMIntentService push;

	@Before
	public void setUp()
	{
		// Static state outlives a test in the same sandbox.
		MoHoGCMIntentService.SetMainActivity(null);
		MoHoActivity.alert = null;
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only create is run; each test then calls a callback such as onMessage itself, bypassing
		// the action dispatch in onHandleIntent.
		push = Robolectric.buildService(GCMIntentService.class).create().get();
	}

	@Test
	public void launchShowsSplashOncePerProcess()
	{
		// The application object is built from the manifest, so this checks that the manifest
		// names MoHoApp.
		assertTrue(app instanceof MoHoApp);
		// setup runs create, start and resume, so this instance also registers itself with
		// MoHoGCMIntentService.
		MoHoActivity first = Robolectric.buildActivity(MoHoActivity.class).setup().get();
		// The first child of the content frame is the splash view; its resource, looked up by name
		// at runtime, must match the generated R id.
		ImageView splash = (ImageView) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.ea, shadowOf(splash.getDrawable()).getCreatedFromResId());

		// The splash flag is not reset between activities, so this second instance shows no view.
		MoHoActivity second = Robolectric.buildActivity(MoHoActivity.class).setup().get();
		assertEquals(0, ((ViewGroup) second.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void registrationHandsTokenToGame()
	{
		// The token passes straight through the service to the static field.
		push.onRegistered(app, "token-1");
		assertEquals("token-1", MoHoActivity.m_pushToken);
	}

	@Test
	public void pushInFrontShowsDialog()
	{
		// The activity stays resumed, so the service sees a main activity and shows a dialog.
		Robolectric.buildActivity(MoHoActivity.class).setup();
		// The message is percent-decoded, so "Hello%20there" is displayed as "Hello there".
		push.onMessage(app, new Intent().putExtra("eamobile-message", "Hello%20there"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hello there", shadowOf(dialog).getMessage());
		// A lone "OK" label sits on the negative button, the slot alertButtons maps to result 0.
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void pushInBackgroundPostsNotification()
	{
		// No activity is resumed, because setUp cleared the registration, so the message becomes a
		// notification.
		push.onMessage(app, new Intent().putExtra("eamobile-message", "Hello%20there"));
		assertEquals(1, shadowOf(notifications).size());
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals(R.drawable.iconbw, notification.icon);
		assertEquals("MoHo", shadowOf(notification).getContentTitle());
		assertEquals("Hello there", shadowOf(notification).getContentText());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The notification's pending intent reopens the launcher activity.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MoHoActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void undecodablePushShowsNothing()
	{
		push.onMessage(app, new Intent().putExtra("eamobile-message-1", "100%"));
		// Only the absence of a notification is checked, although no activity is resumed.
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void pushErrorIsLogged()
	{
		// The error is expected in the log under the GCMBaseIntentService tag rather than the
		// subclass name.
		push.onError(app, "SERVICE_NOT_AVAILABLE");
		assertTrue(ShadowLog.getLogsForTag("GCMBaseIntentService").stream()
				.anyMatch(log -> log.msg.contains("SERVICE_NOT_AVAILABLE")));
	}

	@Test
	public void alertReportsFirstResultToGame()
	{
		Robolectric.buildActivity(MoHoActivity.class).setup();
		MoHoActivity.ShowAlert("Title", "Message", new String[] { "No", "Yes" });
		// Running the main looper executes the RunnableAlert that ShowAlert posted.
		shadowOf(Looper.getMainLooper()).idle();
		MoHoAlertDialog dialog = MoHoActivity.alert;
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The second label sits on the positive button, which reports 1.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, MoHoActivity.m_alertResult);

		MoHoActivity.ShowAlert(null, "Again", new String[] { "OK" });
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling reports -1; alert was set again by the new ShowAlert, so -1 replaces the
		// earlier 1.
		MoHoActivity.alert.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, MoHoActivity.m_alertResult);
	}

	@Test
	public void modalAlertSwallowsOutsideTouch()
	{
		MoHoActivity activity = Robolectric.buildActivity(MoHoActivity.class).setup().get();
		MoHoAlertDialog dialog = new MoHoAlertDialog(activity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		// A touch at (-100, -100) lies outside the dialog; with outside-cancel off it is still
		// consumed and the dialog stays open.
		assertTrue(dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -100, -100, 0)));
		assertTrue(dialog.isShowing());
	}
}
