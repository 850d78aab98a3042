package com.galdetra.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the rewind direction and speed, e.g. ">> x1.2" or "<< x4.0".
 */
public class RewindSpeedModeWidget extends TextView {

    public RewindSpeedModeWidget(Context context) {
        super(context);
    }

    public RewindSpeedModeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewindSpeedModeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void appear() {
        setVisibility(VISIBLE);
    }

    public void disappear() {
        setVisibility(GONE);
    }

    /**
     * The rate is a multiple of the normal speed (1.5 is 1.5 times), negative when going backward.
     */
    public void showSpeedMode(float rate) {
        setText(String.format(Locale.US, "%s x%.1f", rate < 0 ? "<<" : ">>", Math.abs(rate)));
    }
}
