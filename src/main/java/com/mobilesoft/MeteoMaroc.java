/*
 * Fills ServiceLocator at startup; Android runs Application.onCreate before any activity's
 * onCreate, so MainActivity can look both objects up.
 */
package com.mobilesoft;

import android.app.Application;
import android.content.Context;

import app.weather.ForecastRepository;
import app.weather.ServiceKeys;
import core.ServiceLocator;

/**
 * The application: registers the forecast repository and the settings before any view is built.
 */
public class MeteoMaroc extends Application {
    /**
     * Static copy of the application context; null until onCreate runs.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ServiceLocator.INSTANCE.put(ForecastRepository.class.getName(), new ForecastRepository());
        // The Application passed as context stays valid for the whole process, unlike an activity.
        ServiceLocator.INSTANCE.put(ServiceKeys.class.getName(), new ServiceKeys(this));
    }
}
