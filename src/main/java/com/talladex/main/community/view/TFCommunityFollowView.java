/*
 * A compound view that inflates its follow layout into itself, hands a list of users to a
 * HomeFollowAdapter and asks that adapter for its next page when the change button is tapped.
 * setFollowUsers copies incoming users into a list this view owns, so later edits to the caller's
 * list do not reach it.
 */
package com.talladex.main.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.user.model.TFCommunityUserModel;
import com.talladex.main.R;
import com.talladex.main.community.adapter.HomeFollowAdapter;

import java.util.ArrayList;

public class TFCommunityFollowView extends LinearLayout implements View.OnClickListener {
    private RecyclerView followUserRv;
    private LinearLayout followChangeLayout;

    private Context mContext;

    private ArrayList<TFCommunityUserModel> followUsers;
    private HomeFollowAdapter followUserAdapter;

    public TFCommunityFollowView(Context context) {
        this(context, null);
    }

    public TFCommunityFollowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        followUsers = new ArrayList<>();
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_community_follow, this);

        followChangeLayout = (LinearLayout) findViewById(R.id.follow_change);
        followUserRv = (RecyclerView) findViewById(R.id.follow_user_rv);

        followUserAdapter = new HomeFollowAdapter(mContext, 3);
        followUserRv.setAdapter(followUserAdapter);

        findViewById(R.id.follow_change).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.follow_change) {
            // Paging is left to the adapter; this view keeps no page index of its own.
            followUserAdapter.nextPage();
        }
    }

    public void setFollowUsers(ArrayList<TFCommunityUserModel> users) {
        // Null or empty input is ignored, so the users already shown stay in place rather than
        // being cleared.
        if (users != null && !users.isEmpty()) {
            // The owned list is cleared and refilled in place, so the adapter always receives the
            // same list object.
            followUsers.clear();
            followUsers.addAll(users);

            followUserAdapter.setUsers(followUsers);
        }
    }
}
