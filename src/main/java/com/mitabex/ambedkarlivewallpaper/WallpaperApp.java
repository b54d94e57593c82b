/*
 * create() must run before render(), since it makes the batch, the shape renderer and both
 * textures. Each render() first swaps in a texture whose changed flag is set, then draws the
 * wallpaper and moves the flowers by the frame's time. Last it may start a ripple, then ages,
 * draws and drops ripples. dispose() frees what create() made.
 */
package com.mitabex.ambedkarlivewallpaper;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * The live wallpaper's scene: the selected wallpaper stretched over the screen, a few of the
 * selected flower drifting over it and, while WallpaperSettings.autoRipples is on, rings that grow
 * and fade. It follows the selections and changed flags in WallpaperSettings.
 */
public class WallpaperApp extends ApplicationAdapter {
    static final int FLOWERS = 6;
    /**
     * Seconds a ripple lasts; its alpha falls linearly from 1 to 0 over this span.
     */
    static final float RIPPLE_LIFE = 2f;
    SpriteBatch batch;
    ShapeRenderer shapes;
    Texture wallpaper, flower;
    final float[] flowerX = new float[FLOWERS], flowerY = new float[FLOWERS];
    /**
     * Each ripple is x, y and its age in seconds.
     */
    final Array<Vector3> ripples = new Array<>();
    /**
     * Seconds until the next automatic ripple. It starts at 0, so the first frame with autoRipples
     * on adds one at once.
     */
    float nextRipple;

    /**
     * The image at this position of the folder, listed as MainActivity lists it, so a picked
     * position means the same image.
     */
    private static Texture load(String folder, int position) {
        // A position past the folder's file count throws ArrayIndexOutOfBoundsException.
        return new Texture(Gdx.files.internal(folder).list()[position]);
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        shapes = new ShapeRenderer();
        wallpaper = load("data", WallpaperSettings.selectedWallpaper);
        flower = load("flower", WallpaperSettings.selectedFlower);
        for (int i = 0; i < FLOWERS; i++) {
            // Start points are random within the screen size known at create(); later size changes
            // reach the flowers only through the modulo in render().
            flowerX[i] = MathUtils.random(Gdx.graphics.getWidth());
            flowerY[i] = MathUtils.random(Gdx.graphics.getHeight());
        }
    }

    @Override
    public void render() {
        if (WallpaperSettings.wallpaperChanged) {
            // The flag is cleared first, so one pick loads one image. The old texture is disposed
            // before it is replaced, or its GL memory would leak.
            WallpaperSettings.wallpaperChanged = false;
            wallpaper.dispose();
            wallpaper = load("data", WallpaperSettings.selectedWallpaper);
        }
        if (WallpaperSettings.flowerChanged) {
            WallpaperSettings.flowerChanged = false;
            flower.dispose();
            flower = load("flower", WallpaperSettings.selectedFlower);
        }
        float delta = Gdx.graphics.getDeltaTime();
        int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();

        batch.begin();
        batch.draw(wallpaper, 0, 0, width, height);
        for (int i = 0; i < FLOWERS; i++) {
            // Slowly down and to the side, coming back in at the opposite edge
            flowerX[i] = (flowerX[i] + 15 * delta) % width;
            // Adding height before % keeps the result non-negative, because Java's % keeps the
            // sign. At height 640 with a 0.5 s frame, y = 10 becomes 10 - 20 + 640 = 630, not -10.
            flowerY[i] = (flowerY[i] - 40 * delta + height) % height;
            batch.draw(flower, flowerX[i], flowerY[i]);
        }
        batch.end();

        // When off, no new ripple starts, but existing ones still age and fade out below.
        if (WallpaperSettings.autoRipples) {
            nextRipple -= delta;
            if (nextRipple <= 0) {
                ripples.add(new Vector3(MathUtils.random(width), MathUtils.random(height), 0));
                // Gaps between ripples are random, from 1 to 2 seconds.
                nextRipple = MathUtils.random(1f, 2f);
            }
        }
        // Blending must be on for the fading alpha of the rings to show.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapes.begin(ShapeRenderer.ShapeType.Line);
        // Walking backwards lets removeIndex drop a ripple without skipping the one after it.
        for (int i = ripples.size - 1; i >= 0; i--) {
            Vector3 ripple = ripples.get(i);
            ripple.z += delta;
            if (ripple.z > RIPPLE_LIFE) {
                ripples.removeIndex(i);
                continue;
            }
            shapes.setColor(1, 1, 1, 1 - ripple.z / RIPPLE_LIFE);
            // Radius grows 120 per second from 20. At age 1.5 it is 200, with alpha 1 - 1.5/2 =
            // 0.25.
            shapes.circle(ripple.x, ripple.y, 20 + 120 * ripple.z);
        }
        shapes.end();
    }

    @Override
    public void dispose() {
        batch.dispose();
        shapes.dispose();
        wallpaper.dispose();
        flower.dispose();
    }
}
