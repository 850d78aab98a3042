/*
 * Opens the video list with the videolist_title string as its category name, then finishes at once
 * so going back from the list skips this empty screen.
 */
package com.telvitec.appmindvr360.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvitec.appmindvr360.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, VideoListActivity.class);
        intent.putExtra("categoryName", getString(R.string.videolist_title));
        startActivity(intent);
        finish();
    }
}
