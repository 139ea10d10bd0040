/*
 * Builds and shows the single app-wide alert on MoHoActivity.MA, replacing any dialog already held
 * in MoHoActivity.alert. Each button reports through MoHoActivity.OnAlertClosed with 0 for
 * negative, 1 for positive and 2 for any other button, and a dismissal reports -1. Nothing happens
 * when MA is null.
 */
package com.lansalio.moho;

import android.app.AlertDialog;
import android.content.DialogInterface;

class RunnableAlert implements Runnable
{
	public String m_title;
	public String m_message;
	public String [] m_buttons;
	
	RunnableAlert(String title, String message, String [] buttons)
	{
		this.m_title = title;
		this.m_message = message;
		this.m_buttons = buttons;
	}

	@Override
	public void run()
	{
		if (MoHoActivity.MA != null)
		{
			if (MoHoActivity.alert != null)
			{
				// Only one alert at a time: the old one is dismissed, reporting no result, before being replaced.
				MoHoActivity.alert.setOnDismissListener(null);
				MoHoActivity.alert.dismiss();
			}
			MoHoActivity.alert = new MoHoAlertDialog (MoHoActivity.MA);
			if (m_title != null)
			{
				MoHoActivity.alert.setTitle(this.m_title);
			}
			if (m_message != null)
			{
				MoHoActivity.alert.setMessage(this.m_message);
			}
			// m_buttons must be non-null and no longer than MoHoActivity.alertButtons, which maps
			// each index to a dialog button slot.
			for (int i = 0; i < m_buttons.length; i++)
			{
				MoHoActivity.alert.setButton(MoHoActivity.alertButtons[i], m_buttons[i], new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// A button click also dismisses the dialog, so the dismiss listener then
						// reports -1 after the button's own result.
						if (which == AlertDialog.BUTTON_NEGATIVE)
						{
							MoHoActivity.OnAlertClosed(0);
						}
						else if (which == AlertDialog.BUTTON_POSITIVE)
						{
							MoHoActivity.OnAlertClosed(1);
						}
						else
						{
							MoHoActivity.OnAlertClosed(2);
						}
					}
				});
			}
			MoHoActivity.alert.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					MoHoActivity.OnAlertClosed(-1);
				}
			});
			// Together with MoHoAlertDialog.dispatchTouchEvent, touches outside the dialog are
			// swallowed rather than dismissing it.
			MoHoActivity.alert.setCanceledOnTouchOutside(false);
			MoHoActivity.alert.show();
		}
	}
}
