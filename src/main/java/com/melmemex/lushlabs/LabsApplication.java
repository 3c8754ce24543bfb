package com.melmemex.lushlabs;

import android.app.Application;

import com.melmemex.lushlabs.modules.DependencyInjectionHelper;

/**
 * The hub's Application: starts Koin with the four modules of StartKoinConfig.
 */
public class LabsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DependencyInjectionHelper.INSTANCE.startKoin(this);
    }
}
