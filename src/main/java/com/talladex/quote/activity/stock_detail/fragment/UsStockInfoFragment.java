/*
 * Hosts a US stock's news, announcement and research-report lists as three pages of a ViewPager,
 * with a matching tag strip above it. initContentView reads the stock argument, builds the tags,
 * creates the three child fragments with that stock, and wires tag taps and page changes so that
 * each moves the other, with selectedTag as the shared index. Every page is kept alive once
 * created, and the data hooks here are empty, so each child fragment loads its own list.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.widget.tag.TFTagLayout;
import com.talladex.base.widget.tag.adapter.TagAdapter;
import com.talladex.base.widget.tag.adapter.TagViewHolder;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFBriefTag;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

public class UsStockInfoFragment extends StockDetailFragment {

    private StockQuote stock;
    private ArrayList<TFBriefTag> tags;
    private TFTagLayout tagLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Page titles by index, in the same order as the fragments list and the tags.
     */
    private String[] titles = new String[]{"新闻", "公告", "研报"};
    private Context context;
    /**
     * Index of both the current page and the highlighted tag; tag ids equal page indexes, so one
     * value serves both.
     */
    private int selectedTag = 0;


    private void initTags() {
        tags = new ArrayList<>();
        TFBriefTag tag1 = new TFBriefTag();
        tag1.setId(0);
        tag1.setTagName("新闻");
        tag1.setChecked(true);
        tags.add(tag1);

        TFBriefTag tag2 = new TFBriefTag();
        tag2.setId(1);
        tag2.setTagName("公告");
        tag2.setChecked(false);
        tags.add(tag2);

        TFBriefTag tag3 = new TFBriefTag();
        tag3.setId(2);
        tag3.setTagName("研报");
        tag3.setChecked(false);
        tags.add(tag3);
    }

    /**
     * Maps a tag id straight to a page index, and ids outside 0 to 2 leave the pager where it is.
     * setCurrentItem in turn fires onPageSelected, which highlights the same tag again.
     */
    private void switchPage() {
        switch (selectedTag) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                break;
        }
    }


    public static UsStockInfoFragment newInstance(StockQuote stock) {
        UsStockInfoFragment fragment = new UsStockInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", stock);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_us_stock_info;
    }

    @Override
    public void initContentView(View view) {

        context = getActivity();
        stock = getArguments().getParcelable("keys_stock");
        initTags();

        tagLayout = view.findViewById(R.id.tag_layout);
        tagLayout.setTagCheckedMode(1);

        tagLayout.setAdapter(new TagAdapter<TFBriefTag, TagViewHolder>(R.layout.adapter_mark_select_tag_item, tags) {
            @Override
            protected void convert(TagViewHolder viewHolder, TFBriefTag item) {
                viewHolder.setText2(R.id.tag_item, item.getTagName());
                viewHolder.getView(R.id.tag_item).setSelected(item.isChecked());
            }
        });

        tagLayout.setOnTagClickListener(new TFTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(TFTagLayout parent, View view, int position) {
                TFBriefTag tag = (TFBriefTag) tagLayout.getAdapter().getData().get(position);
                // Tapping the tag that is already current does nothing.
                if (selectedTag == tag.getId()) {
                    return;
                }

                selectedTag = tag.getId();
                switchPage();
            }
        });

        viewPager = view.findViewById(R.id.info_viewpager);
        // The order here fixes the page order and must match titles and the tag ids.
        fragments.add(UsStockNewsFragment.newInstance(stock));
        fragments.add(USStockNoticeFragment.newInstance(stock));
        fragments.add(USStockReportFragment.newInstance(stock));

        // Pages are held by this fragment's child fragment manager.
        androidx.fragment.app.FragmentPagerAdapter adapter = new androidx.fragment.app.FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            // Left empty so a page is never removed when it goes off screen; with an offscreen
            // limit equal to the page count, all three pages stay alive once created.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        };

        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps selectedTag in step with swipes, so a later tap on the tag the user swiped
                // to is ignored; any page index above 1 highlights the last tag.
                selectedTag = i;
                if (i == 0) {
                    tagLayout.selectItemAt(0);
                } else if (i == 1) {
                    tagLayout.selectItemAt(1);
                } else {
                    tagLayout.selectItemAt(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onPageShown() {

    }
}
