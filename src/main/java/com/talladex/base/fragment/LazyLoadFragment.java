package com.talladex.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talladex.base.dialog.ToastDialog;

public abstract class LazyLoadFragment extends CoreFragment {
    private static final String TAG = "TFLazyloadFragment";
    protected Bundle bundle;

    private ToastDialog toast;

    /**
     * Null or empty messages are ignored. One ToastDialog is built on first use and reused.
     */
    public void showToastMessage(String msg){
        if (TextUtils.isEmpty(msg)){
            return;
        }
        if(toast == null){
            toast = new ToastDialog(U()).build();
        }
        toast.setMessage(msg).show();
    }


    @Override
    public void h1(@Nullable Bundle bundle) {
        super.h1(bundle);
        this.bundle = bundle;
    }


    @Override
    public void v2(Bundle args) {
        // bundle takes the value of a0() after the super call rather than args, and h1 may
        // overwrite it later.
        super.v2(args);
        this.bundle = this.a0();
    }

    public void onLazyLoad() {

    }

    public boolean isLazyLoadRequired() {
        return false;
    }
}
