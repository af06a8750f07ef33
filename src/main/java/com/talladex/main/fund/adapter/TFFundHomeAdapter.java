/*
 * Shows the fund home page as a multi-type list. The layout for each item type comes from
 * TFFundHomeEntity.getFundComponentLayout and is registered for every entity in the initial data
 * and in each setNewData call. Every non-header row uses a holder that finds a BaseFundView and
 * hands it the entity's data.
 */
package com.talladex.main.fund.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.main.R;
import com.talladex.main.fund.model.TFFundHomeEntity;
import com.talladex.main.fund.view.BaseFundView;

import java.util.List;

public class TFFundHomeAdapter extends BaseMultiItemQuickAdapter<TFFundHomeEntity, BaseViewHolder> {

    public TFFundHomeAdapter(List<TFFundHomeEntity> data) {
        super(data);
        // Types are registered after super(data), so layouts exist for every type in the initial
        // list.
        addItemTypes(data);
    }

    // Registers the layout of every item type; skips types without a layout
    private void addItemTypes(List<TFFundHomeEntity> data){
        if (data != null && !data.isEmpty()){
            for (int i =0 ;i<data.size();i++){
                TFFundHomeEntity entity = data.get(i);
                int type = entity.getItemType();
                // A layout of -1 means the type has none, and such entities get no registration.
                int layout = TFFundHomeEntity.getFundComponentLayout(type);
                if (layout == -1){
                    continue;
                }else {
                    addItemType(type,layout);
                }
            }
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // The header view keeps the base holder, because it is not expected to contain the
        // panorama view.
        if (view == getHeaderLayout()){
            return super.createBaseViewHolder(view);
        }else {
            return new ViewHolder(view);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TFFundHomeEntity item) {
        // A null item is skipped and its view keeps its previous content.
        if (item != null) {
            ((ViewHolder)holder).panoramaView.setData(item.getData());
        }
    }

    @Override
    public void setNewData(@Nullable List<TFFundHomeEntity> data) {
        super.setNewData(data);
        // Registers the layouts of any types that appear in the new list.
        addItemTypes(data);
    }

    public class ViewHolder extends BaseViewHolder {
        public BaseFundView panoramaView;
        public ViewHolder(View view) {
            super(view);
            panoramaView = itemView.findViewById(R.id.panorama_layout);
        }
    }
}
