/*
 * Runs WallpaperApp's create, render and dispose against libGDX's headless files and a GL20 made
 * from a dynamic proxy. It then checks which asset file each texture came from, that replaced
 * textures were freed, and how ripples start and end.
 */
package com.mitabex.ambedkarlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * WallpaperApp as libGDX runs it, without a display: surefire's working directory is
 * src/main/assets, so Gdx.files.internal finds the wallpapers and flowers; each frame is half a
 * second on a 360x640 screen.
 */
public class WallpaperAppTest {
    WallpaperApp app = new WallpaperApp();

    @BeforeClass
    public static void setUpGdx() {
        // Loads libGDX's native libraries, which decoding images into textures needs.
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        // A fixed size and a 0.5 s frame make movement and ripple ages predictable.
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return 360; }
            public int getHeight() { return 640; }
            public float getDeltaTime() { return 0.5f; }
        };
        // Answers as a driver does: fresh handles, and shaders that compile and link
        AtomicInteger handles = new AtomicInteger();
        InvocationHandler driver = (proxy, method, args) -> {
            String name = method.getName();
            // equals answers by identity and hashCode falls through to 0, enough for the proxy to
            // serve as a map key.
            if (name.equals("equals")) return proxy == args[0];
            // Each create or gen call gets a new non-zero handle: 1, 2, 3 and so on. That way the
            // 0 left by dispose stands out.
            if (name.matches("glCreateShader|glCreateProgram|glGenTexture|glGenBuffer")) return handles.incrementAndGet();
            if (name.matches("glGetShaderiv|glGetProgramiv")) {
                // Reports 1 only for compile and link status, so SpriteBatch's and ShapeRenderer's
                // shaders count as built.
                boolean status = (int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS;
                ((IntBuffer) args[2]).put(0, status ? 1 : 0);
            }
            Class<?> type = method.getReturnType();
            // Every other call returns 0, false, an empty string or null, chosen by its return
            // type.
            return type == int.class ? 0 : type == boolean.class ? false : type == String.class ? "" : null;
        };
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, driver);
        // Only a key for libGDX's managed resources
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class}, driver);
    }

    @Before
    public void setUp() {
        // Static settings carry over between tests, so each test starts at position 0 with every
        // flag off.
        WallpaperSettings.selectedWallpaper = WallpaperSettings.selectedFlower = 0;
        WallpaperSettings.wallpaperChanged = WallpaperSettings.flowerChanged = WallpaperSettings.autoRipples = false;
    }

    static String fileOf(Texture texture) {
        // A texture loaded from a file keeps that file in FileTextureData, so its path shows where
        // the texture came from.
        return ((FileTextureData) texture.getTextureData()).getFileHandle().path();
    }

    @Test
    public void createLoadsTheSelectedImagesAndDisposeFreesThem() {
        WallpaperSettings.selectedWallpaper = 2;
        WallpaperSettings.selectedFlower = 1;
        app.create();
        // The same folder listing that WallpaperApp indexes, so position 2 must be its third file.
        assertEquals(Gdx.files.internal("data").list()[2].path(), fileOf(app.wallpaper));
        assertEquals(Gdx.files.internal("flower").list()[1].path(), fileOf(app.flower));
        app.render();
        app.dispose();
        // Disposing sets a texture's handle to 0, which is how freeing is seen here.
        assertEquals(0, app.wallpaper.getTextureObjectHandle());
        assertEquals(0, app.flower.getTextureObjectHandle());
    }

    @Test
    public void changedFlagsLoadTheNewSelectionOnceAndClear() {
        app.create();
        Texture wallpaper = app.wallpaper, flower = app.flower;
        WallpaperSettings.selectedWallpaper = 1;
        WallpaperSettings.wallpaperChanged = true;
        // One frame picks up only the wallpaper flag. The flower texture must stay the same
        // object.
        app.render();
        assertFalse(WallpaperSettings.wallpaperChanged);
        assertEquals(Gdx.files.internal("data").list()[1].path(), fileOf(app.wallpaper));
        assertEquals(0, wallpaper.getTextureObjectHandle());
        assertTrue(flower == app.flower);

        WallpaperSettings.selectedFlower = 2;
        WallpaperSettings.flowerChanged = true;
        app.render();
        assertFalse(WallpaperSettings.flowerChanged);
        assertEquals(Gdx.files.internal("flower").list()[2].path(), fileOf(app.flower));
        assertEquals(0, flower.getTextureObjectHandle());
    }

    @Test
    public void ripplesStartOnlyWhileAutoRipplesIsOnAndFadeAway() {
        app.create();
        // Ten frames, five seconds, with autoRipples off start nothing.
        for (int i = 0; i < 10; i++) app.render();
        assertEquals(0, app.ripples.size);

        WallpaperSettings.autoRipples = true;
        app.render();
        assertEquals(1, app.ripples.size);
        Vector3 first = app.ripples.first();
        // The first ripple ages in its own frame too: 0.5 s, then 1.0, 1.5, 2.0 and 2.5. The last
        // passes RIPPLE_LIFE and removes it, while a new ripple has started within those 2 s.
        for (int i = 0; i < 4; i++) app.render();
        assertFalse(app.ripples.contains(first, true));
        assertTrue(app.ripples.size > 0);

        WallpaperSettings.autoRipples = false;
        // With autoRipples off no ripple starts, and 2.5 s outlasts any that remain.
        for (int i = 0; i < 5; i++) app.render();
        assertEquals(0, app.ripples.size);
    }
}
