/*
 * Robolectric tests that drive the screens as a user does. Each starts an activity, clicks or
 * taps, runs the main looper, then checks the next started intent, WallpaperSettings, toasts,
 * dialogs or saved files. The helpers chain screens. openList clicks a HomePageActivity button and
 * builds the MainActivity it asked for. openSettings passes through the wallpapers' list first.
 * tap sends a finger down and up at a cell's centre.
 */
package com.mitabex.ambedkarlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive a test, so each test starts from position 0 with every flag off.
        WallpaperSettings.selectedWallpaper = WallpaperSettings.selectedFlower = 0;
        WallpaperSettings.wallpaperChanged = WallpaperSettings.flowerChanged = WallpaperSettings.autoRipples = false;
    }

    void goOffline() {
        // A null active network is what ConnectionDetector reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Starts what the last activity asked for, as Android would. */
    <T extends Activity> T startNext(Class<T> expected) {
        // Takes the intent the code under test asked for and checks its target class. It then
        // builds that activity from the same intent, so its extras arrive as on a device; setup()
        // runs create, start and resume.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    MainActivity openList(int button) {
        Robolectric.buildActivity(HomePageActivity.class).setup().get().findViewById(button).performClick();
        MainActivity main = startNext(MainActivity.class);
        // Runs what the new MainActivity posted to the main thread before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A finger down and up on the grid cell at this position. */
    static void tap(RecyclerView grid, int position) {
        View cell = grid.getLayoutManager().findViewByPosition(position);
        // The cell's centre in the grid's own coordinates, so findChildViewUnder lands on this
        // cell.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, far short of the long-press timeout, so
        // GestureDetector reports a single tap up and not a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void splashOfflineOpensHomePageAfterOneSecond() {
        goOffline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 900 ms and then 200 more bracket the one-second wait from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        startNext(HomePageActivity.class);
    }

    @Test
    public void splashOnlineOpensHomePageWhenTheInterstitialNeverLoads() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Sleeps in real time as well as idling the looper, in case the wait follows the wall
        // clock. It gives up after 200 rounds of 50 ms, about 10 seconds.
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no ad ever loading, SplashScreen's tickCount must reach exactly 15 before it moves
        // on.
        assertEquals(15, splash.tickCount);
        startNext(HomePageActivity.class);
    }

    @Test
    public void liveWallpapersGridShowsAssetsAndPickOpensPreview() throws Exception {
        MainActivity main = openList(R.id.live_wallpapers);
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        // One grid item per file in assets/data, the same folder that WallpaperApp indexes.
        assertEquals(main.getAssets().list("data").length, grid.getAdapter().getItemCount());
        assertEquals(3, ((android.support.v7.widget.StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView thumbnail = (ImageView) grid.getLayoutManager().findViewByPosition(1);
        // Thumbnails arrive later. This polls up to 100 times, each with a real 50 ms sleep and
        // 250 ms of looper time, until position 1 has a drawable.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNotNull(thumbnail.getDrawable());
        assertEquals(1, ((android.widget.FrameLayout) main.findViewById(R.id.banner)).getChildCount());

        // Tapping a wallpaper stores its position and raises wallpaperChanged. It then asks the
        // system to preview MyLiveWallpaper as the live wallpaper.
        tap(grid, 1);
        assertEquals(1, WallpaperSettings.selectedWallpaper);
        assertTrue(WallpaperSettings.wallpaperChanged);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(app, MyLiveWallpaper.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    /** The settings screen lists what MainActivity listed last, so the wallpapers' list opens first. */
    SettingsActivity openSettings(boolean online) {
        openList(R.id.live_wallpapers);
        // Drops the list's own start requests, so later getNextStartedActivity calls see only what
        // the settings screen starts.
        shadowOf(app).clearNextStartedActivities();
        if (!online) goOffline();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void settingsWallpaperPickStoresItAndCloses() {
        SettingsActivity settings = openSettings(true);
        // Position 2 of the wallpaper grid. Only the wallpaper flag may rise, and the screen
        // closes after the pick.
        tap(settings.<RecyclerView>findViewById(R.id.recyclerview), 2);
        assertEquals(2, WallpaperSettings.selectedWallpaper);
        assertTrue(WallpaperSettings.wallpaperChanged);
        assertFalse(WallpaperSettings.flowerChanged);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsFlowerPickStoresItAndCloses() {
        SettingsActivity settings = openSettings(true);
        // The second grid holds flowers, so this pick touches only the flower selection and its
        // flag.
        tap(settings.<RecyclerView>findViewById(R.id.recyclerview_flower), 1);
        assertEquals(1, WallpaperSettings.selectedFlower);
        assertTrue(WallpaperSettings.flowerChanged);
        assertFalse(WallpaperSettings.wallpaperChanged);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsSwitchShowsAndSetsAutoRipples() {
        // Set before the screen opens, so the switch must show the stored value, and one click
        // must turn it off.
        WallpaperSettings.autoRipples = true;
        Switch ripples = openSettings(true).findViewById(R.id.auto_ripples_switch);
        assertTrue(ripples.isChecked());
        ripples.performClick();
        assertFalse(WallpaperSettings.autoRipples);
    }

    @Test
    public void settingsMenuOpensStorePagesOnline() {
        // Online, Like opens this app's store page and More searches the publisher's apps, both
        // through market: links.
        SettingsActivity settings = openSettings(true);
        shadowOf(settings).clickMenuItem(R.id.like);
        assertEquals("market://details?id=com.mitabex.ambedkarlivewallpaper",
                shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(settings).clickMenuItem(R.id.more);
        assertEquals("market://search?q=pub:mitabex", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsMenuOfflineOnlyAsksForAConnection() {
        SettingsActivity settings = openSettings(false);
        for (int item : new int[]{R.id.like, R.id.more}) {
            // The toast history is reset per item, so the text checked is this click's. No
            // activity may start while offline.
            ShadowToast.reset();
            shadowOf(settings).clickMenuItem(item);
            assertEquals("Please Check Internet Connection...", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void greetingTapSavesItAndShowsTheFile() {
        // Granted before the list opens, so the save needs no permission round trip.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openList(R.id.greetings);
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        // The greetings list has 21 entries, and position 2 shows R.drawable.greeting3, as
        // compared below.
        assertEquals(21, grid.getAdapter().getItemCount());

        tap(grid, 2);
        assertEquals("Greeting saved successfully", ShadowToast.getTextOfLatestToast());
        // peek leaves the intent queued, so startNext below can still take it.
        File saved = new File(shadowOf(app).peekNextStartedActivity().getStringExtra("final_image_path"));
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "Live Wallpaper"), saved.getParentFile());
        // The file name is six digits, an underscore and six more, e.g. Image-123456_654321.jpg.
        assertTrue(saved.getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        Bitmap greeting = BitmapFactory.decodeResource(main.getResources(), R.drawable.greeting3);
        assertEquals(greeting.getWidth(), jpeg.getWidth());
        assertEquals(greeting.getHeight(), jpeg.getHeight());
        // JPEG is lossy, so one pixel is compared one colour byte at a time, within 3. Shifts 0, 8
        // and 16 pick blue, green and red, and alpha is skipped.
        int expected = greeting.getPixel(30, 45), actual = jpeg.getPixel(30, 45);
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals((expected >> shift) & 0xff, (actual >> shift) & 0xff, 3);
        }
        // The save also registers the file with MediaStore, and the first recorded insert carries
        // its path in the DATA column.
        assertEquals(saved.getPath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        FinalScreenActivity shown = startNext(FinalScreenActivity.class);
        // The final screen must show the saved file: same width and the same pixel as the decoded
        // JPEG.
        Bitmap bitmap = ((BitmapDrawable) shown.<ImageView>findViewById(R.id.final_image).getDrawable()).getBitmap();
        assertEquals(jpeg.getWidth(), bitmap.getWidth());
        assertEquals(jpeg.getPixel(30, 45), bitmap.getPixel(30, 45));
    }

    @Test
    public void greetingSavesWhenStorageIsGrantedAfterTheListOpens() {
        MainActivity main = openList(R.id.greetings);
        // Without the permission a device's mkdirs in onCreate fails; Robolectric's does not.
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "Live Wallpaper");
        // Deleting the folder makes the save depend on it being made again once the grant arrives.
        assertTrue(folder.delete());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the permission callback as the system would after the user allows storage.
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        tap(main.<RecyclerView>findViewById(R.id.recyclerview), 0);
        assertEquals("Greeting saved successfully", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that opening the greetings asked for storage with request code 0. It then answers as
     * the system would after a refusal and returns the dialog that follows.
     */
    static AlertDialog denyStorage(MainActivity main) {
        assertEquals(0, shadowOf(main).getLastRequestedPermission().requestCode);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main.getApplication()).getNextStartedActivity().getAction());
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void storageDenialDialogOkOpensAppSettingsAndExitCloses() {
        // OK on the refusal dialog must send the user to this app's details page in system
        // settings.
        denyStorage(openList(R.id.greetings)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.mitabex.ambedkarlivewallpaper", intent.getDataString());

        // A second list for the other button: Exit must finish the activity.
        MainActivity main = openList(R.id.greetings);
        denyStorage(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void liveWallpaperServiceBuildsWallpaperAppWhenItsSurfaceIsCreated() {
        MyLiveWallpaper service = Robolectric.setupService(MyLiveWallpaper.class);
        android.service.wallpaper.WallpaperService.Engine engine = service.onCreateEngine();
        try {
            // The engine assigns service.application before libGDX's GL setup, so the field is set
            // even when that setup throws.
            engine.onSurfaceCreated(engine.getSurfaceHolder());
        } catch (UnsatisfiedLinkError noGlHere) {
            // Robolectric has no EGL for libGDX's initialize()
        }
        assertTrue(service.application instanceof WallpaperApp);
    }
}
