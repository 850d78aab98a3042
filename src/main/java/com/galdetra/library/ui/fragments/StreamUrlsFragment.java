/*
 * Lists the saved stream URLs inside StreamUrlsActivity and lets the user pick, add or delete
 * them. Tapping an item returns its URL to the caller as the activity result and closes the host.
 * The footer Add button opens a dialog; text that matches WEB_URL is saved through GenericDao and
 * appended to both the host's list and the shared adapter. Delete mode is toggled through the
 * host's image-view callback and shows a delete icon, which removes every checked URL from the
 * host, the database and the adapter.
 */
package com.galdetra.library.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.garvidex.GenericDao;
import com.galdetra.library.R;
import com.galdetra.library.components.database.dbentity.StreamUrl;
import com.galdetra.library.ui.activities.StreamUrlsActivity;
import com.galdetra.library.ui.adapters.StreamUrlAdapter;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class StreamUrlsFragment extends BaseFragment<StreamUrlsActivity>
        implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemLongClickListener, StreamUrlsActivity.OnImageViewClickListener{
    public static final Pattern WEB_URL = Pattern.compile("((?:(http|https|Http|Https|rtsp|Rtsp|Rtmp|rtmp):\\/\\/(?:(?:[a-zA-Z0-9\\$\\-\\_\\.\\+\\!\\*\\'\\(\\)\\,\\;\\?\\&\\=]|(?:\\%[a-fA-F0-9]{2})){1,64}(?:\\:(?:[a-zA-Z0-9\\$\\-\\_\\.\\+\\!\\*\\'\\(\\)\\,\\;\\?\\&\\=]|(?:\\%[a-fA-F0-9]{2})){1,25})?\\@)?)?(?:" + Patterns.DOMAIN_NAME + ")(?:\\:\\d{1,5})?)(\\/(?:(?:[a-zA-Z0-9\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF\\;\\/\\?\\:\\@\\&\\=\\#\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_])|(?:\\%[a-fA-F0-9]{2}))*)?(?:\\b|$)");

    private ListView lvUrls;
    private Button btnAdd;
    private ImageView ivIconDelete;


    @Override
    public int getLayoutResID() {
        return R.layout.fragment_stream_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the host calls back only while this
        // fragment exists.
        getHostActivity().addImageViewClickListener(this);
    }

    @Override
    public void findChildViews(@NotNull View rootView) {
        super.findChildViews(rootView);
        lvUrls = (ListView)rootView.findViewById(R.id.lvStreamUrls);
        // The Add button is built in code, not taken from the layout, and serves as the list
        // footer.
        btnAdd = new Button(getActivity());
        ivIconDelete = (ImageView)rootView.findViewById(R.id.ivIconDelete);
        getHostActivity().addTouchable(lvUrls);

        btnAdd.setText(R.string.text_button_add);

        // The footer is added before setAdapter, which older ListView versions require.
        lvUrls.addFooterView(btnAdd);
        lvUrls.setAdapter(getHostActivity().getAdapter());
        lvUrls.setOnTouchListener(this);
        lvUrls.setOnItemLongClickListener(this);
        lvUrls.setOnItemClickListener(this);
        btnAdd.setOnClickListener(this);
        ivIconDelete.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHostActivity().removeImageViewClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        StreamUrl url = ((StreamUrlAdapter.StreamUrlWrapper)adapterView.getItemAtPosition(position)).getStreamUrl();
        Intent result = new Intent();
        // The chosen URL goes back as the result Intent's data, so the caller reads it with
        // getData.
        result.setData(Uri.parse(url.getUrl()));
        getHostActivity().setResult(Activity.RESULT_OK, result);
        getHostActivity().finish();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(btnAdd)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(R.string.title_enter_stream_url);
            final EditText input = new EditText(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            alertDialog.setView(input);
            alertDialog.setNegativeButton(R.string.text_button_cancel, null);
            alertDialog.setPositiveButton(R.string.text_button_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String videoUri = input.getText().toString();
                    // Empty input is checked first so that it gets its own message rather than the
                    // invalid-URL one.
                    if (TextUtils.isEmpty(videoUri)) {
                        Toast.makeText(getActivity(), R.string.toast_error_empty_url, Toast.LENGTH_SHORT).show();
                    } else if (!WEB_URL.matcher(videoUri).matches()) {
                        Toast.makeText(getActivity(), R.string.toast_error_invalid_url, Toast.LENGTH_SHORT).show();
                    } else {
                        StreamUrl streamUrl = new StreamUrl(videoUri);
                        // The URL is saved to the database first, then added to the host's list
                        // and to the adapter, so the screen and the stored rows agree without a
                        // reload.
                        GenericDao.getGenericDaoInstance(StreamUrl.class).save(streamUrl);
                        getHostActivity().getUrls().add(streamUrl);
                        getHostActivity().getAdapter().addStreamUrl(streamUrl);
                        getHostActivity().getAdapter().notifyDataSetChanged();
                    }
                }
            });
            alertDialog.show();
        } else if (view.getId() == R.id.ivIconDelete) {
            // Removes the checked URLs, then calls dispatchClick on the host and hides the
            // adapter's checkboxes to leave delete mode.
            deleteStreamUrls(getHostActivity().getAdapter().getSelectedStreamUrls());
            getHostActivity().getAdapter().notifyDataSetChanged();
            getHostActivity().dispatchClick();
            getHostActivity().getAdapter().setGoneCheckBox();
        }
    }

    @Override
    public void onImageViewClick() {
        ivIconDelete.setVisibility( (ivIconDelete.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning true consumes the long press, so no item click follows and the host's
        // dispatchClick is the only effect.
        getHostActivity().dispatchClick();
        return true;
    }

    /*
     * Forwards touch events of the list to the host activity,
     * unless the touched view has been flagged with a tag.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getTag() == null) {
            // View has not been flagged: pass a copy of the event on.
            final MotionEvent newMotionEvent = MotionEvent.obtain(motionEvent);
            newMotionEvent.setLocation(motionEvent.getX(), motionEvent.getY());
            getHostActivity().onTouch(view, newMotionEvent);
        } else {
            // View has been flagged. Clear flag.
            view.setTag(null);
        }
        // Returning false lets the ListView keep handling the event itself, so scrolling and item
        // clicks still work while the host receives a copy.
        return false;
    }

    /**
     * Each URL is removed from the host list, then the database, then the adapter, with one notify
     * after the loop. An empty selection only refreshes the list.
     */
    private void deleteStreamUrls(List<StreamUrl> list) {
        for(StreamUrl item : list) {
            getHostActivity().removeSpecificStreamUrls(item);
            GenericDao.getGenericDaoInstance(StreamUrl.class).delete(item);
            getHostActivity().getAdapter().removeStreamUrl(item);
        }
        getHostActivity().getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean isDeleteMode() {
        // Delete mode has no separate flag; it is read from whether the delete icon is visible.
        return ivIconDelete.getVisibility() == View.VISIBLE;
    }

    @Override
    public void switchFromDeleteMode() {
        ivIconDelete.setVisibility(View.GONE);
        getHostActivity().getAdapter().setGoneCheckBox();
    }
}
