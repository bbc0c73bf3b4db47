/*
 * Keeps the application context and a Handler on the main looper in static fields when the process
 * starts, and installs MultiDex; getContext returns null until onCreate has run.
 */
package com.example.opencvtest;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;

public class MyApplication extends Application {
    private static Context context;
    public static volatile Handler applicationHandler;

    @Override
    public void onCreate() {
        context = getApplicationContext();
        applicationHandler = new Handler(context.getMainLooper());
        MultiDex.install(this);
    }
    public static Context getContext() {
        return context;
    }
}
