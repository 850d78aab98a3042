/*
 * Base for video player fragments that show their controls in a left and a right half: two
 * toolbars and a custom action bar split into two halves. All of these controls are hidden a fixed
 * time after the last touch. A touch shows them and cancels the pending hide, and lifting the
 * finger schedules a new hide. The settings button opens a paired aspect-ratio popup anchored to
 * both halves, and the chosen ratio is handed to the renderer.
 */
package com.galdetra.library.ui.fragments;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.galdetra.library.R;
import com.galdetra.library.VideoAppApplication;
import com.galdetra.library.ui.views.CustomActionBar;
import com.galdetra.library.ui.views.CustomToolBar;
import com.galdetra.library.ui.views.Go4dPopup;
import com.galdetra.ui.fragments.VPlayerFragment;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public abstract class AbsVideoFragment extends VPlayerFragment
        implements CustomActionBar.OnActionBarClickListener,
        CustomToolBar.OnToolBarClickListener {

    /**
     * Delay in milliseconds, so the controls hide three seconds after the hide is scheduled.
     */
    private static final long HIDE_TIMEOUT = 3000;
    protected Handler mainHandler;
    protected CustomToolBar leftToolbar;
    protected CustomToolBar rightToolbar;
    protected CustomActionBar customActionBarLeftScreen;
    protected CustomActionBar customActionBarRightScreen;
    protected SeekBar seekerLeft;
    protected SeekBar seekerRight;
    protected Go4dPopup<String> popupRatio;
    protected View leftAnchor;
    protected View rightAnchor;

    {
        // Runs on construction, so the handler exists before any lifecycle method. It is bound to
        // the main looper so hide tasks change views on the UI thread.
        mainHandler = new Handler(VideoAppApplication.getInstance().getMainLooper());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        leftAnchor = view.findViewById(R.id.leftAnchor);
        rightAnchor = view.findViewById(R.id.rightAnchor);
        leftToolbar = (CustomToolBar) view.findViewById(R.id.tbCustomLeftScreen);
        rightToolbar = (CustomToolBar) view.findViewById(R.id.tbCustomRightScreen);
        rightToolbar.setToolBarOnClickListener(this);
        leftToolbar.setToolBarOnClickListener(this);
        seekerLeft = leftToolbar.getPlayProgress();
        seekerRight = rightToolbar.getPlayProgress();
        // The toolbars and action bar are set up before the parent's onViewCreated, so the
        // overridden hideViews and setActionBarVisible have their fields ready if the parent calls
        // them.
        createCustomActionBar();
        super.onViewCreated(view, savedInstanceState);
        postHideTask();
    }

    private void createCustomActionBar() {
        final ActionBar actionBar = getActivity().getActionBar();
        // The activity theme must provide an action bar, because the lines below use it without a
        // further check.
        assert actionBar != null;
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.action_bar_layout, null);
        actionBar.setCustomView(view);
        customActionBarLeftScreen = (CustomActionBar) actionBar.getCustomView()
                .findViewById(R.id.abCustomLeftScreen);
        customActionBarLeftScreen.setActionBarOnClickListener(this);
        customActionBarRightScreen = (CustomActionBar) actionBar.getCustomView()
                .findViewById(R.id.abCustomRightScreen);
        customActionBarRightScreen.setActionBarOnClickListener(this);
    }

    protected void postHideTask() {
        // The fragment itself is the token, so removeCallbacksAndMessages(this) cancels every
        // pending hide without touching other messages on the shared main looper.
        mainHandler.postAtTime(new Runnable() {
            public void run() {
                hideViews();
            }
        }, this, SystemClock.uptimeMillis() + HIDE_TIMEOUT);
    }

    @Override
    protected void hideViews() {
        setActionBarVisible(false);
        leftToolbar.setVisibility(View.GONE);
        rightToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void setActionBarVisible(boolean actionBarVisible) {
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            if (actionBarVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Any touch reveals the controls and drops pending hides. A new hide is scheduled only on
     * finger-up in onActionUP, so the controls stay visible while a finger is down.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        removeHiddenCallback();
        return super.onTouch(v, event);
    }

    @Override
    protected void onActionUP(View v, MotionEvent event) {
        postHideTask();
        super.onActionUP(v, event);
    }

    protected void removeHiddenCallback() {
        setActionBarVisible(true);
        leftToolbar.setVisibility(View.VISIBLE);
        rightToolbar.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacksAndMessages(this);
    }

    @Override
    public void onDestroy() {
        // Clears pending hides so none of them runs against the views of a destroyed fragment.
        removeHiddenCallback();
        super.onDestroy();
    }

    @Override
    public void onSettingsClick() {
        showRatioPopups();
    }

    @Override
    public void onARClick() {

    }

    @Override
    public void onChangePlayerClick() {

    }

    private void showRatioPopups() {
        popupRatio = new Go4dPopup<>(getActivity(), leftAnchor, rightAnchor, R.layout.popup_list);
        popupRatio.setContent(Arrays.asList(getActivity().getResources()
                .getStringArray(R.array.string_array_aspect_ratio)));
        popupRatio.setOnPopupItemSelectedListener(new Go4dPopup.OnPopupItemSelectedListener<String>() {
            @Override
            public void onPopupItemSelected(int position, String data) {
                // The listener is detached and the popup hidden on the first pick. A fresh popup
                // and listener are built on each settings click.
                popupRatio.setOnPopupItemSelectedListener(null);
                popupRatio.hide();
                // renderer comes from the parent and may be null, in which case the pick only
                // closes the popup.
                if (renderer != null) {
                    Point point = parseRatio(data);
                    renderer.fetchScreenSize(point.x, point.y);
                }
            }
        });
        popupRatio.showPopups();
    }

    /**
     * Splits on the colon, so "16:9" gives x 16 and y 9. A string without a colon, or with
     * non-digit parts, throws at run time, so the resource array entries must keep this form.
     */
    private Point parseRatio(@NotNull String data) {
        String[] ratio = data.split(":");
        return new Point(Integer.valueOf(ratio[0]), Integer.valueOf(ratio[1]));
    }
}
