/*
 * Drives the four photo galleries through Robolectric the way a user does: the index grid, tapping
 * a thumbnail, paging the viewer, toggling captions, recreation and Up. Screens are built by class
 * name from GALLERIES, with the viewer named by the "_Content" suffix, and pages are found by
 * matching their title text. Glide results arrive on the main looper, so await idles it in a
 * bounded loop until a condition holds. BitmapLimits is static and is reset after each test,
 * because one test records small limits that would bound decodes in the others.
 */
package com.mivezo.wallpapers.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.BooleanSupplier;

/**
 * The four galleries as a user runs them: the index grid, the viewer, its captions and Up.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Simple class names of the gallery index screens, in the same order as the folders in pathOf.
     */
    static final String[] GALLERIES = {
            "Photogallery_1599476721_7d7d65619a",
            "Photogallery_1599476724_985d2bdc75",
            "Photogallery_1599476727_24e32963c4",
            "Photogallery_1599476729_a5b5021e90"
    };

    @After
    public void clearLimits() {
        // Without this reset, the 120 by 200 limits set in the texture test would shrink later
        // decodes and break the 240-pixel width check.
        BitmapLimits.maxBitmapWidth = 0;
        BitmapLimits.maxBitmapHeight = 0;
    }

    /** The asset path of a gallery's photo. */
    static String pathOf(String gallery, String file) {
        // Folder names follow gallery order, e.g. GALLERIES[0] maps to gallery_1 and GALLERIES[3]
        // to gallery_0; a name not in GALLERIES gives index -1 and throws.
        String folder = new String[] {"gallery_1", "gallery_2", "gallery_3", "gallery_0"}[java.util.Arrays.asList(GALLERIES).indexOf(gallery)];
        return gallery + "/" + folder + "/" + file;
    }

    static Class<? extends Activity> screen(String name) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        return Class.forName("com.mivezo.wallpapers.support." + name).asSubclass(Activity.class);
    }

    /** Runs the main looper until done holds; Glide decodes on its own threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; each round runs posted main-thread work
        // such as Glide deliveries.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Reaching this line with the condition still false means the wait timed out, and the
        // assertion fails.
        assertTrue(done.getAsBoolean());
    }

    /** Opens a gallery's viewer as a thumbnail tap does. */
    static ActivityController<? extends Activity> openViewer(String gallery, int position) throws Exception {
        // index_position sets the page the viewer opens on, the same extra a thumbnail tap sends.
        Intent intent = new Intent().putExtra("index_position", position);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen(gallery + "_Content"), intent).setup();
        // Idling after setup lets the pager attach its fragments, so page lookups find live views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static ViewPager pager(Activity viewer) {
        return viewer.findViewById(R.id.pager);
    }

    /** The live page at a position, or null when the pager holds none there. */
    static View page(Activity viewer, int position) {
        // Pages are identified by title text, so titles within a gallery must be unique; a page
        // the pager has not created yet gives null.
        String title = viewer.getResources().getStringArray(titlesOf(viewer))[position];
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) viewer).getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            if (view != null && title.equals(((TextView) view.findViewById(R.id.title)).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    static int titlesOf(Activity viewer) {
        // Example: "X_Content" becomes "X_photo_titles"; a missing array gives id 0, and reading
        // it then throws.
        String name = viewer.getClass().getSimpleName().replace("_Content", "_photo_titles");
        return viewer.getResources().getIdentifier(name, "array", viewer.getPackageName());
    }

    static boolean captionShown(Activity viewer, int position) {
        // Throws NullPointerException when the page is not live, so callers only ask for pages the
        // pager holds.
        return page(viewer, position).findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void indexShowsASpacedGridOfLoadedThumbnails() throws Exception {
        Activity index = Robolectric.buildActivity(screen(GALLERIES[0])).setup().get();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        int width = index.getWindowManager().getDefaultDisplay().getWidth();
        int height = index.getWindowManager().getDefaultDisplay().getHeight();
        // Cell size is the smaller third of the screen: 480 by 800 gives min(160, 266) = 160 and 3
        // columns, and 800 by 480 gives 160 and ceil(5) = 5 columns.
        int size = Math.min(width / 3, height / 3);
        int columns = (int) Math.ceil(width / (double) size);
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertTrue(recycler.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        // Each gallery here holds three photos.
        assertEquals(3, recycler.getAdapter().getItemCount());

        // Measuring and laying out by hand makes the RecyclerView create child views without a
        // window.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, width, height);
        ImageView thumbnail = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        await(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        // A null tag shows that ImageLoadCallback matched the path and set the image.
        assertNull(thumbnail.getTag());
        assertEquals(240, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        // GlideConfiguration asks for ARGB_8888 where Glide would decode a JPEG as RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());

        // An image Glide holds in memory comes back at once.
        String path = pathOf(GALLERIES[0], "circle.jpg");
        // A fresh view tagged with the same path; only a memory-cache hit lets loadImage return
        // non-null and clear the tag before it returns, since otherwise delivery waits for the
        // main looper.
        ImageView again = new ImageView(index);
        again.setTag(path);
        assertNotNull(ImageLoader.getInstance(index).loadImage(path, new ImageLoadCallback(again, path)));
        assertNull(again.getTag());
    }

    @Test
    public void tappingAThumbnailOpensTheViewerOnThatPhoto() throws Exception {
        for (String gallery : GALLERIES) {
            Activity index = Robolectric.buildActivity(screen(gallery)).setup().get();
            ((ItemSelectListener) index).onItemSelected(2);
            Intent opened = shadowOf(index).getNextStartedActivity();
            // The regex keeps only the text after the last dot of the class name.
            assertEquals(gallery + "_Content", opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertEquals(2, opened.getIntExtra("index_position", -1));

            Activity viewer = Robolectric.buildActivity(screen(gallery + "_Content"), opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The viewer must honour the extra and open on the tapped photo, with that page live.
            assertEquals(2, pager(viewer).getCurrentItem());
            assertNotNull(gallery, page(viewer, 2));
        }
    }

    @Test
    public void viewerPagesShowPhotoTitleAndCaptionAndSwipeOn() throws Exception {
        Activity viewer = openViewer(GALLERIES[1], 0).get();
        View first = page(viewer, 0);
        // Text comes from the second gallery's title and caption arrays.
        assertEquals("Green Circle", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("A green circle on white.", ((TextView) first.findViewById(R.id.caption)).getText().toString());
        ImageView image = first.findViewById(R.id.image);
        await(() -> image.getDrawable() != null);

        pager(viewer).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager(viewer).getCurrentItem());
        // Moving to page 1 makes page 2 live, since the pager keeps one page on each side of the
        // current one.
        assertNotNull(page(viewer, 2));
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsOfLiveAndLaterPages() throws Exception {
        for (String gallery : GALLERIES) {
            Activity viewer = openViewer(gallery, 0).get();
            // Opened on page 0, the pager holds pages 0 and 1, so page 2 does not exist yet.
            assertTrue(captionShown(viewer, 0));
            assertTrue(captionShown(viewer, 1));
            assertNull(page(viewer, 2));

            // The captions item must hide captions on every live page, not just the current one.
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
            assertFalse(gallery, captionShown(viewer, 0));
            assertFalse(gallery, captionShown(viewer, 1));

            pager(viewer).setCurrentItem(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Page 2 is created after the toggle, so it must pick up the hidden state when its
            // view is made.
            assertFalse(gallery, captionShown(viewer, 2));

            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
            // Toggling back shows captions on the newly made page and on an older live page alike.
            assertTrue(gallery, captionShown(viewer, 2));
            assertTrue(gallery, captionShown(viewer, 1));
        }
    }

    @Test
    public void captionStateIsKeptWhenTheViewerIsRecreated() throws Exception {
        for (String gallery : GALLERIES) {
            ActivityController<? extends Activity> controller = openViewer(gallery, 1);
            controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
            Bundle state = new Bundle();
            controller.saveInstanceState(state);
            // The default of true makes the assertion fail when the "CaptionState" key is missing
            // as well as when it is true.
            assertFalse(state.getBoolean("CaptionState", true));

            // The recreated viewer restores its pages from saved state; those pages have no loader
            // passed in and fetch the singleton instead.
            Activity recreated = Robolectric.buildActivity(screen(gallery + "_Content"), controller.getIntent())
                    .setup(state).get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(gallery, captionShown(recreated, 1));
        }
    }

    @Test
    public void upFromEveryScreenReturnsToTheStart() throws Exception {
        // Every screen that should lead back to the start: the custom page plus each gallery's
        // index and viewer.
        java.util.List<String> screens = new java.util.ArrayList<>(java.util.Arrays.asList("Custompage_1599476731_21dc78ba16"));
        for (String gallery : GALLERIES) {
            screens.add(gallery);
            screens.add(gallery + "_Content");
        }
        for (String name : screens) {
            Activity screen = Robolectric.buildActivity(screen(name)).setup().get();
            // Home must be handled, must start MainActivity, and must finish the current screen.
            assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void viewerPageRecordsTextureLimitsThatBoundDecodedImages() throws Exception {
        Activity viewer = openViewer(GALLERIES[3], 0).get();
        View pageView = page(viewer, 0);
        assertTrue(pageView instanceof MaxTextureSizeLinearLayout);
        ((MaxTextureSizeLinearLayout) pageView).onDraw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 120;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 200;
            }
        });
        assertEquals(120, BitmapLimits.maxBitmapWidth);
        assertEquals(200, BitmapLimits.maxBitmapHeight);

        ImageView view = new ImageView(viewer);
        String path = "Photogallery_1599476729_a5b5021e90/gallery_0/square.jpg";
        view.setTag(path);
        // This load starts after the limits are set, so its decode must respect them.
        ImageLoader.getInstance(viewer).loadImage(path, new ImageLoadCallback(view, path));
        await(() -> view.getDrawable() != null);
        // Only the width is checked, against the 120-pixel limit recorded above.
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() <= 120);
    }

    @Test
    public void aLoadedImageSkipsAViewThatHasMovedOn() throws Exception {
        Activity viewer = openViewer(GALLERIES[0], 0).get();
        ImageView view = new ImageView(viewer);
        String path = "Photogallery_1599476721_7d7d65619a/gallery_1/circle.jpg";
        // The view is tagged with another photo, as a recycled view would be, while circle.jpg is
        // loaded for it.
        view.setTag("Photogallery_1599476721_7d7d65619a/gallery_1/square.jpg");
        // An array lets the anonymous callback set the flag, since captured locals must be
        // effectively final.
        boolean[] delivered = {false};
        ImageLoader.getInstance(viewer).loadImage(path, new ImageLoadCallback(view, path) {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                super.onResourceReady(bitmap, animation);
                // The flag is set after the real handler runs, so the wait below ends only after
                // the tag check has happened.
                delivered[0] = true;
            }
        });
        await(() -> delivered[0]);
        // The mismatched tag must leave the view without an image and with its tag unchanged.
        assertNull(view.getDrawable());
        assertNotNull(view.getTag());
    }
}
