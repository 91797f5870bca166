/*
 * Resolves the launcher activity that the package manager reports for the package and builds it
 * with that same launch intent. It then checks that the list holds six entries and prints them
 * numbered from 1. Clicking the second entry must start the gallery screen.
 */
package com.mivezo.wallpapers.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does: the manifest's launcher activity, whose entries it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsTheSixEntriesAndOpensAGallery() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.mivezo.wallpapers.gtdev");
        // Takes the first match. If nothing resolves, get(0) throws IndexOutOfBoundsException
        // before any assertion runs.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // Loading the class by its resolved name starts whatever activity the manifest marks as
        // launcher. asSubclass throws ClassCastException when that activity is not a MainActivity.
        MainActivity start = (MainActivity) Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(MainActivity.class), launch).setup().get();

        ListView list = start.findViewById(R.id.list);
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println((i + 1) + ". " + list.getAdapter().getItem(i));
        }

        // Position 1 is the second entry. The view argument is null, and the id passed equals the
        // position.
        list.performItemClick(null, 1, 1);
        assertEquals(Photogallery_1599476724_985d2bdc75.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
