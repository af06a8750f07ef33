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
        AppCompatDelegate.J(true);
    }

    protected AppCompatActivity activity;
    protected View rootView;

    public BaseFragment() {
        // Java dispatches this call to subclass overrides while the object is still being
        // constructed, before subclass field initializers have run.
        v2(new Bundle());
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
    public void m1() {
        super.m1();
    }

    /**
     * Reuses an already attached bundle instead of replacing it.
     */
    @Override
    public void v2(@Nullable Bundle args) {
        // When a0() already returns a bundle, that same object is cleared and refilled. Anyone
        // holding it sees the new values, and null args just empties it.
        if (a0() == null) {
            super.v2(args != null ? args : new Bundle());
        } else {
            a0().clear();
            if (args != null) {
                a0().putAll(args);
            }
        }
    }
}
