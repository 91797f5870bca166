/*
 * Starts the given intent from the given activity in one static call, with no checks or flags
 * added.
 */
package com.mivezo.wallpapers.support;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
