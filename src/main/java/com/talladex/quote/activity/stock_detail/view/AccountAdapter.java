/*
 * Lists trading accounts and competitions in a RecyclerView with a single selection. The selection
 * is kept both in selectedIndex and in each item's checked flag. setCompetitions derives the index
 * from the flags, and select moves the flag and the index together. A row click goes through the
 * holder's onClick. For style 1 rows it may instead ask the listener to dismiss and navigate to
 * another screen. Otherwise it calls select, which reports the choice to the listener and redraws
 * the rows.
 */
package com.talladex.quote.activity.stock_detail.view;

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
import com.talladex.quote.R;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {

    /**
     * Position of the checked item. It must match the checked flags, because select clears the
     * flag at this index.
     */
    private int selectedIndex = 0;

    private Context context;
    private ArrayList<TFSimCompetition> competitions;
    private CompetitionListener listener;

    public AccountAdapter(Context context,CompetitionListener competitionListener){
        this.context = context;
        listener = competitionListener;
        competitions = new ArrayList<>();

    }

    /**
     * Example: with selectedIndex 0, select(2) reports item 2 to the listener, checks item 2,
     * unchecks item 0 and stores 2. Choosing the row that is already selected changes nothing. The
     * listener runs before the flags change.
     */
    public void select(int index){
        TFSimCompetition competition = competitions.get(index);
        if(selectedIndex ==index){
            return;
        }

        if(listener!=null) {
            listener.onSelected(competition);
        }
        competition.setChecked(true);
        competitions.get(selectedIndex).setChecked(false);
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return competitions.isEmpty()?0:competitions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        TFSimCompetition competition = competitions.get(position);
        // Each branch sets the visibility of both typeView and tagView and sets the icon. A
        // recycled holder would otherwise keep the state of the row it showed last.
        if(competition.getStyle()==2){
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText("实盘帐户");
            holder.iconView.setImageResource(R.drawable.ic_account_orange);
            holder.tagView.setVisibility(View.GONE);
        }else if(competition.getStyle()==1){
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText("模拟帐户");
            holder.tagView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.ic_account_blue);
            holder.tagView.setText("模拟");
            holder.tagView.setTextColor(ResourceColors.getColor(R.color.color_FF3B78F1));
            holder.tagView.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.bg_sim_tag_default));
        }else{
            holder.typeView.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.ic_account_red);
            holder.tagView.setText("比赛");
            holder.tagView.setTextColor(ResourceColors.getColor(R.color.color_FFF44345));
            holder.tagView.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.bg_sim_tag_match));
        }
        holder.nameView.setText(competition.getSCompetitionName());
        // The checked flag, not selectedIndex, decides which row gets the selected background and
        // check mark.
        if(competition.isChecked()){
            holder.rowLayout.setBackgroundResource(R.drawable.bg_account_selected);
            holder.checkView.setVisibility(View.VISIBLE);
        }else{
            holder.rowLayout.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.bg_account_unselect));
            holder.checkView.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.quote_account_item_layout,parent,false));
    }

    class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView typeView;
        public RelativeLayout rowLayout;
        public ImageView iconView;
        public TextView nameView , tagView;
        public ImageView checkView;
        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_sim_account_type);
            rowLayout = itemView.findViewById(R.id.rl_sim_account);
            iconView = itemView.findViewById(R.id.iv_sim_account);
            nameView = itemView.findViewById(R.id.tv_sim_account_name);
            tagView = itemView.findViewById(R.id.tv_sim_account_tag);
            checkView = itemView.findViewById(R.id.iv_sim_account_select);

            rowLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.rl_sim_account){
                // A holder can be clicked while its item is being removed or before layout
                // finishes. NO_POSITION would then fail as a list index.
                if(getAdapterPosition() == RecyclerView.NO_POSITION){ return; }
                // A style 1 row is selected only for a registered user with a non-empty stored
                // sim_account. Otherwise the listener dismisses first and the app navigates away,
                // leaving the selection unchanged.
                if(competitions.get(getAdapterPosition()).getStyle()==1){
                    if(AppSettings.getInstance().isNotRegistered()){
                        if(listener!=null){
                            listener.onDismiss();
                        }
                        TFRouterProxy.route("1-31").navigation(context);
                    }else{
                        // TextUtils.isEmpty treats both null and "" as missing.
                        if(TextUtils.isEmpty(AppSettings.getInstance().getString("sim_account"))){
                            if(listener!=null){
                                listener.onDismiss();
                            }
                            Postcard simOpenCard = TFRouterProxy.route("/trade/simopen");
                            TFRouterProxy.navigation(context,
                                    "/trade/simopen", simOpenCard);
                        }else{
                            select(getAdapterPosition());
                        }
                    }
                }else {
                    select(getAdapterPosition());
                }
            }
        }
    }

    public void setCompetitions(ArrayList<TFSimCompetition> list){
        // The given list is held by reference, not copied.
        competitions = list;
        if(competitions!=null && !competitions.isEmpty()){
            // If several items are checked, the last one wins. If none is checked, selectedIndex
            // keeps its previous value.
            for (int i = 0; i < competitions.size(); i++) {
                if(competitions.get(i).isChecked()){
                    selectedIndex = i;
                }
            }
        }

        notifyDataSetChanged();
    }
}
