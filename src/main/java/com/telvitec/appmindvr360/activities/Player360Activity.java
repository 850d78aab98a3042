/*
 * Opens the 360 player for one video. It first makes sure the launch intent carries a data URI,
 * taking it from the "url" extra when none is set. It then attaches a single Video360LiteFragment
 * to the container and hands it that URI in its bundle.
 */
package com.telvitec.appmindvr360.activities;

import android.app.FragmentManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.galdetra.library.ui.activities.SurfaceActivity;
import com.galdetra.ui.fragments.VPlayerFragment;
import com.telvitec.appmindvr360.R;
import com.telvitec.appmindvr360.fragments.Video360LiteFragment;

public class Player360Activity extends SurfaceActivity {

    @Override
    protected void onViewsInitialized() {
        Log.d("TEST_TAG", "onViewsInitialized");
        // Launches from VideoListAdapter.playVideo carry only the "url" extra, so it is copied
        // into the intent data here. An empty string leaves the data null, and the fragment then
        // gets a null URI.
        if (this.getIntent().getData() == null) {
            String strURL = this.getIntent().getExtras().get("url").toString();
            if(!strURL.isEmpty()) {
                this.getIntent().setData(Uri.parse(strURL));
            }
        }

        FragmentManager fragmentManager = this.getFragmentManager();
        // The fragment is looked up by the same class-name tag used in the add below. A fragment
        // the FragmentManager restores after recreation is reused, so no second player is stacked
        // in the container.
        Video360LiteFragment fragment = (Video360LiteFragment) fragmentManager.findFragmentByTag(Video360LiteFragment.class.getName());
        if (fragment == null) {
            Log.d("TEST_TAG", "create new fragment");
            final Bundle bundle = new Bundle();
            bundle.putParcelable(VPlayerFragment.BUNDLE_KEY_URI, this.getIntent().getData());
            fragment = Video360LiteFragment.newInstance(bundle);
            Log.d("TEST_TAG", "DATA URI " + this.getIntent().getData());
            Log.d("TEST_TAG", "added fragment  :  " + fragment);
            fragmentManager.beginTransaction()
                    .add(R.id.container, fragment, Video360LiteFragment.class.getName())
                    .commit();
        }
    }
}
