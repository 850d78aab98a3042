/*
 * Runs a video player screen with two toolbars, a left and a right copy, that are kept in step.
 * Toolbar clicks call the callbacks here, which open files or streams, switch the player, or
 * change the renderer's stereo, 360, rotation and top-bottom modes. Both toolbars' toggles are
 * updated together without re-triggering their listeners. Player callbacks then update both seek
 * bars, the play buttons and the rewind-speed widgets. A HeadTracker is created in onCreate, runs
 * between onStart and onStop, and is given to the base class through createTracker.
 */
package com.galdetra.library.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.galdetra.components.Tracker;
import com.galdetra.components.players.DefaultPlayer;
import com.galdetra.components.players.Player;
import com.galdetra.components.players.PlayerTypes;
import com.galdetra.components.players.VlcPlayer;
import com.galdetra.library.R;
import com.galdetra.library.ui.activities.CustomFileManagerActivity;
import com.galdetra.library.ui.activities.StreamUrlsActivity;
import com.galdetra.library.ui.views.RewindSpeedModeWidget;
import com.google.vrtoolkit.cardboard.sensors.HeadTracker;

import org.jetbrains.annotations.NotNull;

public class VideoNewFragment extends AbsVideoFragment implements Player.OnRateChangedListener, Player.OnTimeChangedListener, Player.OnPlayerStateChangedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Shared by the file-chooser and stream-URL requests, so onActivityResult handles both results
     * the same way.
     */
    public static final int REQUEST_URL_GET = 2;

    private RewindSpeedModeWidget leftRewindSpeedModeWidget, rightRewindSpeedModeWidget;
    private HeadTracker headTracker;

    private LinearLayout sbsProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headTracker = new HeadTracker(getActivity());
    }


    public static VideoNewFragment newInstance() {
        return new VideoNewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    protected Tracker createTracker() {
        return new TrackerImplementation(headTracker);
    }

    private void findChildViews(@NotNull View view) {
        setTextureView((TextureView) view.findViewById(R.id.surface));
        view.findViewById(R.id.rlRoot).setOnTouchListener(this);
        sbsProgress = (LinearLayout)view.findViewById(R.id.lnSbsProgress);
        setBrightnessSeekBar((SeekBar)view.findViewById(R.id.sbBrightness));
        setVolumeSeekBar((SeekBar)view.findViewById(R.id.sbVolume));
        leftRewindSpeedModeWidget = (RewindSpeedModeWidget) view.findViewById(R.id.leftRewindSpeed);
        rightRewindSpeedModeWidget = (RewindSpeedModeWidget) view.findViewById(R.id.rightRewindSpeed);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findChildViews(view);
        // The child views are found and passed to the base class setters before the superclass
        // handles the new view.
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void setPlayer(Player player) {
        player.setOnTimeChangedListener(this);
        player.setOnPlayerStateChangedListener(this);

        // The button offers the player that is not playing; onChangePlayerClick uses the same
        // test.
        setTextButtonForChangePlayer(player.playerType() == PlayerTypes.VLC_PLAYER ? R.string.button_text_change_to_media_player : R.string.button_text_change_to_vlc_player);
        // All three player listeners are registered before the superclass receives the player.
        player.setOnRateChangedListener(this);
        super.setPlayer(player);
    }

    @Override
    protected void showProgress() {
        // Other views are hidden first so that only the progress indicator shows; it is hidden
        // again on the first pause-state callback.
        hideViews();
        sbsProgress.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        sbsProgress.setVisibility(View.GONE);
    }

    @Override
    public void onPlayClick() {
        onPlayVideo();
    }

    @Override
    public void onRunForwardClick() {
        onRunForwardVideo();
    }

    @Override
    public void onRunBackwardClick() {
        onRunBackwardVideo();
    }

    @Override
    public void onSelectNextClick() {
    }

    @Override
    public void onStop() {
        super.onStop();
        headTracker.stopTracking();
    }

    @Override
    public void onStart() {
        super.onStart();
        headTracker.startTracking();
    }

    @Override
    public void onSelectPreviousClick() {
    }

    @Override
    public void onSwitchStereoMode(boolean activateStereoMode) {
        // A checked toggle means mono.
        setToggleButtonStateWithoutListener(leftToolbar.getSwitchStereoMode(), !activateStereoMode, leftToolbar);
        setToggleButtonStateWithoutListener(rightToolbar.getSwitchStereoMode(), !activateStereoMode, rightToolbar);
        if (renderer != null) {
            renderer.switchStereoMode(activateStereoMode);
        }
    }

    @Override
    public void onOpenStreamClick() {
        Intent intent = new Intent(getActivity(), StreamUrlsActivity.class);
        startActivityForResult(intent, REQUEST_URL_GET);
    }

    @Override
    public void onOpenVideoClick() {
        onOpenVideo();
    }

    protected Intent createIntentForChooseVideo() {
        Intent intent = new Intent(getActivity(), CustomFileManagerActivity.class);
        intent.putExtra(CustomFileManagerActivity.EXTRA_MANAGER_HEADER, getString(R.string.file_manager_header_for_video_choice));
        return intent;
    }


    /**
     * When no activity can handle the chooser intent, nothing happens, which avoids the exception
     * startActivityForResult would throw.
     */
    private void onOpenVideo() {
        Intent intent = createIntentForChooseVideo();
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_URL_GET);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TEST_TAG", "onActivityResult");
        // A successful result from either request is taken as a video URI from data.getData();
        // other request codes and cancelled results go to the superclass.
        if (requestCode == REQUEST_URL_GET && Activity.RESULT_OK == resultCode) {
            setVideoUri(data.getData());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onOpenSubtitlesClick() {
    }

    @Override
    public void onTurnTextureChanged(boolean isChecked) {
        // Both toolbars are set to the new state with their listeners detached, so setChecked does
        // not call back into this method and loop.
        setToggleButtonStateWithoutListener(leftToolbar.getTurn180degrees(), isChecked, leftToolbar);
        setToggleButtonStateWithoutListener(rightToolbar.getTurn180degrees(), isChecked, rightToolbar);
        renderer.setVideoRotation(isChecked);
    }

    /**
     * Detaches, sets, then reattaches the given listener; the listener passed is the toolbar
     * itself, so it must be the one the toolbar uses.
     */
    private void setToggleButtonStateWithoutListener(ToggleButton button, boolean state, CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(state);
        button.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onTurnOn360ModeSwitch(boolean on) {
        setToggleButtonStateWithoutListener(leftToolbar.getV360mode(), on, leftToolbar);
        setToggleButtonStateWithoutListener(rightToolbar.getV360mode(), on, rightToolbar);
        // Checked selects the 360 renderer; unchecked returns to the flat renderer.
        if (on) {
            renderer.switch360Renderer();
        } else {
            renderer.switchFlatRenderer();
        }
    }

    @Override
    public void onTopBottomVideoActivateChanged(boolean isActivate) {
        setToggleButtonStateWithoutListener(leftToolbar.getTbTopBottomVideoType(), isActivate, leftToolbar);
        setToggleButtonStateWithoutListener(rightToolbar.getTbTopBottomVideoType(), isActivate, rightToolbar);
        renderer.switchTopBottomVideoType(isActivate);
    }

    @Override
    public void onPlayerPausedChanged(boolean isPlaying) {
        Log.d("PLAYER_TEST", "onPlayerPausedChanged " + isPlaying);
        // The first pause-state change ends the loading state begun in showProgress.
        hideProgress();
        setSelectedButtonPlay(isPlaying);
        // Length and time are cast from long to int, so the seek bars work in the player's time
        // units within int range.
        setTimeSeekBar((int) getPlayer().getLength(), (int) getPlayer().getTime());
    }


    /**
     * A positive length shows both seek bars with that maximum and the current position, for
     * example length 120000 and time 30000 sets both bars to max 120000 and progress 30000. A
     * length of zero or less hides them and removes their listeners, so no seek can be sent.
     */
    private void setTimeSeekBar(int length, int currentTime) {
        if (length > 0) {
            seekerRight.setMax(length);
            seekerLeft.setMax(length);
            setVideoPosition(currentTime);
            seekerRight.setOnSeekBarChangeListener(this);
            seekerLeft.setOnSeekBarChangeListener(this);
            leftToolbar.showSeekBar();
            rightToolbar.showSeekBar();
        } else {
            seekerRight.setOnSeekBarChangeListener(null);
            seekerLeft.setOnSeekBarChangeListener(null);
            leftToolbar.hideSeekBar();
            rightToolbar.hideSeekBar();
        }
    }

    private void setVideoPosition(int position) {
        seekerRight.setProgress(position);
        seekerLeft.setProgress(position);
    }

    private void setSelectedButtonPlay(boolean state) {
        leftToolbar.getPlay().setSelected(state);
        rightToolbar.getPlay().setSelected(state);
    }

    @Override
    public void onPlayerStopped() {
        leftToolbar.getPlay().setSelected(false);
        rightToolbar.getPlay().setSelected(false);
    }

    @Override
    public void onPlayerEndReached() {
        onPlayerStopped();
    }

    @Override
    public void onRateChanged(float rate, boolean isNormal) {
        // The play button is selected only at normal rate; during fast forward or rewind both
        // widgets appear and show the rate instead.
        setSelectedButtonPlay(isNormal);
        if (isNormal) {
            leftRewindSpeedModeWidget.disappear();
            rightRewindSpeedModeWidget.disappear();
        } else {
            leftRewindSpeedModeWidget.appear();
            rightRewindSpeedModeWidget.appear();
            rightRewindSpeedModeWidget.showSpeedMode(rate);
            leftRewindSpeedModeWidget.showSpeedMode(rate);
        }
    }

    @Override
    public void onTimeChanged(long progress) {

        // Listeners are removed while the player's position is written, so the update neither
        // mirrors between the bars through onProgressChanged nor counts as a user change.
        seekerLeft.setOnSeekBarChangeListener(null);
        seekerRight.setOnSeekBarChangeListener(null);

        setVideoPosition((int) progress);

        seekerLeft.setOnSeekBarChangeListener(this);
        seekerRight.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onModeSwitchClick() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Mirrors each change onto the other bar so both halves of the screen show the same
        // position.
        getSecondSeekBar(seekBar).setProgress(progress);
    }

    private SeekBar getSecondSeekBar(SeekBar playProgress) {
        // Any bar other than seekerLeft maps to seekerLeft.
        return (seekerLeft.equals(playProgress)) ? seekerRight : seekerLeft;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While one bar is dragged, the other loses its listener so its mirrored progress does not
        // echo back.
        getSecondSeekBar(seekBar).setOnSeekBarChangeListener(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The player seeks only when the drag ends, using the bar's final progress, and then the
        // other bar gets its listener back.
        setPosition(seekBar.getProgress());
        getSecondSeekBar(seekBar).setOnSeekBarChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Hands the latest head orientation from the HeadTracker to the base class; it uses the
     * tracker created in onCreate, so createTracker must run after onCreate.
     */
    private class TrackerImplementation implements Tracker {
        HeadTracker headTracker;

        public TrackerImplementation(HeadTracker headTracker) {
            this.headTracker = headTracker;
        }

        @Override
        public void getLastHeadView(float[] headMatrix, int offset) {
            headTracker.getLastHeadView(headMatrix, offset);
        }
    }

    @Override
    public void onChangePlayerClick() {
        // Switches to the other player: from VLC to the default one, otherwise to VLC. setPlayer
        // then updates the button text.
        boolean createVLC = getPlayer().playerType() != PlayerTypes.VLC_PLAYER;
        // Each click builds a new player with the application context and passes it through
        // setPlayer, which registers the listeners again.
        setPlayer(createVLC ? new VlcPlayer(getActivity().getApplication()) : new DefaultPlayer(getActivity().getApplication()));
    }

    private void setTextButtonForChangePlayer(int button_text) {
        leftToolbar.getbChangePlayer().setText(button_text);
        rightToolbar.getbChangePlayer().setText(button_text);
    }
}
