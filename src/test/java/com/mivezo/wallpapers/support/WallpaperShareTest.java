/*
 * Runs the index and viewer screens of every gallery in GalleryTest.GALLERIES through setting
 * wallpaper and sharing. A LegacyMediaStore registered under the "media" authority receives the
 * copied photos. Helpers read streams and assets, build context menu items, long-press viewer
 * photos, and unwrap the chooser intent a screen started, skipping past permission requests. The
 * tests cover the storage permission flow and its rationale dialog, the fallbacks used when no app
 * takes the set-as intent, and the asset provider's query, type and open results.
 * WallpaperManagerShadow's static fields carry across the direct-set tests, so its failing flag is
 * cleared in a finally block.
 */
package com.mivezo.wallpapers.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Set as wallpaper, share, and the asset provider, from the galleries' screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    /**
     * The permission the wallpaper path checks. Tests grant or deny it on the application shadow.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Prefix of URIs served by the asset provider. The URI path after it, without the leading
     * slash, is the asset path.
     */
    static final String ASSET_PROVIDER = "content://com.mivezo.wallpapers.gtdev.provider.FileAssetProvider/";

    Application app;
    LegacyMediaStore mediaStore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
    }

    /**
     * Folder under the public Pictures directory where the wallpaper copies are looked for.
     */
    static File copies() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mivezo Wallpaper 2020");
    }

    /**
     * Reads until end of stream in 4096-byte chunks, then closes the stream. An empty stream gives
     * an empty array. WallpaperManagerShadow also uses this method.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    byte[] asset(String path) throws Exception {
        return read(app.getAssets().open(path));
    }

    /**
     * RoboMenuItem(position) sets the item id, so the id carries the list position while the group
     * id picks the action. In these tests group 1 leads to ACTION_ATTACH_DATA and group 3 to
     * ACTION_SEND.
     */
    static MenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    Activity viewer(String gallery, int position) throws Exception {
        return GalleryTest.openViewer(gallery, position).get();
    }

    /** The next activity the screen started, past the system's permission request. */
    static Intent started(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Recurses, so any number of queued permission-request intents are skipped. Returns null
        // when nothing else was started.
        return intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) ? started(screen) : intent;
    }

    /** The intent that a chooser started by the screen offers. */
    static Intent chosen(Activity screen) {
        Intent chooser = started(screen);
        // Fails unless the screen wrapped its intent in a chooser. The offered intent is in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Long-presses the viewer's photo at a position, checks the menu it offers and picks one of its items. */
    static void longPress(Activity viewer, int position, int item) {
        assertTrue(GalleryTest.page(viewer, position).findViewById(R.id.image).performLongClick());
        // The long-press menu is a platform AlertDialog, unlike the support-library dialog the
        // rationale uses.
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals(viewer.getString(R.string.photo_context_menu_wallpaper), items.getItem(0).toString());
        assertEquals(viewer.getString(R.string.photo_context_menu_share), items.getItem(1).toString());
        // Item 0 sets wallpaper and item 1 shares, matching the labels checked above.
        shadowOf(menu).clickOnItem(item);
    }

    @Test
    public void wallpaperItemCopiesThePhotoAndOffersItToSetAsApps() throws Exception {
        // Granted up front, so no permission request comes between the action and the chooser.
        shadowOf(app).grantPermissions(STORAGE);
        for (String gallery : GalleryTest.GALLERIES) {
            Activity viewer = viewer(gallery, 1);
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
            Intent attach = chosen(viewer);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // A media content URI shows the copy was inserted into the registered provider. The
            // last path it recorded must exist on disk.
            assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
            assertTrue(new File(mediaStore.paths.get(mediaStore.paths.size() - 1)).exists());

            // Same photo, this time through the long-press menu, which makes a second copy and
            // opens a second chooser.
            longPress(viewer, 1, 0);
            assertEquals(Intent.ACTION_ATTACH_DATA, chosen(viewer).getAction());
        }
        // The first gallery's first copy is wallpaper.jpg and equals square.jpg byte for byte, so
        // position 1 shows square.jpg. Two copies per gallery over four galleries make eight
        // files. The presence of wallpaper1.jpg and wallpaper7.jpg fits names that count up after
        // an unsuffixed first file.
        assertArrayEquals(asset(GalleryTest.pathOf(GalleryTest.GALLERIES[0], "square.jpg")),
                read(new java.io.FileInputStream(new File(copies(), "wallpaper.jpg"))));
        assertTrue(new File(copies(), "wallpaper1.jpg").exists());
        assertTrue(new File(copies(), "wallpaper7.jpg").exists());
    }

    @Test
    public void indexLongPressSetsTheLongPressedPhoto() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        for (String gallery : GalleryTest.GALLERIES) {
            Activity index = Robolectric.buildActivity(GalleryTest.screen(gallery)).setup().get();
            // Group 1 with item id 2 sets the index photo at position 2. The handler returns true
            // when it takes the item.
            assertTrue(index.onContextItemSelected(contextItem(1, 2)));
            assertEquals(Intent.ACTION_ATTACH_DATA, chosen(index).getAction());
        }
        // Each gallery made one copy, so the count equals the number of galleries, four.
        assertEquals(4, copies().list().length);
    }

    @Test
    public void withoutPermissionTheScreenAsksAndGoesOnOnlyWhenGranted() throws Exception {
        for (String gallery : GalleryTest.GALLERIES) {
            Activity index = Robolectric.buildActivity(GalleryTest.screen(gallery)).setup().get();
            // Without the grant, the screen requests the permission instead of starting anything.
            index.onContextItemSelected(contextItem(1, 0));
            assertArrayEquals(new String[] {STORAGE}, shadowOf(index).getLastRequestedPermission().requestedPermissions);
            // The screen's own request code is fed back so that its result handler recognizes the
            // answer.
            int code = shadowOf(index).getLastRequestedPermission().requestCode;
            assertNull(started(index));

            // A denied result must not start the chooser.
            index.onRequestPermissionsResult(code, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(started(index));

            // The app shadow and the result both report the grant before the screen is expected to
            // go on.
            shadowOf(app).grantPermissions(STORAGE);
            index.onRequestPermissionsResult(code, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
            assertEquals(Intent.ACTION_ATTACH_DATA, chosen(index).getAction());
            // Denied again, so the viewer below and the next gallery's index start without the
            // permission.
            shadowOf(app).denyPermissions(STORAGE);

            Activity viewer = viewer(gallery, 0);
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
            code = shadowOf(viewer).getLastRequestedPermission().requestCode;
            shadowOf(app).grantPermissions(STORAGE);
            viewer.onRequestPermissionsResult(code, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
            assertEquals(Intent.ACTION_ATTACH_DATA, chosen(viewer).getAction());
            shadowOf(app).denyPermissions(STORAGE);
        }
    }

    @Test
    public void rationaleDialogAsksForThePermissionOnOk() throws Exception {
        // Permission is never granted in this test, so every action reaches the rationale dialog
        // before any request is made.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (String gallery : GalleryTest.GALLERIES) {
            for (Activity screen : new Activity[] {
                    Robolectric.buildActivity(GalleryTest.screen(gallery)).setup().get(), viewer(gallery, 0)}) {
                // Screens whose class name ends in _Content get the options item, and the others
                // get the context item.
                if (screen.getClass().getSimpleName().endsWith("_Content")) {
                    screen.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
                } else {
                    screen.onContextItemSelected(contextItem(1, 0));
                }
                assertNull(shadowOf(screen).getLastRequestedPermission());
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                // Cancel dismisses the dialog without requesting. Idling the main looper runs any
                // posted work before the check.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertNull(shadowOf(screen).getLastRequestedPermission());

                // Both menu calls go to each screen, so whichever one the screen handles shows the
                // dialog again. The latest dialog then gets OK.
                screen.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
                screen.onContextItemSelected(contextItem(1, 0));
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // OK leads to a permission request with request code 2 from both kinds of screen.
                assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
            }
        }
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that nothing resolves fails. The set-as
        // intent then finds no app, and the screen sets the wallpaper directly.
        shadowOf(app).checkActivities(true);
        for (String gallery : GalleryTest.GALLERIES) {
            for (Activity screen : new Activity[] {
                    Robolectric.buildActivity(GalleryTest.screen(gallery)).setup().get(), viewer(gallery, 0)}) {
                ShadowToast.reset();
                screen.onContextItemSelected(contextItem(1, 0));
                // Nothing is started. Instead, the shadow received the bytes of circle.jpg, the
                // photo at position 0.
                assertNull(started(screen));
                assertArrayEquals(asset(GalleryTest.pathOf(gallery, "circle.jpg")), WallpaperManagerShadow.wallpaper);
                // Two change broadcasts still give exactly one success toast per set.
                app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(1, ShadowToast.shownToastCount());
                assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void withNoSetAsAppTheWallpaperPickerIsOpenedWhereThereIsOne() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.picker";
        picker.activityInfo.name = "Picker";
        // Only ACTION_SET_WALLPAPER resolves. The set-as intent still finds nothing, so the
        // screens open the picker instead of setting directly.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        for (String gallery : GalleryTest.GALLERIES) {
            for (Activity screen : new Activity[] {
                    Robolectric.buildActivity(GalleryTest.screen(gallery)).setup().get(), viewer(gallery, 0)}) {
                screen.onContextItemSelected(contextItem(1, 0));
                assertEquals(Intent.ACTION_SET_WALLPAPER, started(screen).getAction());
            }
        }
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void aFailedDirectSetShowsTheFailureToastAndNoSuccess() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        // Makes setStream throw IOException. The flag is static, so it is cleared in finally, or a
        // failing assertion would leave it set for later tests.
        WallpaperManagerShadow.failing = true;
        try {
            for (String gallery : GalleryTest.GALLERIES) {
                for (Activity screen : new Activity[] {
                        Robolectric.buildActivity(GalleryTest.screen(gallery)).setup().get(), viewer(gallery, 0)}) {
                    ShadowToast.reset();
                    screen.onContextItemSelected(contextItem(1, 0));
                    // A change broadcast after a failed set must not add a success toast. Only the
                    // failure toast is shown.
                    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                    shadowOf(Looper.getMainLooper()).idle();
                    assertEquals(1, ShadowToast.shownToastCount());
                    assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
                }
            }
        } finally {
            WallpaperManagerShadow.failing = false;
        }
    }

    @Test
    public void indexShareStreamsTheAssetThroughTheAssetProvider() throws Exception {
        for (String gallery : GalleryTest.GALLERIES) {
            Activity index = Robolectric.buildActivity(GalleryTest.screen(gallery)).setup().get();
            // Group 3 shares, and item id 1 picks index position 1. No storage grant is given, and
            // none is needed for this path.
            index.onContextItemSelected(contextItem(3, 1));
            Intent send = chosen(index);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI path is the gallery folder followed by a file named gallery_...
            assertTrue(stream.toString().startsWith(ASSET_PROVIDER + gallery + "/gallery_"));
            // Dropping the leading slash of the URI path gives the asset path. The bytes the
            // provider streams must equal that asset's bytes.
            assertArrayEquals(asset(stream.getPath().substring(1)), read(app.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void viewerShareStreamsACopyThroughTheFileProvider() throws Exception {
        for (String gallery : GalleryTest.GALLERIES) {
            Activity viewer = viewer(gallery, 2);
            // Shares twice: once from the options menu and once from the long-press menu.
            for (boolean fromMenu : new boolean[] {true, false}) {
                if (fromMenu) {
                    viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
                } else {
                    longPress(viewer, 2, 1);
                }
                Intent send = chosen(viewer);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                // The intent must grant read permission so the receiving app can open the content
                // URI.
                assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
                Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
                // This is the file provider's authority, not the asset provider's
                // .provider.FileAssetProvider.
                assertEquals("com.mivezo.wallpapers.gtdev.provider", stream.getAuthority());
                assertTrue(stream.getPath().endsWith(".jpg"));
                // Position 2 of every gallery is triangle.jpg. The gallery name serves as the
                // assertion message.
                assertArrayEquals(gallery, asset(GalleryTest.pathOf(gallery, "triangle.jpg")),
                        read(app.getContentResolver().openInputStream(stream)));
            }
        }

        // Empties the files directory and turns it into a plain file, so a share copy cannot be
        // written there.
        File files = app.getFilesDir();
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        for (String gallery : GalleryTest.GALLERIES) {
            Activity viewer = viewer(gallery, 2);
            // The item is still reported as handled, but with the copy failing no chooser is
            // started.
            assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
            assertNull(gallery, started(viewer));
        }
    }

    @Test
    public void assetProviderDescribesAndOpensAssetsAndRefusesMissingOnes() throws Exception {
        // Uses circle.jpg from the third gallery.
        String path = GalleryTest.pathOf(GalleryTest.GALLERIES[2], "circle.jpg");
        Uri uri = Uri.parse(ASSET_PROVIDER + path);
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last path segment, and the size is the asset's byte count.
            assertEquals("circle.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset(path).length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));

        Uri missing = Uri.parse(ASSET_PROVIDER + "nothing/here.jpg");
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            // A missing asset still yields a cursor, but one without a size column, so
            // getColumnIndex gives -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            app.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
