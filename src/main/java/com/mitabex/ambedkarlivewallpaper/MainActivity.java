/*
 * Lists, in a three-column staggered grid, either the live-wallpaper images under the data assets
 * folder or a fixed set of greeting drawables, chosen by the live intent extra. Tapping a live
 * wallpaper stores its index in WallpaperSettings and opens the system live-wallpaper preview for
 * MyLiveWallpaper. Tapping a greeting saves it as a JPEG in an app folder on external storage,
 * registers it with MediaStore and opens FinalScreenActivity with the file path. onCreate also
 * fills the static wallpapers and flowerImages lists and the screen size that SettingsActivity and
 * WallpaperAdapter read, and asks for storage permission.
 */
package com.mitabex.ambedkarlivewallpaper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Filled only in greeting mode; save() indexes it, and save() is reached only from a greeting
     * tap.
     */
    public ArrayList<Integer> greetingIds;
    /**
     * Raw list shared with SettingsActivity: asset path strings when liveMode is 0, Integer
     * drawable ids otherwise.
     */
    public static ArrayList wallpapers;
    public static ArrayList<String> flowerImages;
    int liveMode;
    /**
     * Written in onCreate from the display metrics and read by WallpaperAdapter to size Picasso's
     * decoded bitmaps.
     */
    public static int screenWidth;
    public static int screenHeight;
    private final int defaultValue = 0;
    RecyclerView recyclerView;
    WallpaperAdapter wallpaperAdapter;
    /**
     * Path only: frame.jpg at the root of external storage; nothing is written to it in this
     * class.
     */
    public static File frameFile;
    File appFolder, savedFile;
    String folderPath, fileName;
    FileOutputStream outputStream;
    DisplayMetrics metrics;
    ConnectionDetector connectionHelper;
    public static ArrayList<String> addAssetsFlowerImages(Context context, String assetsFolder) {
        ArrayList<String> pathList = new ArrayList<>();
        try {
            for (String assetsFile : context.getAssets().list(assetsFolder)) {
                pathList.add(assetsFolder+File.separator+assetsFile);
                Log.e("pathList item", assetsFolder+File.separator+assetsFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }
    /**
     * Same walk as addAssetsFlowerImages, used for the data folder of live wallpapers.
     */
    public static ArrayList<String> addAssetsImages(Context context, String assetsFolder) {
        ArrayList<String> pathList = new ArrayList<>();
        try {
            for (String assetsFile : context.getAssets().list(assetsFolder)) {
                pathList.add(assetsFolder+File.separator+assetsFile);
                Log.e("pathList item", assetsFolder+File.separator+assetsFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }

    /**
     * Inserting a row whose DATA column is the file path makes the saved JPEG visible to gallery
     * apps; DATE_TAKEN is stamped with the current time in milliseconds.
     */
    public static void addImageToGallery(final String filePath, final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Any exception while creating, adding or loading the banner is caught and ignored, leaving
     * the banner container empty.
     */
    private void loadBannerAd()
    {
        try {
            AdView adView = new AdView(this, getResources().getString(R.string.banner1), AdSize.BANNER_HEIGHT_50);
            // Find the Ad Container
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
            // Add the ad view to your activity layout
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        }catch (Exception e)
        {
        }
    }

    boolean permissionGranted = false;
    /**
     * Shown when storage permission is refused; it cannot be cancelled, so the user must either
     * open this app's settings page to grant the permission or exit.
     */
    private void showPermissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("App requires Storage permissions to work perfectly..!");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionGranted = true;
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Returns true only if WRITE_EXTERNAL_STORAGE is already held; otherwise it starts a request
     * with code 0, whose answer arrives later in onRequestPermissionsResult, and returns false.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A grant creates the app folder that onCreate could not. An empty result array counts as
     * denied and brings up the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            // Code 0 matches the request made in checkPermission.
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    appFolder.mkdirs();
                } else {
                    showPermissionDialog();
                }
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stored before the adapter is built, since WallpaperAdapter sizes its bitmaps from these
        // static values.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Runtime permission exists from Marshmallow on. The folder is created below without
        // waiting for the user's answer, so mkdirs only works if the permission is already held;
        // otherwise onRequestPermissionsResult creates it on a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
        // The app folder is named after the app_name string, directly under the external storage
        // root; save() writes greetings into it.
        folderPath = Environment.getExternalStorageDirectory().toString();
        folderPath = folderPath + File.separator + getString(R.string.app_name);
        appFolder = new File(folderPath);
        if (!appFolder.isDirectory()) {
            appFolder.mkdirs();
        }

        File dir = new File(Environment.getExternalStorageDirectory() + File.separator);
        frameFile = new File(dir, "frame.jpg");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Wallpaper");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 0 lists the live wallpaper images from assets, anything else the greeting drawables
        liveMode = getIntent().getIntExtra("live", defaultValue);

        // wallpapers is replaced on every onCreate, so SettingsActivity sees whichever mode ran
        // last.
        if (liveMode==0)
            wallpapers = addAssetsImages(MainActivity.this,"data");
        else
        {
            greetingIds = new ArrayList<>();
            greetingIds.add(R.drawable.greeting1);
            greetingIds.add(R.drawable.greeting2);
            greetingIds.add(R.drawable.greeting3);
            greetingIds.add(R.drawable.greeting4);
            greetingIds.add(R.drawable.greeting5);
            greetingIds.add(R.drawable.greeting6);
            greetingIds.add(R.drawable.greeting7);
            greetingIds.add(R.drawable.greeting8);
            greetingIds.add(R.drawable.greeting9);
            greetingIds.add(R.drawable.greeting10);
            greetingIds.add(R.drawable.greeting11);
            greetingIds.add(R.drawable.greeting12);
            greetingIds.add(R.drawable.greeting13);
            greetingIds.add(R.drawable.greeting14);
            greetingIds.add(R.drawable.greeting15);
            greetingIds.add(R.drawable.greeting16);
            greetingIds.add(R.drawable.greeting17);
            greetingIds.add(R.drawable.greeting18);
            greetingIds.add(R.drawable.greeting19);
            greetingIds.add(R.drawable.greeting20);
            greetingIds.add(R.drawable.greeting21);

            wallpapers = greetingIds;
        }

        // Flower paths load in both modes and are shown by SettingsActivity's flower list.
        flowerImages = addAssetsFlowerImages(MainActivity.this,"flower");

        connectionHelper = new ConnectionDetector(MainActivity.this);
        // Connectivity is checked once; starts without a connection skip the banner entirely.
        isConnected = connectionHelper.isConnectingToInternet();
        Log.e("isinternet", "" + isConnected);
        if (isConnected) {
            loadBannerAd();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // Three vertical columns; item heights come from the layout params WallpaperAdapter sets.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // liveMode is passed through so the adapter reads wallpapers as asset paths or resource
        // ids, matching how the list was filled above.
        wallpaperAdapter = new WallpaperAdapter(MainActivity.this, wallpapers, screenWidth, screenHeight, liveMode);

        recyclerView.setAdapter(wallpaperAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                if (liveMode==0)
                {
                    // The index into wallpapers is stored with wallpaperChanged = true before the
                    // preview opens; the component name points the preview at MyLiveWallpaper.
                    WallpaperSettings.selectedWallpaper = position;
                    WallpaperSettings.wallpaperChanged = true;
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getBaseContext(), MyLiveWallpaper.class));
                    MainActivity.this.startActivity(intent);
                }
                else
                {
                    // save() reads selectedGreeting back, so it must be set first.
                    WallpaperSettings.selectedGreeting = position;
                    save();
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Decodes the chosen greeting drawable, writes it at JPEG quality 100 to a timestamped file in
     * appFolder, then registers and shows it; only a write that completes reaches the toast, the
     * MediaStore insert and FinalScreenActivity.
     */
    public void save(){

        Bitmap image = BitmapFactory.decodeResource(getResources(),
                greetingIds.get(WallpaperSettings.selectedGreeting));

        // Names have one-second resolution, so two saves in the same second share a name, and the
        // delete below then replaces the earlier file.
        fileName = "Image-" + new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar.getInstance().getTime()) + ".jpg";

        savedFile = new File(appFolder, fileName);

        if (savedFile.exists()) {
            savedFile.delete();
        }

        outputStream = null;

        try {

            // If appFolder could not be created, for example because storage permission was
            // refused, opening the stream throws and the catch below only logs it.
            outputStream = new FileOutputStream(savedFile);

            image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            outputStream.flush();

            outputStream.close();

            Toast.makeText(MainActivity.this, "Greeting saved successfully", Toast.LENGTH_SHORT).show();

            addImageToGallery(savedFile.getAbsolutePath(), this);

            Intent in=new Intent(MainActivity.this,FinalScreenActivity.class);
            // FinalScreenActivity receives the absolute path under the final_image_path key.
            in.putExtra("final_image_path",savedFile.getAbsolutePath());
            startActivity(in);

        } catch (Exception e) {
            // Any failure is only logged, and the user sees no message.
            e.printStackTrace();
        }
    }
    /**
     * Set once in onCreate from ConnectionDetector.
     */
    boolean isConnected;

}
