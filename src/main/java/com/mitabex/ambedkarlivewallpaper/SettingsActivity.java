package com.mitabex.ambedkarlivewallpaper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class SettingsActivity extends AppCompatActivity {
    RecyclerView wallpaperRecycler,flowerRecycler;
    WallpaperAdapter wallpaperAdapter;
    FlowerAdapter flowerAdapter;
    boolean isConnected;
    public static int screenWidth;
    public static int screenHeight;
    Switch rippleSwitch;
    Toolbar toolbar;
    ConnectionDetector connectionHelper;
    /**
     * Any exception while creating, adding or loading the banner is caught and ignored, leaving
     * the banner container empty.
     */
    private void loadBannerAd()
    {
        try {
            AdView adView = new AdView(this, getResources().getString(R.string.banner2), AdSize.BANNER_HEIGHT_50);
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        connectionHelper = new ConnectionDetector(SettingsActivity.this);
        // Connectivity is sampled once here; the menu handlers later reuse this value rather than
        // checking again.
        isConnected = connectionHelper.isConnectingToInternet();

        if(isConnected)
        {
            loadBannerAd();
        }

        // These are set before either adapter is attached, because FlowerAdapter resizes its
        // thumbnails from SettingsActivity.screenWidth.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // The Up arrow simply finishes, returning to whichever activity started this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wallpaperRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        wallpaperRecycler.setHasFixedSize(true);
        LinearLayoutManager wallpaperLayoutManager = new LinearLayoutManager(SettingsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        wallpaperRecycler.setLayoutManager(wallpaperLayoutManager);

        // Mode 0 makes WallpaperAdapter read each element as an asset path, which holds only when
        // MainActivity last filled wallpapers with liveMode 0.
        wallpaperAdapter = new WallpaperAdapter(SettingsActivity.this, MainActivity.wallpapers, screenWidth, screenHeight,0);

        wallpaperRecycler.setAdapter(wallpaperAdapter);

        flowerRecycler = (RecyclerView) findViewById(R.id.recyclerview_flower);
        flowerRecycler.setHasFixedSize(true);
        LinearLayoutManager flowerLayoutManager = new LinearLayoutManager(SettingsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        flowerRecycler.setLayoutManager(flowerLayoutManager);

        // MainActivity.flowerImages holds paths under the flower assets folder and is filled in
        // every MainActivity.onCreate, whatever the mode.
        flowerAdapter = new FlowerAdapter(SettingsActivity.this, MainActivity.flowerImages, screenWidth, screenHeight);

        flowerRecycler.setAdapter(flowerAdapter);


        rippleSwitch = (Switch) findViewById(R.id.auto_ripples_switch);

        // The switch state is restored before its listener is attached, so this initial setChecked
        // does not write back into WallpaperSettings.
        if(WallpaperSettings.autoRipples)
        {
            rippleSwitch.setChecked(true);
        }
        else
        {
            rippleSwitch.setChecked(false);
        }

        rippleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WallpaperSettings.autoRipples=isChecked;
            }
        });

        flowerRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), flowerRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The position is stored as an index into MainActivity.flowerImages and paired
                // with flowerChanged = true before the screen closes.
                WallpaperSettings.selectedFlower=position;

                WallpaperSettings.flowerChanged=true;

                finish();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        wallpaperRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), wallpaperRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {


                // Same pattern for wallpapers: the index into MainActivity.wallpapers plus
                // wallpaperChanged = true, then finish.
                WallpaperSettings.selectedWallpaper=position;

                WallpaperSettings.wallpaperChanged=true;

                finish();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Both store links open only if the connection sampled in onCreate was up; otherwise a
        // toast appears, and the item still counts as handled.
        if (id == R.id.more) {

            if (isConnected) {

                    // The publisher is the second part of the package name
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getPackageName().split("\\.")[1]));
                    // For a package named a.b.c the query is pub:b, so the package name needs at
                    // least two dot-separated parts or the index 1 lookup throws.
                    startActivity(intent);

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        else if(id==R.id.like)
        {
            if (isConnected) {

                    // details?id= opens the listing for this app, keyed by its package name.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
