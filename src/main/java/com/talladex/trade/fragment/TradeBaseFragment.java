/*
 * Abstract trade fragment base that adds nothing to LazyLoadFragment.
 */
package com.talladex.trade.fragment;

import com.talladex.base.fragment.LazyLoadFragment;

public abstract class TradeBaseFragment extends LazyLoadFragment {
}
