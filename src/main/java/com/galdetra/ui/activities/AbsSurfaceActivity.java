package com.galdetra.ui.activities;

import android.app.Activity;

/**
 * Base of the player screens: once the content view is set, the subclass adds its fragment.
 */
public abstract class AbsSurfaceActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewsInitialized();
    }

    protected abstract void onViewsInitialized();
}
