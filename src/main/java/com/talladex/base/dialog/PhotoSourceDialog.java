/*
 * Shows a full-width, dimmed dialog with no title that offers three choices (take a photo, select
 * a picture, or cancel) and reports the choice through a listener. The constructor configures the
 * window first, then blocks the back key and outside taps, then inflates the layout and wires each
 * choice. Each choice dismisses the dialog and calls the matching listener method. Because the
 * click handlers call the listener with no null check, setListener has to be called before the
 * user can tap anything.
 */
package com.talladex.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talladex.base.R;

/**
 * Dialog that lets the user take a photo or pick a picture.
 */
public class PhotoSourceDialog extends Dialog {
    /**
     * This field initializer runs after the Dialog super constructor and before the constructor
     * body, so initWindow can already read widthPixels.
     */
    protected DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
    private PhotoSourceListener listener;
    private TextView cancelView;
    private TextView takePhotoView;
    private TextView selectPictureView;

    public PhotoSourceDialog(Context context) {
        super(context);
        // initWindow must run before initViews because Android requires
        // requestFeature(FEATURE_NO_TITLE) to come before setContentView and throws otherwise.
        initWindow();
        // With this and the next line, neither the back key nor a tap outside closes the dialog,
        // so it normally closes only through one of its three choices.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    protected void initViews() {
        View content = View.inflate(getContext(), R.layout.layout_popup_select_photo_source, null);

        cancelView = (TextView) content.findViewById(R.id.tv_cancel);
        takePhotoView = (TextView) content.findViewById(R.id.tv_takephoto);
        selectPictureView = (TextView) content.findViewById(R.id.tv_selectpicture);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses the dialog first and then notifies the listener.
                dismiss();
                listener.onCancel();
            }
        });
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onTakePhoto();
            }
        });
        selectPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSelectPicture();
            }
        });

        setContentView(content);
    }

    protected void initWindow() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The window spans the full screen width in pixels and is centered, and a dimAmount of 0.3
        // darkens whatever lies behind it.
        params.width = displayMetrics.widthPixels;
        params.dimAmount = 0.3f;
        params.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(params);
    }

    public void setListener(PhotoSourceListener listener) {
        this.listener = listener;
    }

    public interface PhotoSourceListener {
        void onTakePhoto();

        void onSelectPicture();

        void onCancel();
    }
}
