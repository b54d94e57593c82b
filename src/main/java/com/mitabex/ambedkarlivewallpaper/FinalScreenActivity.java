/*
 * Decodes the image file whose path arrives in the intent extra "final_image_path" and shows it in
 * the layout's final_image view.
 */
package com.mitabex.ambedkarlivewallpaper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the greeting that MainActivity saved, from the file at "final_image_path".
 */
public class FinalScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        ImageView image = (ImageView) findViewById(R.id.final_image);
        // An unreadable file decodes to null, and setImageBitmap(null) leaves the view empty
        // rather than failing.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("final_image_path")));
    }
}
