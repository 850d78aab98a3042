/*
 * Wraps each StreamUrl in a StreamUrlWrapper that carries its checked flag. The owner adds rows,
 * turns delete mode on and off with setVisibleCheckBox and setGoneCheckBox, and reads the checked
 * rows back with getSelectedStreamUrls. Every call that notifies redraws each list attached to
 * this one instance.
 */
package com.galdetra.library.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdetra.library.R;
import com.galdetra.library.components.database.dbentity.StreamUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows of stored stream URLs with a checkbox each for delete mode. One instance serves both eyes'
 * lists, so the check state lives in the items, not in the row views.
 */
public class StreamUrlAdapter extends BaseAdapter {

    private final List<StreamUrlWrapper> items = new ArrayList<>();
    /**
     * False at first; getView shows or hides each row's checkbox from it.
     */
    private boolean checkBoxVisible;

    public void addStreamUrl(StreamUrl streamUrl) {
        items.add(new StreamUrlWrapper(streamUrl));
    }

    /**
     * Matches by identity and drops every wrapper of that object; it does not notify, so the lists
     * change only at the next notifyDataSetChanged.
     */
    public void removeStreamUrl(StreamUrl streamUrl) {
        for (Iterator<StreamUrlWrapper> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getStreamUrl() == streamUrl) {
                it.remove();
            }
        }
    }

    /**
     * Keeps list order: with rows 0 and 2 checked, the result holds those two StreamUrls in that
     * order.
     */
    public List<StreamUrl> getSelectedStreamUrls() {
        List<StreamUrl> selected = new ArrayList<>();
        for (StreamUrlWrapper item : items) {
            if (item.isChecked()) {
                selected.add(item.getStreamUrl());
            }
        }
        return selected;
    }

    public boolean isCheckBoxVisible() {
        return checkBoxVisible;
    }

    public void setVisibleCheckBox() {
        checkBoxVisible = true;
        notifyDataSetChanged();
    }

    /**
     * Leaving delete mode also drops the checks, so the next delete mode starts with none.
     */
    public void setGoneCheckBox() {
        checkBoxVisible = false;
        for (StreamUrlWrapper item : items) {
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StreamUrlWrapper getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stream_url_adapter, parent, false);
            // Attached once per inflated row; it finds its item through the tag, which getView
            // sets on every bind, so a recycled row writes to the item it shows now.
            convertView.findViewById(R.id.cbIsSelected).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((StreamUrlWrapper) view.getTag()).setChecked(((CheckBox) view).isChecked());
                    // Redraws the other eye's list too, which shows the same item.
                    notifyDataSetChanged();
                }
            });
        }
        StreamUrlWrapper item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvStreamUrl)).setText(item.getStreamUrl().getUrl());
        CheckBox cbIsSelected = (CheckBox) convertView.findViewById(R.id.cbIsSelected);
        cbIsSelected.setTag(item);
        // setChecked does not fire the click listener, so binding a row never writes back into the
        // item.
        cbIsSelected.setChecked(item.isChecked());
        cbIsSelected.setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class StreamUrlWrapper {
        private final StreamUrl streamUrl;
        private boolean checked;

        public StreamUrlWrapper(StreamUrl streamUrl) {
            this.streamUrl = streamUrl;
        }

        public StreamUrl getStreamUrl() {
            return streamUrl;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
