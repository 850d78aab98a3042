/*
 * Turns the library's video fragment into a reduced 360 player. After the base view is created, it
 * hides controls on both the left and right action bars and toolbars: AR, settings, opening files
 * or streams, seeking, next and previous, subtitles, 360 mode, the top-bottom toggle and player
 * switching. The remaining overrides fix the mode to VIDEO360, the type to TOP_BOTTOM and the
 * player to DefaultPlayer. Choosing a video opens VideoGalleryActivity.
 */
package com.telvitec.appmindvr360.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galdetra.components.RenderingManagerPro;
import com.galdetra.components.players.DefaultPlayer;
import com.galdetra.components.players.Player;
import com.galdetra.components.renderers.RendererParams;
import com.galdetra.library.ui.fragments.VideoNewFragment;
import com.telvitec.appmindvr360.R;
import com.telvitec.appmindvr360.activities.VideoGalleryActivity;

public class Video360LiteFragment extends VideoNewFragment {

    /**
     * Arguments stored with setArguments are restored when the system recreates the fragment.
     */
    public static Video360LiteFragment newInstance(Bundle bundle) {
        Log.d("TEST_LOG", "newInstance(Bundle args)");
        Video360LiteFragment fragment = new Video360LiteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // GONE frees the AR button's space, while INVISIBLE keeps the settings button's slot so
        // nearby controls stay in place.
        customActionBarLeftScreen.getBtnAR().setVisibility(View.GONE);
        customActionBarRightScreen.getBtnAR().setVisibility(View.GONE);
        customActionBarLeftScreen.getBtnSettings().setVisibility(View.INVISIBLE);
        customActionBarRightScreen.getBtnSettings().setVisibility(View.INVISIBLE);



        // The same id array goes to both toolbars, so the two screens hide the same buttons.
        Integer[] hideExtraViews = {R.id.ibOpen, R.id.ibOpenStream, R.id.ibRunBackward, R.id.ibRunForward,
                R.id.ibSelectNext, R.id.ibSelectPrevious, R.id.openSubtitles};

        leftToolbar.hideViews(hideExtraViews);
        rightToolbar.hideViews(hideExtraViews);

        leftToolbar.getV360mode().setVisibility(View.INVISIBLE);
        rightToolbar.getV360mode().setVisibility(View.INVISIBLE);
        leftToolbar.getTbTopBottomVideoType().setVisibility(View.INVISIBLE);
        rightToolbar.getTbTopBottomVideoType().setVisibility(View.INVISIBLE);
        leftToolbar.getbChangePlayer().setVisibility(View.INVISIBLE);
        rightToolbar.getbChangePlayer().setVisibility(View.INVISIBLE);
    }

    @Override
    protected Intent createIntentForChooseVideo() {
        // An explicit intent that opens the app's own gallery to pick a video.
        return new Intent(getActivity(), VideoGalleryActivity.class);
    }

    @Override
    protected RenderingManagerPro.VideoMode currentVideoMode() {
        // Fixed to VIDEO360, in line with the 360-mode toggle hidden above.
        return RenderingManagerPro.VideoMode.VIDEO360;
    }

    @Override
    protected Player createPlayer() {
        // Uses the application context rather than the activity.
        return new DefaultPlayer(getActivity().getApplication());
    }

    @Override
    protected RendererParams.VideoType currentVideoType() {
        // Always top-bottom, in line with the layout toggle hidden above.
        return RendererParams.VideoType.TOP_BOTTOM;
    }


}
