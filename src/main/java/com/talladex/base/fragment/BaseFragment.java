package com.talladex.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected AppCompatActivity activity;
    protected View rootView;

    public BaseFragment() {
        // Java dispatches this call to subclass overrides while the object is still being
        // constructed, before subclass field initializers have run.
        setArguments(new Bundle());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the hosting context is not an AppCompatActivity.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reuses an already attached bundle instead of replacing it.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        // When getArguments() already returns a bundle, that same object is cleared and refilled. Anyone
        // holding it sees the new values, and null args just empties it.
        if (getArguments() == null) {
            super.setArguments(args != null ? args : new Bundle());
        } else {
            getArguments().clear();
            if (args != null) {
                getArguments().putAll(args);
            }
        }
    }
}
