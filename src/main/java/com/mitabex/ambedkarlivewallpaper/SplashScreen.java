/*
 * Shows a splash screen that tries to display an interstitial ad before opening HomePageActivity.
 * Offline, it waits one second and moves on. Online, it starts a 500 ms timer and loads the ad;
 * whichever comes first, the load callback or a tick that finds the ad loaded, cancels the timer
 * and shows the ad. Dismissing the ad opens the home page, and if no ad has loaded by the 15th
 * tick the timer opens it instead.
 */
package com.mitabex.ambedkarlivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {
    /**
     * Stays null on the offline path, which onDestroy uses to skip all cleanup.
     */
    static InterstitialAd interstitialAd;
    boolean isConnected;
    ConnectionDetector connectionHelper;
    final Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;
    /**
     * Incremented on the timer thread and read by the posted runnable on the main thread.
     */
    int tickCount = 0;
    /**
     * finish() takes the splash off the back stack, so Back from the home page does not return
     * here.
     */
    private void openHomePage()
    {
        startActivity(new Intent(SplashScreen.this, HomePageActivity.class));
        finish();
    }

    // Each tick shows the ad once it is loaded, or moves on to the home page after 15 ticks
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                tickCount++;
                // The check runs on the main thread through the handler; this also holds the first
                // tick's check until onCreate has returned and interstitialAd has been assigned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else if (tickCount > 14) {
                            // Ticks start at 0 ms and repeat every 500 ms, so tickCount reaches 15
                            // about 14 × 500 = 7000 ms after startTimer.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }

                            openHomePage();
                        }
                    }
                });
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.splash_screen);

            connectionHelper = new ConnectionDetector(SplashScreen.this);
            isConnected = connectionHelper.isConnectingToInternet();

            if(isConnected)
            {
                startTimer();
                interstitialAd = new InterstitialAd(this, getResources().getString(R.string.Interstitial_Ad_id_entry));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        openHomePage();
                    }

                    // A load error is left to the timer, which opens the home page once 15 ticks
                    // pass without a loaded ad.
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Stop the timer first, so its ticks don't show the same ad again.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                            timerTask.cancel();
                        }
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
            }
            else {
                // Offline path: no timer and no ad, just a one-second pause before the home page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openHomePage();
                    }
                }, 1000);
            }


        }catch (Exception e)
        {}


    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            // The timer exists only on the online path, where interstitialAd is also set, so its
            // cleanup sits under that check.
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask.cancel();
            }
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        // Zero delay runs the first tick right away; later ticks follow every 500 ms until
        // cancelled.
        timer.schedule(timerTask, 0, 500);
    }
}
