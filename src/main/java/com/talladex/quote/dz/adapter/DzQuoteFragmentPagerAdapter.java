/*
 * Pages a list of fragment instances through a ViewPager, keeping each instance alive and only
 * attaching or detaching it. ViewPager calls startUpdate, then instantiateItem and destroyItem,
 * which queue work on one shared FragmentTransaction. It then calls setPrimaryItem, then
 * finishUpdate, which commits and runs that transaction. Fragments are tagged from the container
 * id and page position, so a page reuses whatever fragment the FragmentManager holds under that
 * tag.
 */
package com.talladex.quote.dz.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.talladex.quote.dz.fragment.VisibilityLoadable;

import java.util.ArrayList;

/**
 * 行情多tab 滑动的 dz 版本
 */
public class DzQuoteFragmentPagerAdapter extends PagerAdapter {

    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * Items are stored as VisibilityLoadable but cast to Fragment when paged, so every item added
     * must also be a Fragment.
     */
    private final ArrayList<VisibilityLoadable> fragments = new ArrayList<>();
    final FragmentManager fragmentManager;
    FragmentTransaction curTransaction = null;
    private Fragment curFragment = null;


    public DzQuoteFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return ((Fragment) o).getView() == view;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every fragment tag, so a pager without an id cannot be used.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);
        Fragment f = (Fragment) getItem(position);
        String tag = makeFragmentName(container.getId(), itemId);
        final Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Re-attaches only when the manager holds this same instance. A different fragment under
        // the tag, such as one restored after recreation, is removed and replaced by the list's
        // instance.
        if (fragment != null && fragment == f) {
            curTransaction.attach(fragment);
            f = fragment;
        } else {
            // 同 tag 下的旧 Fragment 先移除再添加当前的
            if (fragment != null) {
                curTransaction.remove(fragment);
            }
            curTransaction.add(container.getId(), f, tag);
        }
        // Newly added pages start hidden, and setPrimaryItem then makes only the current page
        // visible.
        if (f != curFragment) {
            f.setMenuVisibility(false);
            f.setUserVisibleHint(false);
        }

        return f;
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
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Committing with state loss allowed lets paging continue after state is saved;
            // executePendingTransactions then runs the queued attach, add and detach at once.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // The instance stays in fragments, so instantiateItem later finds it by tag and
        // re-attaches it.
        curTransaction.detach((Fragment) object); // 仅仅把 Fragment 的视图销毁， Fragment 实例并不会被销毁

    }



    /**
     * Ids equal positions, so tags are per slot, and reordering entries would give a slot a
     * different fragment.
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * Titles and fragments are appended together and must stay index-aligned for getPageTitle.
     */
    public void addFragment(String title, VisibilityLoadable fragment) {
        titles.add(title);
        fragments.add(fragment);
    }


    public VisibilityLoadable getItem(int position) {
        return fragments.get(position);
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
