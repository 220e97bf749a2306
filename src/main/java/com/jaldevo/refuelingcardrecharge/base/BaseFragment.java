/*
 * Base for fragments: onCreateView inflates getLayout without attaching it, binds the views, calls
 * onBaseCreate, then returns the view; onDestroyView releases the binding.
 */
package com.jaldevo.refuelingcardrecharge.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    private Unbinder baseUnbinder;

    public abstract int getLayout();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(getLayout(), container, false);
        baseUnbinder = ButterKnife.bind(this, view);
        // onBaseCreate runs before the view is returned, so it can use bound views but getView()
        // still gives null.
        onBaseCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        baseUnbinder.unbind();
    }
}
