/*
 * 行情搜索窗口 shown as a full-width drop-down, 225 dp tall, under an anchor view, with a
 * TFStockCodeSearchResultView inside it. The constructor builds the PopupWindow once, and the
 * public methods either pass results, listeners and filters to that result view or show and
 * dismiss the window. The show and hide paths post to the UI thread through the context, so the
 * context passed in must be an Activity. A touch interceptor keeps taps on the anchor from closing
 * the window.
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
import com.talladex.trade.activity.adapter.TFTradeQuoteSearchAdapter;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情搜索窗口
 */
public class TradeQuoteSearchPopup {
    /**
     * Cast to Activity for runOnUiThread and isFinishing, so any other Context fails with a
     * ClassCastException when a result is shown or visibility changes.
     */
    private Context context;

    private PopupWindow popupWindow;

    private ArrayList<StockQuote> quoteList = new ArrayList<>();

    private int selectedIndex = 0;

    /**
     * Every search, listener and visibility call is delegated to this view.
     */
    private TFStockCodeSearchResultView resultView;

    private View anchorView;

    public TradeQuoteSearchPopup(Context context, final View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        if (popupWindow == null) {
            View popuWindowView = LayoutInflater.from(context).inflate(
                    R.layout.view_trade_quote_search_window, null);
            resultView = (TFStockCodeSearchResultView) popuWindowView
                    .findViewById(R.id.search_result_view);
            // 创建一个PopupWindow对象  
            popupWindow = new PopupWindow(popuWindowView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(225.0F));
            // 设置动画效果  
            popupWindow.setAnimationStyle(R.style.stock_handicap_anim); // 显示动画
            // Combined with setFocusable(false) below, the window never takes input focus, so the
            // soft keyboard and typing stay with the window behind it while results are shown.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popupWindow.setContentView(popuWindowView);
            // 设置PopupWindow之外的地方可以点击取消
            popupWindow.setOutsideTouchable(true);
            // 设置获取焦点时不会影响后台事件
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // An outside touch that lands inside the anchor's on-screen rectangle is consumed, so
            // with outside touches set to dismiss, tapping the anchor leaves the popup open; any
            // other touch goes through normal handling.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 点击窗口外且落在锚点控件上时拦截该事件
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                            && TradeQuoteSearchPopup.isTouchInside(event, anchorView)) {
                        return true;
                    }
                    return false;
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    /**
     * Places the point below the view, or, when the space between the view's bottom and the screen
     * bottom is less than the view's width, that width above the view's top. Example: screen
     * height 1920, view top 1500, height 100, width 400 gives 320 < 400, so y = 1100.
     */
    private static int[] computePopupLocation(View view) {
        int[] retLoc = new int[2];
        //获取需要在其上方显示的控件的位置信息  
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int yPos = location[1];
        //获取自身的长宽高  
        int height = view.getHeight();

        //获取屏幕的高和宽  
        int h = DisplayUtils.getScreenHeight();
        DisplayUtils.getScreenWidth();
        int width = view.getWidth();
        DisplayUtils.dpToPx(225.0F);

        if (h - yPos - height < width) {
            retLoc[0] = location[0];
            retLoc[1] = location[1] - width;
        } else {
            retLoc[0] = location[0];
            retLoc[1] = location[1] + height;
        }
        return retLoc;
    }

    /**
     * Screen coordinates, matching the raw coordinates of a MotionEvent.
     */
    public static RectF getViewRect(View view) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        return new RectF(viewLocation[0], viewLocation[1], viewLocation[0] + view.getWidth(), viewLocation[1] + view.getHeight());
    }


    /**
     * A null event or view counts as outside.
     */
    public static boolean isTouchInside(MotionEvent event, View view) {
        if (null == event || null == view) {
            return false;
        }
        RectF rect = getViewRect(view);
        return rect.contains(event.getRawX(), event.getRawY());
    }

    public void setOnStockClickListener(TFTradeQuoteSearchAdapter.OnStockClickListener listener) {
        resultView.setOnStockClickListener(listener);
    }

    public void setSearchResults(List<StockQuote> dataset) {
        resultView.setItems(dataset);
    }

    /**
     * Delegates to the result view's clearItems.
     */
    public void resetSearch() {
        resultView.clearItems();
    }

    /**
     * Delegates to the result view's resetSearch.
     */
    public void clearSearch() {
        resultView.resetSearch();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * True when the result view reports its list as shown, not when the window is showing.
     */
    public boolean hasResults() {
        return resultView.isListShown();
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Goes to the result view's list item click hook, separate from the hook set by
     * setOnStockClickListener.
     */
    public void setStockClickListener(TFTradeQuoteSearchAdapter.OnStockClickListener listener) {
        resultView.setResultListItemClickListener(listener);
    }

    /**
     * Runs on the UI thread, so it can be called from any thread; a finishing Activity is skipped
     * so the window is not shown against a closing window, and any exception is printed and
     * swallowed.
     */
    public void showSearchResult(final String keyWord) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!((Activity) context).isFinishing()) {
                        resultView.filterResults(keyWord);
                        // Showing only when hidden lets repeated keystrokes refilter without
                        // re-showing the window.
                        if (!popupWindow.isShowing()) {
                            int retLoc[] = computePopupLocation(anchorView);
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
     * Same threading and finishing checks as showSearchResult; true makes the results visible and
     * shows the window if hidden, false hides them and dismisses it if showing.
     */
    public void setPopupVisible(final boolean isVisible) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!((Activity) context).isFinishing()) {
                        resultView.setResultsVisible(isVisible);
                        if (isVisible) {
                            if (!popupWindow.isShowing()) {
                                int retLoc[] = computePopupLocation(anchorView);
                                popupWindow.showAsDropDown(anchorView);
                            }
                        } else {
                            if (popupWindow.isShowing()) {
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
