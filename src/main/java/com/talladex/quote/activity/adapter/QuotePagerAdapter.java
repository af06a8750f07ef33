/*
 * Supplies fragments to a ViewPager from a list filled through addFragment. Each fragment is
 * tagged by container id and position so it can be found again in the FragmentManager.
 * instantiateItem and destroyItem only queue attach, add, remove and detach operations on one
 * shared transaction, which finishUpdate commits and then executes. setPrimaryItem tracks the
 * visible page and moves menu visibility and the user-visible hint from the old fragment to the
 * new one. Every object passed to addFragment must be a Fragment, because pages are cast to
 * Fragment.
 */
package com.talladex.quote.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.talladex.quote.fragment.LazyQuoteListener;

import java.util.ArrayList;

public class QuotePagerAdapter extends PagerAdapter {
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<LazyQuoteListener> fragments = new ArrayList<>();
    final FragmentManager fragmentManager;
    /**
     * Opened by the first instantiate or destroy call of an update pass, and cleared once
     * finishUpdate commits it.
     */
    FragmentTransaction curTransaction = null;
    private Fragment curFragment = null;

    public QuotePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            // Executes the queued operations synchronously instead of leaving them for the main
            // looper.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        long itemId = itemIdAt(position);
        Fragment fragment = (Fragment) getFragmentAt(position);

        final String name = makeFragmentName(container.getId(), itemId);
        Fragment fragmentOld = fragmentManager.findFragmentByTag(name);

        // Re-attaches only when the tagged fragment is the same instance as the one in the list. A
        // different instance under that tag is removed, and the listed fragment is added in its
        // place.
        if (fragmentOld != null && fragmentOld == fragment) {
            curTransaction.attach(fragmentOld);
        } else {
            if (fragmentOld != null) {
                curTransaction.remove(fragmentOld);
            }
            curTransaction.add(container.getId(), fragment, name);
        }

        // Pages created off-screen start hidden; only setPrimaryItem makes one visible.
        if (fragment != curFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager under its tag, so the next instantiateItem
        // for that position can re-attach it.
        curTransaction.detach((Fragment) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != curFragment) {
            if (curFragment != null) {
                curFragment.setMenuVisibility(false);
                curFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            curFragment = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is required because it is part of every fragment tag.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    private static String makeFragmentName(int viewId, long id) {
        // Example: container id 5 and item id 2 give "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(String title, LazyQuoteListener fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public LazyQuoteListener getFragmentAt(int position) {
        return fragments.get(position);
    }

    public long itemIdAt(int position) {
        // Ids equal positions, so a fragment's tag depends on where it sits in the list.
        return position;
    }
}
