/*
 * Shows stock search results in a drop-down PopupWindow below an anchor view. The window is full
 * width and 225dp tall. It is not focusable, so typing stays with the anchor. Taps outside dismiss
 * it, except taps on the anchor itself. Results and filtering are delegated to
 * TFNewStockCodeSearchResultView. showSearch and showResults switch to the UI thread through the
 * Activity, so the context must be an Activity.
 */
package com.talladex.trade.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talladex.base.util.DisplayUtils;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.TFNewTradeQuoteSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.SearchInfo;

public class TFStockCodeSearchPopup {

    private Context context;
    private PopupWindow popupWindow;
    private View anchorView;
    private ArrayList<SearchInfo> searchResults = new ArrayList<SearchInfo>();
    private TFNewStockCodeSearchResultView resultView;
    private int popupMode = 0;

    public TFStockCodeSearchPopup(Context context, final View anchor) {
        this.context = context;
        this.anchorView = anchor;
        // The popup and its content are built once here; every later delegate call relies on
        // resultView from this inflated layout.
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_new_trade_quote_search_window, null);
            resultView = (TFNewStockCodeSearchResultView) view.findViewById(R.id.search_result_view);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(225f));
            popupWindow.setAnimationStyle(R.style.stock_handicap_anim);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            // Not focusable, so the soft keyboard and key input stay with the anchor;
            // INPUT_METHOD_NEEDED lets the popup sit alongside the keyboard.
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Returning true stops the window's default outside-touch dismissal for taps on the
            // anchor; every other touch returns false and is handled normally.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consume outside touches that land on the anchor view
                    if(event.getAction() == MotionEvent.ACTION_OUTSIDE && isTouchInside(event, anchor)) {
                        return true;
                    }

                    return false;
                }
            });
            // This later call replaces the transparent ColorDrawable set above.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
    }



    /**
     * Screen-space bounds from getLocationOnScreen, matching MotionEvent raw coordinates; a 100x40
     * view at (20, 300) gives (20, 300, 120, 340).
     */
    public static RectF getViewRect(View view) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        return new RectF(locations[0], locations[1], locations[0] + view.getWidth(), locations[1] + view.getHeight());
    }

    /**
     * A null event or view counts as outside.
     */
    public static boolean isTouchInside(MotionEvent event, View view) {
        if(event == null || view == null) {
            return false;
        }
        RectF rect = getViewRect(view);
        return rect.contains(event.getRawX(), event.getRawY());
    }

    public void setSearchResults(List<SearchInfo> searchResults) {
        resultView.setSearchResults(searchResults);
    }

    public void clearResults() {
        resultView.clearResults();
    }

    public void resetSearch() {
        resultView.reset();
    }

    public void hidePopup() {
        popupWindow.dismiss();
    }

    public boolean isResultShown(){
        return resultView.isListVisible();
    }

    public boolean isPopupShowing(){
        return popupWindow.isShowing();
    }
    public void setResultClickListener(TFNewTradeQuoteSearchAdapter.OnSearchStockClickListener listener) {
        resultView.setResultListItemClickListener(listener);
    }

    /**
     * If the Activity is finishing nothing happens, and any exception from filtering or showing is
     * printed and swallowed. The window is shown only if hidden, so repeated calls just refilter.
     */
    public void showSearch(final String text) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (!((Activity) context).isFinishing()) {
                        resultView.filterResults(text);
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(anchorView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True shows the window if hidden and false dismisses it if showing, with the same finishing
     * check and exception handling as showSearch.
     */
    public void showResults(final boolean show) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (!((Activity) context).isFinishing()) {
                        resultView.showResults(show);
                        if (show) {
                            if (!popupWindow.isShowing()) {
                                popupWindow.showAsDropDown(anchorView);
                            }
                        } else {
                            if (popupWindow.isShowing()){
                                popupWindow.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
