package com.talladex.quote.activity.stock_detail.fragment;

/**
 * Base of the detail pages that sit in the stock detail's pager and follow its scrolling and the
 * watch-list state (the quote page, finance and warrants).
 */
public abstract class CoreFragment extends StockDetailFragment {

    /** True once the page's content view has been made. */
    public boolean isViewReady() {
        return rootView != null;
    }

    /** Called when the stock's watch-list state may have changed. */
    public void refreshOptionalState() {
    }

    /** Called when the detail page starts scrolling. */
    public void onScrollStart() {
    }

    /** Called when the detail page stops scrolling. */
    public void onScrollEnd() {
    }
}
