package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library, which no registry serves: it hands each intent that the
 * push service delivers to the matching callback.
 */
public abstract class GCMBaseIntentService extends IntentService
{
	/**
	 * The sender ids are ignored here, whereas the GCM library keeps them for retrying
	 * registration.
	 */
	protected GCMBaseIntentService(String... senderIds)
	{
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Context context = getApplicationContext();
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action))
		{
			onMessage(context, intent);
		}
		else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action))
		{
			if (intent.getStringExtra("error") != null)
			{
				onError(context, intent.getStringExtra("error"));
			}
			else if (intent.getStringExtra("unregistered") != null)
			{
				onUnregistered(context, intent.getStringExtra("unregistered"));
			}
			else
			{
				onRegistered(context, intent.getStringExtra("registration_id"));
			}
		}
	}
}
