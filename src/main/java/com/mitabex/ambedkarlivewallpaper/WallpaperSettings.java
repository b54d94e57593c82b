/*
 * Static fields only, so every screen and the wallpaper in one process see the same values.
 * Nothing here is stored, so a new process starts at 0 and false.
 */
package com.mitabex.ambedkarlivewallpaper;

/**
 * The choices shared between the screens and the live wallpaper. MainActivity and SettingsActivity
 * set a selection with its changed flag; WallpaperApp loads the new image and clears the flag.
 */
public class WallpaperSettings {
    public static int selectedWallpaper;
    public static boolean wallpaperChanged;
    public static int selectedGreeting;
    public static int selectedFlower;
    public static boolean flowerChanged;
    public static boolean autoRipples;
}
