/*
 * Runs the launch path from start to finish and prints what it finds instead of asserting. It gets
 * the launcher intent from the package manager and builds that activity. It then advances real and
 * looper time in 100 ms steps until the launcher asks for another screen. That screen is built the
 * same way, and its text views are printed.
 */
package com.mitabex.ambedkarlivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's launcher activity
 * runs until it opens the next screen, which is started and printed. Not part of the test suite:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so any activity named there can be built. A
        // class that is not an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void print(View view) {
        // Walks the view tree depth first, printing each TextView's class and text. Other leaf
        // views print nothing.
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Launched " + launcher.getClass().getSimpleName());
        Intent next = null;
        // Gives up after 300 rounds, about 30 seconds. next then stays null and start(next) throws
        // NullPointerException.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity screen = start(next);
        System.out.println("Showing " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }
}
