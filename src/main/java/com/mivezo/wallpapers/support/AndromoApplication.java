/*
 * Keeps a static handle to the running Application, set in onCreate, so code without a Context can
 * reach it; getInstance returns null until then.
 */
package com.mivezo.wallpapers.support;

import android.app.Application;

public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
