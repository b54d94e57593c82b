package com.mitabex.ambedkarlivewallpaper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * Live wallpaper service that runs WallpaperApp through the libGDX Android backend.
 */
public class MyLiveWallpaper extends AndroidLiveWallpaperService{

        ApplicationListener application;

        @Override
        public void onCreateApplication() {
                super.onCreateApplication();

                AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

                config.r = new com.badlogic.gdx.backends.android.surfaceview.a();

                config.m = 0;

                config.h = true;

                config.j = false;

                config.n = false;

                application = new WallpaperApp();
                initialize(application, config);
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                // application is assigned only in onCreateApplication.
                application.dispose();
        }
}
