/*
 * Declares six shared bottom-tab entries. Each one pairs a title string, a radio-button layout, an
 * icon selector and the common text color selector with a menu id from "1-1" to "1-6".
 * BottomMenuManager maps configured ids and clicked view ids onto these same instances, and it
 * finds positions by comparing their menu ids.
 */
package com.talladex.main.menus;

import com.talladex.main.R;
import com.talladex.main.model.MenuItem;

public class BottomMenuItems {

    /**
     * These are single shared instances, and MenuItem has setters, so changing a field here
     * changes it for every caller. createFragment and findItemByFunction match on the literal id
     * strings, so editing an id here without changing them yields null results.
     */
    public final static com.talladex.main.model.MenuItem quoteItem =
            new MenuItem(R.string.footer_bar_quote,
                    R.layout.radiobutton_quote,
                    R.drawable.selector_footer_bar_quote_ic,
                    R.color.selector_footer_bar_textcolor,
                    "1-1");

    public final static com.talladex.main.model.MenuItem tradeItem =
            new MenuItem(R.string.footer_bar_trade,
                    R.layout.radiobutton_trade,
                    R.drawable.selector_footer_bar_trade_ic,
                    R.color.selector_footer_bar_textcolor,
                    "1-2");

    public final static com.talladex.main.model.MenuItem fundItem =
            new MenuItem(R.string.footer_bar_fund,
                    R.layout.radiobutton_fund,
                    R.drawable.selector_footer_bar_fund_ic,
                    R.color.selector_footer_bar_textcolor,
                    "1-3");


    public final static com.talladex.main.model.MenuItem findItem =
            new MenuItem(R.string.footer_bar_find,
                    R.layout.radiobutton_find,
                    R.drawable.selector_footer_bar_find_ic,
                    R.color.selector_footer_bar_textcolor,
                    "1-4");

    public final static com.talladex.main.model.MenuItem communityItem =
            new MenuItem(R.string.footer_bar_community,
                    R.layout.radiobutton_community,
                    R.drawable.selector_footer_bar_community_ic,
                    R.color.selector_footer_bar_textcolor,
                    "1-5");

    /**
     * Uses the jq_mine layout and icon, and getPositionForResId reaches it through
     * R.id.bottom_bar_jq_mine.
     */
    public final static com.talladex.main.model.MenuItem mineItem =
            new MenuItem(R.string.footer_bar_mine,
                    R.layout.radiobutton_jq_mine,
                    R.drawable.selector_footer_bar_jq_mine_ic,
                    R.color.selector_footer_bar_textcolor,
                    "1-6");

}
