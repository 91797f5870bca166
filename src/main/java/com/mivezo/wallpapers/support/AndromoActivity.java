/*
 * Base screen that every activity extends: subclasses answer the abstract questions, and onCreate
 * and the Up handler act on those answers. onCreate applies the detail style when asked, calls the
 * subclass's setContentView, installs the layout's toolbar and shows the Up arrow only when the
 * parent is reachable. A tap on Up starts the last class in getParentClassNamesArray with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. NavigationChecker offers one way to answer
 * isParentReachable, by checking that the last parent class can be loaded.
 */
package com.mivezo.wallpapers.support;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail style, sets the content view, makes the layout's
 * toolbar the action bar and sends Up to the last parent class that the screen names.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether a screen's parent can be reached.
     */
    public static class NavigationChecker {
        /**
         * True when the last class that the activity names as its parent exists. The theme name
         * is not consulted.
         */
        public boolean isReachable(AndromoActivity activity, String theme) {
            // An activity that names no parents, as null or an empty array, is unreachable.
            String[] parents = activity.getParentClassNamesArray();
            if (parents == null || parents.length == 0) {
                return false;
            }
            try {
                // Only the last entry counts, matching the class that onOptionsItemSelected
                // starts.
                Class.forName(parents[parents.length - 1]);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public abstract String[] getParentClassNamesArray();

    protected int getDetailOverridesResId() {
        // Used only when isDetailActivity is true; subclasses may return another style.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied before super.onCreate and setContentView, so views inflated
        // afterwards see the overridden attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
            // A layout without a toolbar view keeps whatever action bar the theme provides, and
            // the Up check below still runs on that.
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            ActionBar actionBar = getSupportActionBar();
            // Without a reachable parent no Up arrow is shown, and onOptionsItemSelected ignores
            // the home item as well.
            if (actionBar != null && isParentReachable()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same isParentReachable check guards this path, so a subclass that returns true must
        // also return a non-empty parent array, since the last element is read directly.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            String[] parents = getParentClassNamesArray();
            Intent intent = new Intent().setClassName(this, parents[parents.length - 1]);
            // CLEAR_TOP reuses the parent if it is already in the task and removes the screens
            // above it, so repeated Up taps do not stack copies.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
