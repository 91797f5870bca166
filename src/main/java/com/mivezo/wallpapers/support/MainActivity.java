/*
 * Start screen: the layout, title and toolbar come from AndromoActivity, and the list rows come
 * from the start_entries string array. A tap looks up the same position in SCREENS: a class is
 * started through ActivityLauncher, and the null entry runs the Google Play link instead. Up is
 * disabled here because this screen reports no reachable parent.
 */
package com.mivezo.wallpapers.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: lists the galleries, the web page and the store link, and opens the one tapped.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {
    /** The screen of each entry of start_entries, in order; null is the store link. */
    private static final Class<?>[] SCREENS = {
            Photogallery_1599476721_7d7d65619a.class,
            Photogallery_1599476724_985d2bdc75.class,
            Photogallery_1599476727_24e32963c4.class,
            Photogallery_1599476729_a5b5021e90.class,
            Custompage_1599476731_21dc78ba16.class,
            null
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate already set the content view, so the list can be looked up right after
        // it.
        super.onCreate(savedInstanceState);
        ListView list = (ListView) findViewById(R.id.list);
        // Row positions index SCREENS directly, so start_entries must have the same length and
        // order, or a tap on an extra row throws.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.start_entries)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (SCREENS[position] == null) {
            // The null slot marks the store link, which is handed to GooglePlayLink rather than
            // started as a screen.
            new GooglePlayLink().runIntent(this);
        } else {
            ActivityLauncher.start(this, new Intent(this, SCREENS[position]));
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.start_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Start";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Returning false hides the Up arrow and makes the home item fall through to the default
        // handling.
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The array is read from resources but has no effect here, since the parent is never
        // reachable.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
