/*
 * Feeds a list of icon entries to a RecyclerView: setData refills the backing list,
 * onCreateViewHolder inflates each cell at a fixed 55dp width, and onBindViewHolder loads the icon
 * image and name and attaches a click handler. A click is dropped if it comes within one second of
 * the last accepted click on any item, because the timestamp belongs to the adapter. Otherwise the
 * item's valid_version is compared with the app version: an older app gets an update dialog, and
 * any other app routes to the item's uri with the quote channel code attached.
 */
package com.talladex.quote.widget.icon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.model.TFQuoteIconData;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.quote.R;

import java.util.ArrayList;

/**
 * 图标列表适配器
 *
 */
public class TFQuoteIconAdapter extends RecyclerView.Adapter<TFQuoteIconAdapter.IconViewHolder> implements View.OnClickListener {
    /**
     * Owned by the adapter and refilled in place by setData, so the caller's list object is never
     * kept.
     */
    private ArrayList<TFQuoteIconData> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    public TFQuoteIconAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = new ArrayList<TFQuoteIconData>();
    }

    // 上次点击的时间
    private long lastClickTime = 0;
    // 定义最小点击间隔（毫秒）
    private static final int CLICK_INTERVAL_MS = 1000; // 1秒

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.itemView.setTag(position);

        TFQuoteIconData itemBean = mDatas.get(position);

        holder.icon.setImageURI(itemBean.getIcon());
        holder.name.setText(itemBean.getName());
        //设置Item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断当前点击时间与上次点击时间的间隔
                if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                    // 若间隔小于最小点击间隔，则忽略该点击事件
                    return;
                }
                // 更新上次点击时间
                lastClickTime = System.currentTimeMillis();
                // 处理点击事件
                TFQuoteIconData itemBeanPos = mDatas.get(position);

                String compareVersionTxt =	CommonUtils.getAppVersionName();
                // A positive result means the item's valid_version is above the app
                // version. The update dialog is shown and no route is opened.
                if(CommonUtils.compareVersions(itemBeanPos.getValid_version(),compareVersionTxt)>0){
                    //version>compareVersionTxt 需要更新
                    MessageDialog.show(mContext,mContext.getString(R.string.logo_update_icon));
                    // The throttle timestamp was already updated before this return, so a second
                    // tap within one second of a blocked tap is ignored as well.
                    return;
                }

                // The Postcard carries the quote channel code from AppConfig as the extra
                // channelCode, and navigation receives both the raw uri and the prepared Postcard.
                String uri = itemBeanPos.getUri();
                Postcard route = TFRouterProxy
                        .route(uri)
                        .withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeQuote());
                TFRouterProxy.navigation(mContext, uri, route);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the backing list, so it stays zero until setData is given a non-empty
        // list.
        return mDatas.size();
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself.
        View itemView = mInflater.inflate(R.layout.view_icon_component_item, parent, false);
        // TFQuoteIconComponent uses the same 55dp figure to work out the gap between cells, so
        // both values must change together or the row no longer fills the screen width.
        int itemWidth = DisplayUtils.dpToPx(55.0F); // 每项固定宽度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                itemWidth,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        itemView.setLayoutParams(layoutParams);

        return new IconViewHolder(itemView);
    }

    /**
     * Looks up the image view and name view once for each inflated cell, so binding does not
     * search the view tree again.
     */
    class IconViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView name;

        public IconViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sdv_icon);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置新的图标数据
     *
     * @param itemDatas 新的图标数据
     */
    public void setData(ArrayList<TFQuoteIconData> itemDatas) {
        // Clearing first means a null argument leaves the adapter empty. No change notification is
        // sent here, and TFQuoteIconComponent calls this before setAdapter, so the first layout
        // picks the data up.
        mDatas.clear();
        if (itemDatas != null) {
            mDatas.addAll(itemDatas);
        }
    }
}
