/*
 * Base class for fragments. It inflates the layout id from setLayout, keeps the root view, and
 * then calls initView and initData in that order once the view exists. Subclasses register the
 * fragment itself as a click listener, and every click they register that way goes to baseClick.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** Base tab: inflates setLayout(), then runs initView and initData; clicks go to baseClick. */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView, so findViewById works only after the view has been inflated.
     */
    private View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment system adds the returned view to
        // the container itself.
        return view = inflater.inflate(setLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // initView runs first, so initData can use the views it found.
        initView();
        initData();
    }

    /**
     * Looks inside this fragment's own root view, not the activity's.
     */
    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);
}
