/*
 * Builds two PopupWindows around lists on one ArrayAdapter, so setContent fills both and a tap in
 * either reports the same position and item. showPopups drops each below its own eye's anchor;
 * hide dismisses both.
 */
package com.galdetra.library.ui.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdetra.library.R;

import java.util.List;

/**
 * Shows the same list twice, one popup per eye, both backed by one adapter.
 */
public class Go4dPopup<T> implements AdapterView.OnItemClickListener {

    private final View leftAnchor;
    private final View rightAnchor;
    private final ArrayAdapter<T> adapter;
    private final PopupWindow leftPopup;
    private final PopupWindow rightPopup;
    private OnPopupItemSelectedListener<T> onPopupItemSelectedListener;

    public interface OnPopupItemSelectedListener<T> {
        void onPopupItemSelected(int position, T data);
    }

    /**
     * The layout's root must be a ListView.
     */
    public Go4dPopup(Activity activity, View leftAnchor, View rightAnchor, int layout) {
        this.leftAnchor = leftAnchor;
        this.rightAnchor = rightAnchor;
        // Each row shows its item's toString() in this layout.
        adapter = new ArrayAdapter<>(activity, R.layout.simple_list_item);
        leftPopup = createPopup(activity, layout);
        rightPopup = createPopup(activity, layout);
    }

    private PopupWindow createPopup(Activity activity, int layout) {
        // Inflated with no parent, so the popup sizes itself to the list's content through the
        // WRAP_CONTENT sizes below.
        ListView list = (ListView) LayoutInflater.from(activity).inflate(layout, null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Not focusable: a focusable popup would take a tap on the other eye's popup as an
        // outside touch and close.
        return new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setContent(List<T> content) {
        // ArrayAdapter notifies after clear and after addAll by default, so popups already shown
        // refresh to the new content.
        adapter.clear();
        adapter.addAll(content);
    }

    public void setOnPopupItemSelectedListener(OnPopupItemSelectedListener<T> onPopupItemSelectedListener) {
        this.onPopupItemSelectedListener = onPopupItemSelectedListener;
    }

    public void showPopups() {
        leftPopup.showAsDropDown(leftAnchor);
        rightPopup.showAsDropDown(rightAnchor);
    }

    public void hide() {
        // Dismissing a popup that is not showing does nothing, so hide is harmless before
        // showPopups.
        leftPopup.dismiss();
        rightPopup.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A selection leaves both popups open; closing them is left to hide().
        if (onPopupItemSelectedListener != null) {
            onPopupItemSelectedListener.onPopupItemSelected(position, adapter.getItem(position));
        }
    }
}
