package com.melmemex.lushlabs;

import android.app.Application;

import androidx.work.Configuration;

import com.melmemex.lushlabs.modules.DependencyInjectionHelper;

/**
 * The hub's Application: starts Koin with the four modules of StartKoinConfig, and gives
 * WorkManager its default configuration when it is first asked for.
 */
public class LabsApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        DependencyInjectionHelper.INSTANCE.startKoin(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
