/*
 * Shows a small dropdown with four price-type choices under an anchor view. It marks the current
 * type by color and reports the tapped choice through OnPriceTypeListener. The window, its click
 * listeners and its touch handler are built once, on the first show call, and reused after that.
 * Each later show call only updates which choices are visible and how they are colored, then opens
 * or closes the window. Tapping a choice notifies the listener before the window closes; touching
 * outside closes it without notifying.
 */
package com.talladex.trade.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talladex.base.util.ResourceColors;
import com.talladex.base.util.DisplayUtils;
import com.talladex.trade.R;

import skin.support.content.res.SkinCompatResources;

public class PriceTypePopup {

    /**
     * 委托类型(报价方式)
     * 1 指定价; 2 最新; 3 买一; 4 卖一
     */
    public static final int TYPE_SPECIFIED = 1;
    public static final int TYPE_FOLLOW_MARKET = 2;
    public static final int TYPE_FOLLOW_BUY1 = 3;
    public static final int TYPE_FOLLOW_SELL1 = 4;

    /**
     * Used to inflate the layout and to read the screen width when positioning the window.
     */
    private Context context;
    /**
     * Null until the first show call, so updatePriceTypeColors does nothing before then.
     */
    private PopupWindow popupWindow;
    private View contentView;

    private boolean pendingDismiss = false;
    /**
     * May be null; a tap then only closes the popup.
     */
    private OnPriceTypeListener listener;

    public PriceTypePopup(Context context, OnPriceTypeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Colors the view whose type equals type with global_mark_color and the other three with the
     * skin's global_accent_color. A type outside 1 to 4 leaves all four in the accent color.
     */
    private void updatePriceTypeColors(int type) {
        if (popupWindow == null) {
            return;
        }
        TextView followMarketView = popupWindow.getContentView().findViewById(R.id.text_price_type_follow_market);
        followMarketView.setTextColor(type == TYPE_FOLLOW_MARKET ? ResourceColors.getColor(R.color.global_mark_color) : SkinCompatResources.getInstance().getColor(R.color.global_accent_color));

        TextView specifiedView = popupWindow.getContentView().findViewById(R.id.text_price_type_specified);
        specifiedView.setTextColor(type == TYPE_SPECIFIED ? ResourceColors.getColor(R.color.global_mark_color) : SkinCompatResources.getInstance().getColor(R.color.global_accent_color));

        TextView followBuy1View = popupWindow.getContentView().findViewById(R.id.text_price_type_follow_buy1);
        followBuy1View.setTextColor(type == TYPE_FOLLOW_BUY1 ? ResourceColors.getColor(R.color.global_mark_color) : SkinCompatResources.getInstance().getColor(R.color.global_accent_color));

        TextView followSell1View = popupWindow.getContentView().findViewById(R.id.text_price_type_follow_sell1);
        followSell1View.setTextColor(type == TYPE_FOLLOW_SELL1 ? ResourceColors.getColor(R.color.global_mark_color) : SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
    }

    public void show(View view, int type, boolean isBuy, boolean isSell) {
        if (popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.pop_layout_price_type, null);
            // Width is fixed at 80 dp and height wraps the content. Passing true makes the window
            // focusable, so it takes touches while shown.
            popupWindow = new PopupWindow(contentView, DisplayUtils.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);

            TextView specifiedView = contentView.findViewById(R.id.text_price_type_specified);
            TextView followMarketView = contentView.findViewById(R.id.text_price_type_follow_market);
            TextView followBuy1View = contentView.findViewById(R.id.text_price_type_follow_buy1);
            TextView followSell1View = contentView.findViewById(R.id.text_price_type_follow_sell1);

            // All four views get the same listener, which maps the clicked view's id to a type.
            for (TextView textView : new TextView[]{specifiedView, followMarketView, followBuy1View, followSell1View}) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // The default covers the specified-price view, so any id not matched below
                        // reports TYPE_SPECIFIED.
                        int selectedType = TYPE_SPECIFIED;
                        if (id == R.id.text_price_type_follow_market) {
                            selectedType = TYPE_FOLLOW_MARKET;
                        } else if (id == R.id.text_price_type_follow_buy1) {
                            selectedType = TYPE_FOLLOW_BUY1;
                        } else if (id == R.id.text_price_type_follow_sell1) {
                            selectedType = TYPE_FOLLOW_SELL1;
                        }
                        if (listener != null) {
                            listener.onPriceTypeSelected(selectedType);
                        }
                        popupWindow.dismiss();
                    }
                });
            }

            // Touches outside the window are consumed and close it without calling the listener.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        // The buy-one and sell-one choices appear only when isBuy and isSell are both true;
        // otherwise only the specified and market choices remain.
        popupWindow.getContentView().findViewById(R.id.text_price_type_follow_buy1).setVisibility(isBuy && isSell ? View.VISIBLE : View.GONE);
        popupWindow.getContentView().findViewById(R.id.text_price_type_follow_sell1).setVisibility(isBuy && isSell ? View.VISIBLE : View.GONE);
        updatePriceTypeColors(type);

        // show works as a toggle: a second call while the window is open closes it, after the
        // visibility and colors have already been updated.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // showAsDropDown measures the offset from the anchor's left edge. With the popup 80 dp
            // wide, its right edge ends 16 dp short of the anchor's left edge plus the screen
            // width. For example, on a 1080 px screen where dpToPx gives 240 and 48, xOffset is
            // 1080 - 240 - 48 = 792.
            int xOffset = context.getResources().getDisplayMetrics().widthPixels
                    - DisplayUtils.dpToPx(80)
                    - DisplayUtils.dpToPx(16);
            // Places the popup 5 px below the anchor.
            popupWindow.showAsDropDown(view, xOffset, 5);
        }
    }

    /**
     * Receives one of the TYPE_ constants when a choice is tapped.
     */
    public interface OnPriceTypeListener {
        void onPriceTypeSelected(int type);
    }

}
