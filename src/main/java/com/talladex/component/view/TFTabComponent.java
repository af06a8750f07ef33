/*
 * Card view with an optional title bar and a row of tabs. Each tab is backed by a fragment chosen
 * from the tab's first unit. bindData sets the title, builds a fragment for each usable tab
 * through createTabFragment, and hands them to a FragmentPagerAdapter that the sliding tab layout
 * drives; tabs that yield no fragment are dropped. The fragment manager from
 * setChildFragmentManager is used by that adapter, so it must be set before binding. Tapping the
 * more area navigates with the bound card's jump url.
 */
package com.talladex.component.view;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.fragment.BaseLayoutFragment;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.component.R;
import com.talladex.component.fragment.KxNewsFragment;
import com.talladex.component.fragment.NewsListFragment;
import com.talladex.component.fragment.TimelineFragment;
import com.talladex.component.model.CardDataVo;
import com.talladex.component.model.TabDataVo;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitInformationVo;
import com.talladex.component.model.UnitWaterfallVo;
import com.talladex.component.utils.RouteNavigator;

import java.util.ArrayList;
import java.util.List;

import tab.TabItem;

/**
 * Tab组件
 */
public class TFTabComponent extends BaseComponent<CardDataVo> implements View.OnClickListener {

    private RelativeLayout titleLayout;
    private TextView title;
    private TextView subTitle;
    private TextView jumpTitle;
    private LinearLayout moreLayout;
    private TFSlidingTabLayout slidingTabLayout;
    private ViewPager tabViewPager;
    private LinearLayout rootLayout;
    
    private List<String> tabTitles;
    private List<Fragment> tabFragments;
    /**
     * Counts the adapters bindData has built; each adapter mixes its value into its item ids.
     */
    private long bindGeneration;

    public TFTabComponent(Context context) {
        super(context);
    }

