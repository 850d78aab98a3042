package com.galdetra.library.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose subclasses name their layout and look up their views in findChildViews; T is
 * the activity that hosts them.
 */
public abstract class BaseFragment<T extends Activity> extends Fragment {

    public abstract int getLayoutResID();

    public void findChildViews(View rootView) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResID(), container, false);
        findChildViews(rootView);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public T getHostActivity() {
        return (T) getActivity();
    }
}
