/*
 * Shows suggested users six at a time, each with a selected flag that starts true. setUsers loads
 * the list, resets to page 1 and selects every index. nextPage steps through pages of six and
 * wraps to the first. getSelectedCustIds joins the custIds of the selected users on the current
 * page. The selections map is keyed by absolute index into users rather than by adapter position,
 * so taps and the id export agree across pages.
 */
package com.talladex.main.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.carbon.widget.LinearLayout;
import com.talladex.common.user.model.TFCommunityUserModel;
import com.talladex.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunityFollowAdapter extends RecyclerView.Adapter<CommunityFollowAdapter.FollowViewHolder> {

    private Context context;
    private ArrayList<TFCommunityUserModel> users = new ArrayList<>();
    /**
     * Maps an absolute user index to its selected flag; setUsers writes true for indexes 0 to size
     * minus 1.
     */
    private HashMap<Integer, Boolean> selections = new HashMap<>();
    private int page = 1;

    public CommunityFollowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final FollowViewHolder holder, int position) {
        // index into users for the current page of 6
        final int p = position + (6 * (page - 1));
        // bindUser gets the same absolute index as p; on page 2, adapter position 3 maps to users
        // index 3 + 6 = 9.
        bindUser(holder, position + (6 * (page - 1)));
        // The background drawable is read through the skin resources, selected or unselected
        // according to the flag for p.
        holder.itemLayout.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(selections.get(p) ? R.drawable.bg_follow_item_select_radius_2 : R.drawable.bg_follow_item_unselect_radius_2));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips the map entry and swaps the background right away instead of
                // rebinding the row.
                if (selections.get(p)) {
                    selections.put(p, false);
                    holder.itemLayout.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.bg_follow_item_unselect_radius_2));
                } else {
                    selections.put(p, true);
                    holder.itemLayout.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.bg_follow_item_select_radius_2));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only the last page can be short: with 14 users on page 3, 18 exceeds 14, so the count is
        // 14 - 12 = 2; an empty list on page 1 gives 0.
        if (page * 6 > users.size()) {
            return users.size() - (6 * (page - 1));
        }
        return 6;
    }

    @NonNull
    @Override
    public FollowViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_community_follow_item, viewGroup, false);
        return new FollowViewHolder(view);
    }

    public void setUsers(ArrayList<TFCommunityUserModel> users) {
        this.users.clear();
        page = 1;
        if (null != users) {
            this.users.addAll(users);
            for (int i = 0; i < this.users.size(); i++) {
                this.selections.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    private void bindUser(final FollowViewHolder holder, final int position) {
        final TFCommunityUserModel user = this.users.get(position);
        holder.photo.setImageURI(user.getHeadimgurl());
        holder.nickName.setText(user.getNickName());
    }

    public void nextPage() {
        // Advances while users remain beyond the current page, otherwise wraps to page 1. With 14
        // users, page 2 goes to 3 because 12 < 14, and page 3 goes back to 1.
        if (page * 6 < users.size()) {
            page += 1;
        } else {
            page = 1;
        }
        notifyDataSetChanged();
    }

    public String getSelectedCustIds() {
        // Only the visible page is scanned, from (page - 1) * 6 up to the smaller of page * 6 and
        // the list size; for page 2 of 14 users that is indexes 6 to 11.
        int length = page * 6 > users.size() ? users.size() : page * 6;
        StringBuilder builder = new StringBuilder("");
        for (int i = 0 + (page - 1) * 6; i < length; i++) {
            if (selections.get(i)) {
                builder.append(users.get(i).custId);
                builder.append(",");
            }
        }
        String result = builder.toString();
        // Drops the trailing separator, so two selected users give "a,b"; with none selected the
        // result is an empty string.
        if (!TextUtils.isEmpty(result) && result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private SimpleDraweeView photo;
        private TextView nickName;

        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.follow_item_layout);
            photo = itemView.findViewById(R.id.user_photo);
            nickName = itemView.findViewById(R.id.user_nick_name);
        }
    }
}
