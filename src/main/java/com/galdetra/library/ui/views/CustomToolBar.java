/*
 * Builds a media toolbar view from a layout, finds its buttons, toggles and seek bar, and sends
 * their events to one OnToolBarClickListener. Clicks and checked changes are dispatched by view
 * id. The stereo toggle's state is inverted before it is passed on. The listener field stays null
 * until setToolBarOnClickListener is called, and a null argument there is replaced by an
 * implementation that does nothing. Getters expose the child views so an owner can change their
 * state directly.
 */
package com.galdetra.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.galdetra.library.R;

public class CustomToolBar extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private OnToolBarClickListener onToolBarClickListener;
    private ImageButton selectPrevious;
    private ImageButton selectNext;
    private ImageButton runForward;
    private ImageButton runBackward;
    private ImageButton play;
    private SeekBar playProgress;
    private RelativeLayout bottomPanel;
    private ToggleButton switchStereoMode;
    private ToggleButton tbTopBottomVideoType;
    private ImageButton open;
    private ImageButton openSubtitles;
    private ImageButton openStream;
    private ToggleButton v360mode;
    private ToggleButton turn180degrees;
    private Button bChangePlayer;

    public void setToolBarOnClickListener(OnToolBarClickListener onToolBarClickListener) {
        // Passing null installs a no-op listener, so later dispatches have an object to call.
        this.onToolBarClickListener = (onToolBarClickListener == null) ? new OnToolBarClickListener() {
            @Override
            public void onPlayClick() {
            }

            @Override
            public void onRunForwardClick() {
            }

            @Override
            public void onRunBackwardClick() {
            }

            @Override
            public void onSelectNextClick() {
            }

            @Override
            public void onSelectPreviousClick() {
            }

            @Override
            public void onSwitchStereoMode(boolean activateStereoMode) {
            }

            @Override
            public void onOpenStreamClick() {
            }

            @Override
            public void onOpenVideoClick() {
            }

            @Override
            public void onOpenSubtitlesClick() {
            }

            @Override
            public void onTurnTextureChanged(boolean isChecked) {
            }

            @Override
            public void onTurnOn360ModeSwitch(boolean on) {
            }

            @Override
            public void onTopBottomVideoActivateChanged(boolean isActivate) {
            }

            @Override
            public void onChangePlayerClick() {
            }
        } : onToolBarClickListener;
    }

    public void hideSeekBar() {
        // Disabled as well as GONE, so the bar takes no layout space and accepts no input.
        playProgress.setEnabled(false);
        playProgress.setVisibility(View.GONE);
    }

    public void showSeekBar() {
        playProgress.setEnabled(true);
        playProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks the toolbar sends; the toggle callbacks receive the new checked state, except
     * onSwitchStereoMode, which receives its inverse.
     */
    public interface OnToolBarClickListener {

        void onPlayClick();

        void onRunForwardClick();

        void onRunBackwardClick();

        void onSelectNextClick();

        void onSelectPreviousClick();

        void onSwitchStereoMode(boolean activateStereoMode);

        void onOpenStreamClick();

        void onOpenVideoClick();

        void onOpenSubtitlesClick();

        void onTurnTextureChanged(boolean isChecked);

        void onTurnOn360ModeSwitch(boolean on);

        void onTopBottomVideoActivateChanged(boolean isActivate);

        void onChangePlayerClick();
    }

    public CustomToolBar(Context context) {
        super(context);
        initToolBar(context);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so the layout is inflated once along each constructor
        // path.
        this(context, attrs, 0);
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initToolBar(context);
    }

    private void initToolBar(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_tool_bar, this, true);
        bottomPanel = (RelativeLayout) findViewById(R.id.rlBottomPanel);
        selectPrevious = (ImageButton) findViewById(R.id.ibSelectPrevious);
        selectNext = (ImageButton) findViewById(R.id.ibSelectNext);
        runForward = (ImageButton) findViewById(R.id.ibRunForward);
        runBackward = (ImageButton) findViewById(R.id.ibRunBackward);
        play = (ImageButton) findViewById(R.id.ibPlay);
        switchStereoMode = (ToggleButton) findViewById(R.id.ibSwitchStereoMode);
        open = (ImageButton) findViewById(R.id.ibOpen);
        openStream = (ImageButton) findViewById(R.id.ibOpenStream);
        openSubtitles = (ImageButton) findViewById(R.id.openSubtitles);
        openSubtitles.setOnClickListener(this);
        playProgress = (SeekBar) findViewById(R.id.sbProgress);
        selectPrevious.setOnClickListener(this);
        selectNext.setOnClickListener(this);
        runForward.setOnClickListener(this);
        runBackward.setOnClickListener(this);
        play.setOnClickListener(this);
        // Toggle buttons report through onCheckedChanged, while plain buttons report through
        // onClick.
        switchStereoMode.setOnCheckedChangeListener(this);
        open.setOnClickListener(this);
        openStream.setOnClickListener(this);
        v360mode = (ToggleButton) findViewById(R.id.tbMode360);
        v360mode.setOnCheckedChangeListener(this);
        turn180degrees = (ToggleButton) findViewById(R.id.ibTurn);
        turn180degrees.setOnCheckedChangeListener(this);
        tbTopBottomVideoType = (ToggleButton) findViewById(R.id.tbTopBottomVideoType);
        tbTopBottomVideoType.setOnCheckedChangeListener(this);
        bChangePlayer = (Button) findViewById(R.id.bChangePlayer);
        bChangePlayer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids that match no branch, such as views with no listener set here, are ignored.
        int id = v.getId();
        if (id == R.id.ibSelectPrevious) {
            onToolBarClickListener.onSelectPreviousClick();
        } else if (id == R.id.ibSelectNext) {
            onToolBarClickListener.onSelectNextClick();
        } else if (id == R.id.ibRunForward) {
            onToolBarClickListener.onRunForwardClick();
        } else if (id == R.id.ibRunBackward) {
            onToolBarClickListener.onRunBackwardClick();
        } else if (id == R.id.ibPlay) {
            onToolBarClickListener.onPlayClick();
        } else if (id == R.id.ibOpen) {
            onToolBarClickListener.onOpenVideoClick();
        } else if (id == R.id.ibOpenStream) {
            onToolBarClickListener.onOpenStreamClick();
        } else if (id == R.id.openSubtitles) {
            onToolBarClickListener.onOpenSubtitlesClick();
        } else if (id == R.id.bChangePlayer) {
            onToolBarClickListener.onChangePlayerClick();

        }
    }

    /**
     * Each id must name a view in this toolbar, since findViewById returns null for other ids;
     * calling with no ids does nothing.
     */
    public void hideViews(Integer... ids) {
        for (Integer viewId : ids) {
            findViewById(viewId).setVisibility(GONE);
        }
    }


    public ImageButton getPlay() {
        return play;
    }

    public RelativeLayout getBottomPanel() {
        return bottomPanel;
    }

    public SeekBar getPlayProgress() {
        return playProgress;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.tbMode360) {
            onToolBarClickListener.onTurnOn360ModeSwitch(isChecked);
        } else if (id == R.id.ibSwitchStereoMode) {
            // Checked means mono, so a checked toggle sends onSwitchStereoMode(false) and an
            // unchecked one sends true.
            onToolBarClickListener.onSwitchStereoMode(!isChecked);
        } else if (id == R.id.ibTurn) {
            onToolBarClickListener.onTurnTextureChanged(isChecked);
        } else if (id == R.id.tbTopBottomVideoType) {
            onToolBarClickListener.onTopBottomVideoActivateChanged(isChecked);
        }
    }

    public ImageButton getSelectPrevious() {
        return selectPrevious;
    }

    public ImageButton getSelectNext() {
        return selectNext;
    }

    public ImageButton getRunForward() {
        return runForward;
    }

    public ImageButton getRunBackward() {
        return runBackward;
    }

    public ImageButton getOpen() {
        return open;
    }

    public ImageButton getOpenStream() {
        return openStream;
    }

    public ToggleButton getSwitchStereoMode() {
        return switchStereoMode;
    }

    public ToggleButton getV360mode() {
        return v360mode;
    }

    public ToggleButton getTurn180degrees() {
        return turn180degrees;
    }

    public ImageButton getOpenSubtitles() {
        return openSubtitles;
    }

    public ToggleButton getTbTopBottomVideoType() {
        return tbTopBottomVideoType;
    }

    public OnToolBarClickListener getOnToolBarClickListener() {
        return onToolBarClickListener;
    }

    public Button getbChangePlayer() {
        return bChangePlayer;
    }
}
