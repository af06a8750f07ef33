/*
 * Base for bottom-sheet dialog fragments: subclasses supply a layout id and initView, which
 * onCreateView inflates and calls. onStart makes the window full width, transparent and undimmed.
 * It opens the sheet fully expanded with zero peek height and dismisses the fragment once the
 * sheet is dragged to collapsed or hidden. An optional SheetStateListener hears the expanded state
 * on start, every state change and slide offset from the behavior, and a collapsed state on
 * dismissal.
 */
package com.talladex.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talladex.base.R;

/**
 * BottomSheetDialogFragment 的基础封装
 */
public abstract class BaseBottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    private static final String TAG = "base_bottom_sheet_dialog";
    public interface SheetStateListener {
        void onSlide(View bottomSheet, float slideOffset);
        void onStateChanged(View bottomSheet, int newState);
    }

    /**
     * Must be set before onStart to receive the initial expanded notice; it may be null, and every
     * call site checks for that.
     */
    private SheetStateListener sheetListener;

    /**
     * Kept so that a repeated onStart removes the previous callback before adding a new one,
     * leaving exactly one registered on the behavior.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback;

    @Override
    public void onStart() {
        super.onStart();
        // Only the width changes; the height argument re-applies the window's current height.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setDimAmount(0f);

        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The DialogFragment's own listener, replaced here, is what removes it once its dialog is dismissed.
                BaseBottomSheetDialog.this.onDismiss(dialog);
                onDismissed();
                if(sheetListener != null) {
                    // The view argument is null here and in the expanded notice below, so
                    // listeners must accept a null bottomSheet.
                    sheetListener.onStateChanged(null, BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        // The Material sheet container inside the dialog; if it is not found, the expanded state,
        // peek height and callbacks are all skipped.
        FrameLayout bottomSheet = (FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) getDialog()).getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // 设置默认展开
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With a peek height of 0, the collapsed state has nothing on screen, which is why the
            // callback below treats collapsed like hidden.
            behavior.setPeekHeight(0);
            if(sheetListener != null) {
                sheetListener.onStateChanged(null, BottomSheetBehavior.STATE_EXPANDED);
            }

            if (sheetCallback != null) {
                behavior.removeBottomSheetCallback(sheetCallback);
            }
            sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    //  当状态变化为新的状态时的回调
                    if(newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        // A drag down therefore closes the fragment instead of leaving an empty
                        // collapsed sheet; the listener is still told the new state afterwards.
                        dismiss();
                    }
                    if (sheetListener != null) {
                        sheetListener.onStateChanged(bottomSheet, newState);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    //  底部View（即BottomSheet）的滑动进度回调
                    if(sheetListener != null) {
                        sheetListener.onSlide(bottomSheet, slideOffset);
                    }
                }
            };
            behavior.addBottomSheetCallback(sheetCallback);
        }
    }

    /**
     * Subclass hook, run from the dismiss listener after the fragment's own onDismiss and before
     * the collapsed notice; empty by default.
     */
    protected void onDismissed() {
    }

    /**
     * {@inheritDoc}
     * <p>
     * 这里指定了统一的风格 style
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // onCreateDialog runs after onCreate, so this style replaces the fullscreen one set there
        // for the dialog that is built.
        setStyle(STYLE_NORMAL, R.style.BottomDialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so it can be configured here; outside
        // touches cancel unless a subclass overrides isCancelableOnTouchOutside.
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    /**
     * 是否允许点击外部取消
     */
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void setSheetListener(SheetStateListener sheetListener) {
        this.sheetListener = sheetListener;
    }

    public SheetStateListener getSheetListener() {
        return sheetListener;
    }

    /**
     * Every instance shares this one tag unless a subclass overrides it, so showWithTag adds them
     * all under the same tag.
     */
    public String getFragmentTag() {
        return TAG;
    }


    public void showWithTag(FragmentManager fm) {
        show(fm, getFragmentTag());
    }

    public abstract void initView(View view);
}
