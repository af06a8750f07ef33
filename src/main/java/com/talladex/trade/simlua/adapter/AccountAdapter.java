/*
 * Shows simulated-trading competitions as a selectable list, one row per TFSimCompetition, styled
 * by its style code and marked when its checked flag is set. The items' checked flags and
 * selectedPosition are kept in step. setCompetitions and onBindViewHolder read the index back from
 * the flags, and selectPosition moves the flag and the index together. A row tap goes through the
 * holder's onClick, which for style 1 may route to another screen instead of selecting. Otherwise
 * selectPosition reports the new item to the listener and redraws the whole list.
 */
package com.talladex.trade.simlua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.simlua.TFSimCompetition;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.widget.DrawerPagerManager;
import com.talladex.trade.R;
import com.talladex.trade.simlua.CompetitionSelectListener;

import java.util.ArrayList;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {
    /**
     * Index of the checked competition; starts at 0, so the first row counts as selected until a
     * checked flag says otherwise.
     */
    private int selectedPosition = 0;
    private Context context;
    private ArrayList<TFSimCompetition> competitions;
    /**
     * Told about a newly chosen competition; may be null, in which case the selection still
     * changes.
     */
    private CompetitionSelectListener listener;

    public AccountAdapter(Context context, CompetitionSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.competitions = new ArrayList<>();
    }

    /**
     * 选中某一产品
     */
    public void selectPosition(int position) {
        // The item is fetched before the same-position check, so an out-of-range index throws
        // before any state changes.
        TFSimCompetition competition = this.competitions.get(position);
        // Returning early keeps a re-tap from notifying the listener, and from checking and then
        // unchecking the same item in the two setChecked calls below.
        if (this.selectedPosition == position) {
            return;
        }

        if (this.listener != null) {
            this.listener.onCompetitionSelected(competition);
        }

        // Example: with 0 selected, selectPosition(2) checks item 2, unchecks item 0 and stores 2;
        // notifyDataSetChanged then rebinds every row so both marks are redrawn.
        competition.setChecked(true);
        this.competitions.get(selectedPosition).setChecked(false);

        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        TFSimCompetition competition = this.competitions.get(position);

        // Style 2 shows the type label with the orange icon and no tag; style 1 adds a blue tag;
        // any other value hides the type label and shows a red match tag.
        if (competition.getStyle() == 2) { // 实盘
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText("实盘帐户");
            holder.icon.setImageResource(R.drawable.ic_account_orange);
            holder.tagText.setVisibility(View.GONE);
        } else if (competition.getStyle() == 1) {// 模拟
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText("模拟帐户");
            holder.tagText.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_account_blue);
            holder.tagText.setText("模拟");
            holder.tagText.setTextColor(ResourceColors.getColor(R.color.color_FF3B78F1));
            holder.tagText.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.bg_sim_tag_default));
        } else {
            holder.typeText.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_account_red);
            holder.tagText.setText("比赛");
            holder.tagText.setTextColor(ResourceColors.getColor(R.color.color_FFF44345));
            holder.tagText.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.bg_sim_tag_match));
        }

        holder.nameText.setText(competition.getSCompetitionName());

        if (competition.isChecked()) {
            // Binding also writes back the selection, so if several items carry the checked flag,
            // the one bound last becomes selectedPosition.
            this.selectedPosition = position;
            holder.accountLayout.setBackgroundResource(R.drawable.bg_account_selected);
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.accountLayout.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.bg_account_unselect));
            holder.selectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        return this.competitions.isEmpty() ? 0 : this.competitions.size();
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.sim_account_item_layout, parent, false));
    }

    public void setCompetitions(ArrayList<TFSimCompetition> competitions) {
        // Keeps the caller's list itself rather than a copy, and rebuilds selectedPosition from
        // the checked flags here as well as during binding.
        this.competitions = competitions;
        this.selectedPosition = 0;
        // Only the first checked item is taken; with none checked, the index stays 0.
        for (int i = 0; i < competitions.size(); i++) {
            if (competitions.get(i).isChecked()) {
                this.selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout accountLayout;
        public TextView typeText;
        public ImageView icon;
        public TextView nameText;
        public TextView tagText;
        public ImageView selectIcon;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);

            typeText = itemView.findViewById(R.id.tv_sim_account_type);
            accountLayout = itemView.findViewById(R.id.rl_sim_account);
            icon = itemView.findViewById(R.id.iv_sim_account);
            nameText = itemView.findViewById(R.id.tv_sim_account_name);
            tagText = itemView.findViewById(R.id.tv_sim_account_tag);
            selectIcon = itemView.findViewById(R.id.iv_sim_account_select);
            accountLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_sim_account) {
                // NO_POSITION is returned while the row is not bound to a current item, and
                // indexing the list with it would throw.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) { return; }
                // Style 1 rows are gated. When isNotRegistered() is true the tap routes to "1-31".
                // When the sim_account setting is empty, the drawer is closed and the
                // /trade/simopen route is opened. In both cases the selection stays where it was.
                if (competitions.get(getAdapterPosition()).getStyle() == 1) {
                    // 如果终端未注册
                    if (AppSettings.getInstance().isNotRegistered()) {
                        TFRouterProxy.route("1-31").navigation(context);
                        return;
                    }
                    if (TextUtils.isEmpty(AppSettings.getInstance().getString("sim_account"))) {
                        DrawerPagerManager.getInstance().getDrawerLayout().closeDrawers();
                        Postcard postcard = TFRouterProxy.route("/trade/simopen");
                        TFRouterProxy.navigation(context, "/trade/simopen", postcard);
                    } else {
                        selectPosition(getAdapterPosition());
                    }
                } else {
                    // Every other style selects straight away.
                    selectPosition(getAdapterPosition());
                }
            }
        }
    }
}
