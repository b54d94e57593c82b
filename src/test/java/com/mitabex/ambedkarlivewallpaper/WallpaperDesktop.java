/*
 * With exactly three arguments, sets the three WallpaperSettings choices from the command line. It
 * then opens a 360x640 window with audio off and hands a new WallpaperApp to libGDX, which calls
 * create and then render every frame.
 */
package com.mitabex.ambedkarlivewallpaper;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Runs WallpaperApp in a phone-sized window on libGDX's desktop backend, in place of the Android
 * wallpaper host, whose GL needs a device. Run it from src/main/assets (see README), so that
 * Gdx.files finds data/ and flower/. The optional arguments are the settings screen's choices:
 * wallpaper position, flower position, auto ripples.
 */
public class WallpaperDesktop {
    public static void main(String[] args) {
        if (args.length == 3) {
            // A non-number throws NumberFormatException before any window opens. Any text but
            // "true", in any case, turns ripples off.
            WallpaperSettings.selectedWallpaper = Integer.parseInt(args[0]);
            WallpaperSettings.selectedFlower = Integer.parseInt(args[1]);
            WallpaperSettings.autoRipples = Boolean.parseBoolean(args[2]);
        }
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(360, 640);
        config.disableAudio(true);
        new Lwjgl3Application(new WallpaperApp(), config);
    }
}
