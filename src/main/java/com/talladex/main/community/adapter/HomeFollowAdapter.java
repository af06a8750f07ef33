/*
 * Shows a page of recommended users, each row with a follow toggle. The list is paged by pageSize:
 * getItemCount and onBindViewHolder turn adapter positions into absolute indexes for the current
 * page, nextPage moves forward and wraps, and setUsers keeps the page while it still has users.
 * Binding sets the avatar, the name and a follow label taken from the user's follow flag. A tap on
 * the avatar routes to the user's main page. A tap on the follow area sends a CommunityApi
 * request, and the model and the row change only when that request succeeds.
 */
package com.talladex.main.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.carbon.widget.LinearLayout;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.user.model.TFCommunityUserModel;
import com.talladex.main.R;

import java.util.ArrayList;

public class HomeFollowAdapter extends RecyclerView.Adapter<HomeFollowAdapter.HomeFollowViewHolder> {

    private Context context;
    private ArrayList<TFCommunityUserModel> users = new ArrayList<>();
    /**
     * The constructor replaces this initial 6 with the caller's value.
     */
    private int pageSize = 6;
    private int page = 1;

    public HomeFollowAdapter(Context context, int pageSize) {
        this.context = context;
        this.pageSize = pageSize;
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeFollowViewHolder holder, int position) {
        // Adapter position plus the size of the earlier pages; with pageSize 4 on page 3, position
        // 1 reads users index 9.
        bindUser(holder, position + (pageSize * (page - 1)));
    }

    @Override
    public int getItemCount() {
        // Only the last page can be short: 10 users with pageSize 4 on page 3 give 10 - 8 = 2
        // rows.
        if (page * pageSize > users.size()) {
            return users.size() - (pageSize * (page - 1));
        }
        return pageSize;
    }

    @NonNull
    @Override
    public HomeFollowViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_follow_item, viewGroup, false);
        return new HomeFollowViewHolder(view);
    }

    public void setUsers(ArrayList<TFCommunityUserModel> users) {
        this.users.clear();
        if (null != users) {
            this.users.addAll(users);
        }
        // The current page survives a refresh if its first index still exists. With pageSize 6 on
        // page 3, a new list of 12 users resets to page 1, while 13 users keep page 3 with one
        // row.
        if (pageSize * (page - 1) >= this.users.size()) {
            page = 1;
        }
        notifyDataSetChanged();
    }

    private void bindUser(final HomeFollowViewHolder holder, final int position) {
        final TFCommunityUserModel user = this.users.get(position);
        holder.photo.setImageURI(user.getHeadimgurl());
        holder.nickName.setText(user.getNickName());

        // follow == 1 counts as followed; any other value shows the unfollowed text, colour and
        // icon.
        if (this.users.get(position).getFollow() == 1) {
            holder.followState.setText("已关注");
            holder.followState.setTextColor(context.getResources().getColor(R.color.color_ff919cad));
            holder.followIcon.setImageResource(R.drawable.ic_follow_tick);
        } else {
            holder.followState.setText("关注");
            holder.followState.setTextColor(context.getResources().getColor(R.color.global_mark_color));
            holder.followIcon.setImageResource(R.drawable.ic_follow);
        }
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user's main page URL is the COMMUNITY_USER_MAIN template with {userId}
                // replaced by the custId.
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_USER_MAIN").replace("{userId}", user.getCustId() + "")).navigation(context);
            }
        });

        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the tap happens, not when the row is bound, so it reflects
                // earlier success callbacks.
                if (HomeFollowAdapter.this.users.get(position).getFollow() == 1) {
                    CommunityApi.cancelLike(context, users.get(position).getCustId(), new ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object extra) {

                            // The model changes along with the views, so a later rebind shows the
                            // same state; a failure leaves both unchanged.
                            HomeFollowAdapter.this.users.get(position).setFollow(0);

                            holder.followState.setText("关注");
                            holder.followState.setTextColor(context.getResources().getColor(R.color.global_mark_color));
                            holder.followIcon.setImageResource(R.drawable.ic_follow);
                        }

                        @Override
                        public void onFailure(String errorMessage) {

                        }
                    });
                } else {
                    // For a user not yet followed, this request is sent, and its success sets
                    // follow to 1 in the model and switches the row to the followed look.
                    CommunityApi.getNotificationCount(context, users.get(position).getCustId(), new ResponseCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer extra) {

                            HomeFollowAdapter.this.users.get(position).setFollow(1);

                            holder.followState.setText("已关注");
                            holder.followState.setTextColor(context.getResources().getColor(R.color.color_ff919cad));
                            holder.followIcon.setImageResource(R.drawable.ic_follow_tick);
                        }

                        @Override
                        public void onFailure(String errorMessage) {

                        }
                    });
                }
            }
        });
    }

    public void nextPage() {
        // Moves forward while users remain past the current page, otherwise wraps to page 1.
        if (page * pageSize < users.size()) {
            page += 1;
        } else {
            page = 1;
        }
        notifyDataSetChanged();
    }

    class HomeFollowViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private SimpleDraweeView photo;
        private TextView nickName;
        private TextView followState;
        private ImageView followIcon;
        private RelativeLayout followLayout;

        public HomeFollowViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.follow_item_layout);
            photo = itemView.findViewById(R.id.user_photo);
            nickName = itemView.findViewById(R.id.user_nick_name);
            followState = itemView.findViewById(R.id.follow_state);
            followIcon = itemView.findViewById(R.id.follow_iv);
            followLayout = itemView.findViewById(R.id.follow_layout);
        }
    }
}
