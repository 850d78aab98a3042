/*
 * Inflates its own layout into itself and forwards clicks on its three buttons to one listener,
 * picked by the clicked view's id. With no listener set, clicks do nothing.
 */
package com.galdetra.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galdetra.library.R;

/**
 * One eye's copy of the action bar; its button clicks go to one OnActionBarClickListener.
 */
public class CustomActionBar extends LinearLayout implements View.OnClickListener {

    private OnActionBarClickListener onActionBarClickListener;
    private Button btnSettings;
    private Button btnAR;

    public interface OnActionBarClickListener {
        void onModeSwitchClick();

        void onSettingsClick();

        void onARClick();
    }

    public CustomActionBar(Context context) {
        this(context, null);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the layout's views become children of this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_action_bar, this, true);
        // Only this button's click matters, so it is not kept in a field.
        findViewById(R.id.btnSwitchActionBar).setOnClickListener(this);
        btnSettings = (Button) findViewById(R.id.btnSettingsActionBar);
        btnSettings.setOnClickListener(this);
        btnAR = (Button) findViewById(R.id.btnARActionBar);
        btnAR.setOnClickListener(this);
    }

    public void setActionBarOnClickListener(OnActionBarClickListener onActionBarClickListener) {
        this.onActionBarClickListener = onActionBarClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onActionBarClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnSwitchActionBar) {
            onActionBarClickListener.onModeSwitchClick();
        } else if (id == R.id.btnSettingsActionBar) {
            onActionBarClickListener.onSettingsClick();
        } else if (id == R.id.btnARActionBar) {
            onActionBarClickListener.onARClick();
        }
    }

    public Button getBtnAR() {
        return btnAR;
    }

    public Button getBtnSettings() {
        return btnSettings;
    }
}
