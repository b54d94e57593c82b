/*
 * Home screen with two buttons that both open MainActivity. Each passes an int extra "live" that
 * tells it which list to show, and the two listeners differ only in that value.
 */
package com.mitabex.ambedkarlivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The way into MainActivity's two lists: live wallpapers ("live" = 0) and greetings ("live" = 1).
 */
public class HomePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.live_wallpapers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList(0);
            }
        });
        findViewById(R.id.greetings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList(1);
            }
        });
    }

    /**
     * Each click starts a new MainActivity on top of this screen, which stays in the back stack.
     * The extra is the only thing passed.
     */
    private void openList(int live) {
        Intent intent = new Intent(HomePageActivity.this, MainActivity.class);
        intent.putExtra("live", live);
        startActivity(intent);
    }
}
