/*
 * Builds the ordered bottom-tab list from a comma-separated config string of menu ids and turns
 * tab positions into fragments. The private constructor reads AppConfig once, maps each id to a
 * BottomMenuItems entry, and stores the result in a static list. getFragment and the position
 * lookups all read that list, so getInstance must first run when AppConfig already holds its
 * config. A clicked view id is mapped to its fixed entry and then to that entry's index in the
 * configured list.
 */
package com.talladex.main.menus;

import android.app.Application;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.fragment.ComponentPageFragment;
import com.talladex.main.R;
import com.talladex.main.community.CommunityFragment;
import com.talladex.main.model.MenuItem;
import com.talladex.quote.fragment.QuoteMainFragment;
import com.talladex.trade.fragment.TradeMainFragment;
import com.talladex.user.fragment.MineFragment;

import java.util.ArrayList;

public class BottomMenuManager {

    private static BottomMenuManager instance;
    /**
     * Stays null unless the configured string is non-empty; getFragment and getPositionForFunction
     * index it without a check.
     */
    private static ArrayList<MenuItem> menuItems;

    public static BottomMenuManager getInstance() {

        // Built on the first call only, so a config change after that does not rebuild the list.
        if (instance == null) {
            instance = new BottomMenuManager();
        }
        return instance;
    }


    private BottomMenuManager() {
        String menuConfigFunctions = AppConfig.getInstance().getConfig().getBottomMenuFunction();
        if (!TextUtils.isEmpty(menuConfigFunctions)) {
            menuItems = new ArrayList<>();
            // Example: "1-1,1-3,1-6" yields [quoteItem, fundItem, mineItem]. Parts are not
            // trimmed, so " 1-3" finds no item, and any unknown id adds a null entry that still
            // takes up a position.
            String[] menuItemFunctions = menuConfigFunctions.split(",");
            for (String menuItemFunction : menuItemFunctions) {
                MenuItem itemFindedForFunction = findItemByFunction(menuItemFunction);
                menuItems.add(itemFindedForFunction);
            }
        }
    }

    public ArrayList<MenuItem> getMenuItems() {

        return menuItems;
    }

    /**
     * The position indexes the configured list. A null entry from an unknown id gives a null
     * fragment, and a position out of range throws IndexOutOfBoundsException.
     */
    public Fragment getFragment(int position) {
        MenuItem menuItem = menuItems.get(position);
        return createFragment(menuItem);
    }

    /**
     * Example: with config "1-2,1-1", bottom_bar_quote selects quoteItem, whose id "1-1" is found
     * at position 1. A view id not listed below, or an item absent from the config, gives -1.
     */
    public int getPositionForResId(int resId) {
        MenuItem foundMenuItem = null;
        if (resId == R.id.bottom_bar_quote)
            foundMenuItem = BottomMenuItems.quoteItem;
        else if (resId == R.id.bottom_bar_trade)
            foundMenuItem = BottomMenuItems.tradeItem;
        else if (resId == R.id.bottom_bar_fund)
            foundMenuItem = BottomMenuItems.fundItem;
        else if (resId == R.id.bottom_bar_find)
            foundMenuItem = BottomMenuItems.findItem;
        else if (resId == R.id.bottom_bar_community)
            foundMenuItem = BottomMenuItems.communityItem;
        else if (resId == R.id.bottom_bar_jq_mine)
            foundMenuItem = BottomMenuItems.mineItem;

        if (foundMenuItem == null) {
            return -1;
        }
        String menuId = foundMenuItem.getMenuId();
        return getPositionForFunction(menuId);
    }

    public int getPositionForFunction(String function) {
        for (int i = 0; i < menuItems.size(); ++i) {
            // Null entries are skipped, and if an id is configured twice the first index wins.
            if (menuItems.get(i) != null && menuItems.get(i).getMenuId().equals(function)) {
                return i;
            }
        }
        return -1;
    }

    private Fragment createFragment(MenuItem menuItem) {
        if (menuItem == null ) return null;
        Application app =  CommonUtils.getApplication();
        // The title resource is resolved through the application's resources and passed only to
        // the fragments whose factory takes one.
        String title = app.getResources().getString(menuItem.getTitle());
        if (menuItem.getMenuId().equals("1-1")) {
            return QuoteMainFragment.newInstance(title);
        } else if(menuItem.getMenuId().equals("1-2")) {
            return TradeMainFragment.newInstance(title);
        } else if (menuItem.getMenuId().equals("1-3")) {
            // The fund and find tabs share ComponentPageFragment and are told apart only by its
            // integer argument.
            return  ComponentPageFragment.newInstance(1, title);
        }else if (menuItem.getMenuId().equals("1-4")) {
            return  ComponentPageFragment.newInstance(2, title);
        } else if (menuItem.getMenuId().equals("1-5")) {
            return CommunityFragment.newInstance();
        } else if (menuItem.getMenuId().equals("1-6")) {
            return MineFragment.newInstance();
        } else {
            return null;
        }
    }

    /**
     * Same id table as createFragment; any string outside "1-1" to "1-6" gives null, which the
     * constructor still adds to the list.
     */
    private MenuItem findItemByFunction(String function) {
        if (function.equals("1-1")) {
            return BottomMenuItems.quoteItem;
        } else if(function.equals("1-2")) {
            return BottomMenuItems.tradeItem;
        } else if (function.equals("1-3")) {
            return BottomMenuItems.fundItem;
        }else if (function.equals("1-4")) {
            return BottomMenuItems.findItem;
        } else if (function.equals("1-5")) {
            return BottomMenuItems.communityItem;
        } else if (function.equals("1-6")) {
            return BottomMenuItems.mineItem;
        } else {
            return null;
        }
    }


}
