/*
 * Gallery events for a page being shown, scrolling, and an item being long-pressed or tapped;
 * ImagePreviewFragment raises onTap and onLongPress.
 */
package com.talladex.component.widget.gallery;

public interface GalleryCallback {
    void onPageShown();

    void onPageScrolled(int position, int positionOffset);

    /**
     * 长按Item
     */
    void onLongPress();

    /**
     * 点击Item
     */
    void onTap();
}
