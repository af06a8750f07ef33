/*
 * Extends CoreFragment with a toast helper and a bundle field that ends up holding whichever of
 * the saved-state bundle and the arguments bundle was set last. Empty messages are ignored, and
 * the ToastDialog is built once on first use. onLazyLoad and isLazyLoadRequired are hooks with
 * empty defaults, and nothing in this class calls them.
 */
package com.talladex.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talladex.base.dialog.ToastDialog;

public abstract class LazyLoadFragment extends CoreFragment {
    private static final String TAG = "TFLazyloadFragment";
    protected Bundle bundle;

    private ToastDialog toast;

    public void showToastMessage(String msg){
        if (TextUtils.isEmpty(msg)){
            return;
        }
        if(toast == null){
            toast = new ToastDialog(getActivity()).build();
        }
        toast.setMessage(msg).show();
    }


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.bundle = bundle;
    }


    @Override
    public void setArguments(Bundle args) {
        // bundle takes the value of getArguments() after the super call rather than args, and
        // onCreate may overwrite it later.
        super.setArguments(args);
        this.bundle = this.getArguments();
    }

    public void onLazyLoad() {

    }

    public boolean isLazyLoadRequired() {
        return false;
    }
}
