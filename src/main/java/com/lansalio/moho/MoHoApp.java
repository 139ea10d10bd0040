package com.lansalio.moho;

import android.app.Application;

/**
 * This class is used to store the startup splash-screen displayed flag.
 */
public class MoHoApp extends Application
{
    public static boolean m_bSplashScreenShownOnce;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Reset on every process start, so the flag lasts one process.
        m_bSplashScreenShownOnce = false;
    }
}
