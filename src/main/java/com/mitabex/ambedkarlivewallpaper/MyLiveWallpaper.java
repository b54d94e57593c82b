/*
 * Runs a libGDX application as an Android live wallpaper service. onCreateApplication builds the
 * backend configuration, creates the WallpaperApp listener and hands both to initialize; onDestroy
 * disposes that listener after the service shuts down.
 */
package com.mitabex.ambedkarlivewallpaper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;

public class MyLiveWallpaper extends AndroidLiveWallpaperService{

        ApplicationListener application;

        @Override
        public void onCreateApplication() {
                super.onCreateApplication();

                AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

                // FillResolutionStrategy stretches the rendering surface to fill the whole
                // wallpaper area.
                config.resolutionStrategy = new FillResolutionStrategy();

                // A zero touch sleep time means touch events are not throttled.
                config.touchSleepTime = 0;

                config.useAccelerometer = true;

                config.useCompass = false;

                config.useWakelock = false;

                application = new WallpaperApp();
                initialize(application, config);
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                // application is assigned only in onCreateApplication, which may never have run.
                if (application != null) {
                        application.dispose();
                }
        }
}
