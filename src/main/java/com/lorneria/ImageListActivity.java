/*
 * Builds the list at run time: each file name that getAssets().list gives for the screenName
 * folder is decoded through AppUtil.getBitmapFromAsset and gets its own ImageView, in the order
 * the names are listed.
 */
package com.lorneria;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrorex.app.util.AppUtil;

import java.io.IOException;

/**
 * Shows every image in the asset folder named after the screen, one under another.
 */
public class ImageListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        setTitle(getIntent().getStringExtra("screenDisplayName"));
        String screenName = getIntent().getStringExtra("screenName");

        LinearLayout imageList = (LinearLayout) findViewById(R.id.imageList);
        try {
            for (String image : getAssets().list(screenName)) {
                ImageView imageView = new ImageView(this);
                // Lets each view's height follow its image's aspect ratio inside the list width.
                imageView.setAdjustViewBounds(true);
                // getBitmapFromAsset returns null when a file cannot be opened, which leaves that
                // view empty instead of stopping the loop.
                imageView.setImageBitmap(AppUtil.getBitmapFromAsset(this, screenName + "/" + image));
                imageList.addView(imageView);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
