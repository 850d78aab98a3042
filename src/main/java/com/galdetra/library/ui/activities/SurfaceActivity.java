/*
 * Hosts the video player screen: it keeps the display awake, inflates the player layout and adds a
 * single VideoNewFragment once the base class reports that its views are ready. If it is launched
 * with a data URI that looks like a web URL, that URI is stored as a new StreamUrl row.
 */
package com.galdetra.library.ui.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;

import com.garvidex.GenericDao;
import com.galdetra.library.R;
import com.galdetra.library.components.database.dbentity.StreamUrl;
import com.galdetra.library.ui.fragments.VideoNewFragment;
import com.galdetra.ui.activities.AbsSurfaceActivity;

public class SurfaceActivity extends AbsSurfaceActivity {

    public static final int MODE_VIDEO = 0;
    public static final int MODE_CAMERA = 1;

    private static final String KEY_MODE = "mode";

    /**
     * The mode travels as an int extra under KEY_MODE. The constants above are the values meant
     * for it.
     */
    public static void startSurfaceActivity(Context context, int mode) {
        Intent intent = new Intent(context, SurfaceActivity.class);
        intent.putExtra(KEY_MODE, mode);
        context.startActivity(intent);
    }

    View leftAnchor;
    View rightAnchor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w("Video", "onCreateActivity");
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, so playback is not cut off by the screen
        // timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_opengl);
        leftAnchor = findViewById(R.id.leftAnchor);
        rightAnchor = findViewById(R.id.rightAnchor);
        // getData is checked first because getDataString would be null for a plain launch. Only
        // strings matching the platform web-URL pattern are saved.
        if (getIntent().getData() != null && Patterns.WEB_URL.matcher(getIntent().getDataString()).matches()) {
            GenericDao.getGenericDaoInstance(StreamUrl.class).save(new StreamUrl(getIntent().getDataString()));
        }
    }

    @Override
    protected void onViewsInitialized() {
        FragmentManager fm = getFragmentManager();
        // Looking the fragment up by tag avoids adding a second one when the activity is recreated
        // and the fragment manager has already restored the first.
        Fragment fragment = fm.findFragmentByTag(VideoNewFragment.class.getName());
        if (fragment == null) {
            fragment = VideoNewFragment.newInstance();
            fm.beginTransaction()
                    .add(R.id.container, fragment, VideoNewFragment.class.getName())
                    .commit();
        }
    }

    private void showLaunchFromGo4DAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.title_dialog_launch_from_go4d);
        alertDialogBuilder.setPositiveButton(R.string.text_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SurfaceActivity.this.finish();
            }
        });
        alertDialogBuilder.show();
    }
}
