/*
 * Multi-type adapter whose item layouts are registered in the constructor from the types present
 * in the initial data. Each bind looks up the StatusView with id panorama_layout in the holder and
 * records it per item type. The first view seen for a type wins, and getPanoramaViews exposes that
 * live map to callers.
 */
package com.talladex.quote.widget.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.quote.R;
import com.talladex.quote.widget.StatusView;
import com.talladex.quote.widget.model.ComponentItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TFQuoteBaseAdapter extends BaseMultiItemQuickAdapter<ComponentItemEntity, BaseViewHolder> {

    private StatusView panoramaView;
    private Map<Integer, StatusView> panoramaViews = new HashMap<>();

    public TFQuoteBaseAdapter(List<ComponentItemEntity> data) {
        super(data);
        // With null or empty initial data no types are registered, so only data passed later with
        // known types can be bound.
        if (data == null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            int itemType = data.get(i).getItemType();
            int layoutId = ComponentItemEntity.getLayoutResId(itemType);
            // Registration stops at the first type without a layout, and types after it in the
            // list are left unregistered. Repeated types simply register the same layout again.
            if (layoutId == -1) {
                return;
            }
            addItemType(itemType, layoutId);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ComponentItemEntity item) {
        panoramaView = helper.getView(R.id.panorama_layout);
        // Only the first view bound for each type is stored; later holders of the same type do not
        // replace it.
        if (this.panoramaViews == null || this.panoramaViews.size() == 0 || !this.panoramaViews.containsKey(item.getItemType())) {
            this.panoramaViews.put(item.getItemType(), panoramaView);
        }
    }

    public Map<Integer, StatusView> getPanoramaViews() {
        return this.panoramaViews;
    }

}
