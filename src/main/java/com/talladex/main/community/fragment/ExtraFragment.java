package com.talladex.main.community.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talladex.main.R;

/**
 * Page 2 of the community pager (CommunityFragment): a page of the same kind as the others, showing the title that
 * its position takes from community_fragment_titles.
 */
public class ExtraFragment extends CommunityBaseFragment {

    private static final int POSITION = 2;

    public static ExtraFragment newInstance() {
        ExtraFragment fragment = new ExtraFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_extra;
    }

    @Override
    public void initView(View view) {
        TextView title = view.findViewById(R.id.extra_title);
        title.setText(getResources().getStringArray(R.array.community_fragment_titles)[POSITION]);
    }
}
