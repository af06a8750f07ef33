/*
 * Declares an empty abstract subclass of LazyLoadFragment that adds no members or behavior.
 */
package com.talladex.trade.simlua;

import com.talladex.base.fragment.LazyLoadFragment;

public abstract class BaseStockHistoryFragment extends LazyLoadFragment {

}