    public TFTabComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses the fragment from the tab's first unit. Sub type 12 looks at the first fill's info
     * type: 1 and 2 give a news list with codes 1022 and 1023, and any other value gives a
     * KxNewsFragment. Sub type 14 gives a TimelineFragment for the first fill. A null tab, empty
     * units, a null first unit, empty fills or any other sub type return null, and the caller then
     * skips the tab. position is the slot among kept tabs; this.position is the bound page
     * position.
     */
    private BaseLayoutFragment createTabFragment(int position, TabDataVo tabDataVo) {
        if (tabDataVo == null) {
            return null;
        }

        ArrayList<UnitDataVo> units = tabDataVo.getUnits();

        if (units != null && !units.isEmpty()) {
            UnitDataVo unit = units.get(0);
            if (unit == null) {
                return null;
            }
            // 资讯类单元
            if (unit.getUnitSubType() == 12) {
                ArrayList<UnitInformationVo> newsInformationVos = unit.getFills();
                if (newsInformationVos == null || newsInformationVos.isEmpty()) {
                    return null;
                } else {
                    UnitInformationVo informationVo = newsInformationVos.get(0);
                    if (informationVo.getInfoType() == 1) {
                        return NewsListFragment.newInstance(this.position, 1022, position);
                    } else if (informationVo.getInfoType() == 2) {
                        return NewsListFragment.newInstance(this.position, 1023, position);
                    } else {
                        return KxNewsFragment.newInstance(this.position, position);
                    }
                }
            // 瀑布流单元
            } else if (unit.getUnitSubType() == 14) {
                ArrayList<UnitWaterfallVo> waterfallVos = unit.getFills();
                if (waterfallVos == null || waterfallVos.isEmpty()) {
                    return null;
                } else {
                    UnitWaterfallVo waterfallVo = waterfallVos.get(0);
                    return TimelineFragment.newInstance(this.position, waterfallVo, position);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    protected void initView() {
        // Passing this as the root attaches the inflated contents to this LinearLayout, so the
        // findViewById calls below search them.
        rootView = LayoutInflater.from(context).inflate(R.layout.component_tab, this);
        titleLayout = findViewById(R.id.titleLayout);
        title = findViewById(R.id.title);
        subTitle = findViewById(R.id.subTitle);
        jumpTitle = findViewById(R.id.jumpTitle);
        moreLayout = findViewById(R.id.moreLayout);
        // The component itself handles the click; see onClick.
        moreLayout.setOnClickListener(this);
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        tabViewPager = findViewById(R.id.tabVPager);
    }

    @Override
    public void bindData(int position, CardDataVo cardDataVo) {
        // cardData is stored before the null check, so binding a null card also clears what
        // onClick navigates with. position is the page's id, which the tab pages are made with.
        this.position = position;
        this.cardData = cardDataVo;
        if (cardData == null) {
            return;
        }

        // The title bar is hidden only when both title and jump url are empty. With a url but no
        // title it still shows, with an empty title and the more area.
        if (TextUtils.isEmpty(cardDataVo.getCardTitle()) && TextUtils.isEmpty(cardData.getJumpUrl())) {
            titleLayout.setVisibility(GONE);
        } else {
            titleLayout.setVisibility(VISIBLE);
            String cardTitle = TextUtils.isEmpty(cardData.getCardTitle()) ? "" : cardData.getCardTitle();
            String caredDesc = TextUtils.isEmpty(cardData.getCardDesc()) ? "" : cardData.getCardDesc();
            // Falls back to a fixed label when no jump description is given; the label is set only
            // when a jump url exists.
            String jumpTitle = TextUtils.isEmpty(cardData.getJumpDesc()) ? "\u66f4\u591a" : cardData.getJumpDesc();

            title.setText(cardTitle);
            subTitle.setText(caredDesc);
            if (TextUtils.isEmpty(cardData.getJumpUrl())) {
                moreLayout.setVisibility(GONE);
            } else {
                moreLayout.setVisibility(VISIBLE);
                this.jumpTitle.setText(jumpTitle);
            }
        }

        ArrayList<TabDataVo> tabDataVos = cardDataVo.getTabs();
        if (tabDataVos != null && !tabDataVos.isEmpty()) {
            slidingTabLayout.setVisibility(VISIBLE);
            tabViewPager.setVisibility(VISIBLE);
            // Fresh lists are made on each binding and filled in pairs, so index i in both lists
            // belongs to the same tab.
            tabTitles = new ArrayList<>();
            tabFragments = new ArrayList<>();
            // index counts only kept tabs: if there are three tabs and the second yields no
            // fragment, the third is created with slot 1.
            int index = 0;
            for (int i = 0; i < tabDataVos.size(); i++) {
                TabDataVo tabDataVo = tabDataVos.get(i);
                BaseLayoutFragment fragment = createTabFragment(index, tabDataVo);
                if (fragment != null) {
                    tabTitles.add(tabDataVo.getTabTitle());
                    tabFragments.add(fragment);
                    index++;
                }
            }

            // Item ids are the generation shifted left 32 bits plus the slot. For example,
            // generation 2 and slot 1 give 8589934593. Ids therefore differ between bindings, and
            // FragmentPagerAdapter, which tags fragments by item id, does not reattach a fragment
            // left from an earlier binding.
            final long generation = ++bindGeneration;
            FragmentPagerAdapter adapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public long getItemId(int position) {
                    return (generation << 32) + position;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    super.destroyItem(container, position, object);
                }

                @Override
                public int getCount() {
                    // Reads the component's current lists rather than lists captured when the
                    // adapter was created.
                    return tabFragments.size();
                }

                // Returning null and ignoring restore means these pages keep no pager state across
                // a state restore.
                @Override
                public Parcelable saveState() {
                    return null;
                }

                @Override
                public void restoreState(Parcelable state, ClassLoader loader) {

                }

                @Nullable
                @Override
                public CharSequence getPageTitle(int position) {
                    return tabTitles.get(position);
                }

                @NonNull
                @Override
                public Fragment getItem(int position) {
                    return tabFragments.get(position);
                }
            };
            // With the limit equal to the tab count, every page stays attached once created, and
            // switching tabs does not tear fragments down.
            tabViewPager.setOffscreenPageLimit(tabTitles.size());
            tabViewPager.setAdapter(adapter);
            slidingTabLayout.setTabLayoutMode(2)
                    .setIndicatorMode(2)
                    .setTabMargin(DisplayUtils.dpToPx(25.0F))
                    .setTextSize(14)
                    .setTransparentBackground(true)
                    .setOnTabSelectListener(new TFSlidingTabLayout.OnTabSelectListener() {
                        @Override
                        public void onTabSelect(TabItem item) {
                            if (item.title.equals("\u6df1\u5ea6")) {

                            } else if (item.title.equals("\u8981\u95fb")) {

                            } else if (item.title.equals("\u5feb\u8baf")) {

                            }
                        }
                    })
                    .setViewPagerWithAdapter(tabViewPager);
        } else {
            // Without tabs, both the strip and the pager are hidden, but the pager keeps whatever
            // adapter it had before.
            slidingTabLayout.setVisibility(GONE);
            tabViewPager.setVisibility(GONE);
        }
    }

    /**
     * 获取当前Tab中的RecyclerView
     */
    public View getRecyclerView() {
        // Looks for a view tagged tabrv_ followed by the current index, for example tabrv_1 for
        // the second tab; findViewWithTag returns null when no such view is attached.
        return tabViewPager.findViewWithTag("tabrv_" + tabViewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moreLayout) {
            if (cardData != null) {
                // Each login flag is true only when the card's value is exactly 1; a card cleared
                // by binding null does nothing here.
                RouteNavigator.navigate(context, cardData.getJumpUrl(), cardData.getVersion(),
                        cardData.getTradeLogin() == 1, cardData.getUcLogin() == 1);
            }
        }
    }
}
