package com.velrodor.sdk.hybrid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrodor.base.ui.imageloader.ImageRequest;

/**
 * An image button whose picture comes from a URL the page gives (title icon, menu icons),
 * optionally clipped to a circle.
 */
public class WebImageButton extends ImageView {
    private final Path clipPath = new Path();
    private boolean circle;
    private String imageUrl;

    public WebImageButton(Context context) {
        super(context);
    }

    public WebImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the picture of the URL; null or empty clears it. */
    public void setImageUrl(String url) {
        if (TextUtils.equals(url, imageUrl)) {
            return;
        }
        imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
        } else {
            ImageRequest.ofString(getContext(), url).into(this);
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circle && getWidth() > 0 && getHeight() > 0) {
            clipPath.reset();
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
