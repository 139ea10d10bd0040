/*
 * AlertDialog variant that can swallow touches landing outside its window's bounds instead of
 * dispatching them, so an outside tap cannot reach the dialog's default handling.
 */
package com.lansalio.moho;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

class MoHoAlertDialog extends AlertDialog
{
	/**
	 * Defaults to true, so outside touches are dispatched normally until
	 * setCanceledOnTouchOutside(false) is called.
	 */
	protected boolean m_isCanceledOnTouchOutside = true;

	protected MoHoAlertDialog(Context context)
	{
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		Rect dialogBounds = new Rect();
		 getWindow().getDecorView().getHitRect(dialogBounds);
		 if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY()) && !m_isCanceledOnTouchOutside)
		 {
			 return true;
		 } else
		 {
			 return super.dispatchTouchEvent(ev);
		 }
	}

	public void setCanceledOnTouchOutside(boolean value){
		m_isCanceledOnTouchOutside = value;
	}
}
