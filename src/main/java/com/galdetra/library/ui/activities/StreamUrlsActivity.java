package com.galdetra.library.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garvidex.Callback;
import com.garvidex.GenericDao;
import com.garvidex.TaskExecutor;
import com.galdetra.library.R;
import com.galdetra.library.components.database.dbentity.StreamUrl;
import com.galdetra.library.ui.adapters.StreamUrlAdapter;
import com.galdetra.library.ui.fragments.StreamUrlsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stereo list of the stored stream URLs: one StreamUrlsFragment per eye, both on one shared
 * adapter, with touches and delete mode mirrored between them.
 */
public class StreamUrlsActivity extends Activity {

    public interface OnImageViewClickListener {
        void onImageViewClick();

        boolean isDeleteMode();

        void switchFromDeleteMode();
    }

    // Built with the activity, so restored fragments find it whenever they create their views.
    private final StreamUrlAdapter adapter = new StreamUrlAdapter();
    private final List<StreamUrl> urls = new ArrayList<>();
    private final List<OnImageViewClickListener> listeners = new ArrayList<>();
    private final List<View> touchables = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        // On recreation the fragment manager restores both fragments itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.containerLeft, new StreamUrlsFragment())
                    .add(R.id.containerRight, new StreamUrlsFragment())
                    .commit();
        }
        // The database is read off the main thread; the callback runs back on it.
        TaskExecutor.getInstance().submitDataSourceTask(new TaskExecutor.TaskBase<List<StreamUrl>>(new Callback<List<StreamUrl>, Exception>() {
            @Override
            public void onComplete(List<StreamUrl> data) {
                urls.addAll(data);
                for (StreamUrl streamUrl : data) {
                    adapter.addStreamUrl(streamUrl);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception exception) {
            }

            @Override
            public void anyway() {
            }
        }) {
            @Override
            protected List<StreamUrl> getResult() {
                return GenericDao.getGenericDaoInstance(StreamUrl.class).getAll();
            }
        });
    }

    public void addImageViewClickListener(OnImageViewClickListener listener) {
        listeners.add(listener);
    }

    public void removeImageViewClickListener(OnImageViewClickListener listener) {
        listeners.remove(listener);
    }

    public void addTouchable(View view) {
        touchables.add(view);
    }

    /**
     * Replays a touch of one eye's view on the other eye's. The tag tells the receiving view's
     * touch listener that this event came from here and must not be sent back.
     */
    public void onTouch(View view, MotionEvent event) {
        for (View touchable : touchables) {
            if (touchable != view) {
                touchable.setTag(Boolean.TRUE);
                touchable.dispatchTouchEvent(event);
            }
        }
        // The event is the fragment's copy, handed over to be used up here.
        event.recycle();
    }

    /**
     * Enters or leaves delete mode on both eyes at once.
     */
    public void dispatchClick() {
        // A long press that switches the mode ends the gesture in both lists, so neither takes
        // the finger's lift as a tap on a row.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        for (View touchable : touchables) {
            touchable.setTag(Boolean.TRUE);
            touchable.dispatchTouchEvent(cancel);
        }
        cancel.recycle();
        for (OnImageViewClickListener listener : listeners) {
            listener.onImageViewClick();
        }
        if (adapter.isCheckBoxVisible()) {
            adapter.setGoneCheckBox();
        } else {
            adapter.setVisibleCheckBox();
        }
    }

    public StreamUrlAdapter getAdapter() {
        return adapter;
    }

    public List<StreamUrl> getUrls() {
        return urls;
    }

    public void removeSpecificStreamUrls(StreamUrl streamUrl) {
        urls.remove(streamUrl);
    }

    /**
     * Back leaves delete mode first; only outside it does it close the screen.
     */
    @Override
    public void onBackPressed() {
        boolean deleteMode = false;
        for (OnImageViewClickListener listener : listeners) {
            deleteMode |= listener.isDeleteMode();
        }
        if (!deleteMode) {
            super.onBackPressed();
            return;
        }
        for (OnImageViewClickListener listener : listeners) {
            listener.switchFromDeleteMode();
        }
    }
}
