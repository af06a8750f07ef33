package com.talladex.quote.dz.fragment;

/**
 * indicates support loading by out setting tab visibility
 */
public interface VisibilityLoadable {
    void loadData();

    void stopLoad();

    /**
     * In BaseDzQuoteFragment this starts or stops loading while resumed.
     */
    void setVisibleToUser(boolean isVisibleToUser);
}
