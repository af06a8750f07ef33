/*
 * Builds a row of quote icons at construction time. It reads the icon list from the config
 * repository, inflates its layout, and gives the RecyclerView a horizontal LinearLayoutManager and
 * a TFQuoteIconAdapter. initData must run before initView, because initView passes that list to
 * the adapter and uses its size to spread the icons across the screen width. show, hide and
 * onRefresh have empty bodies.
 */
package com.talladex.quote.widget.icon;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.model.TFQuoteIconData;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.widget.SpacingItemDecoration;
import com.talladex.quote.widget.StatusView;

import java.util.ArrayList;

/**
 * 图标组件
 */
public class TFQuoteIconComponent extends StatusView {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TFQuoteIconAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private ArrayList<TFQuoteIconData> datas;

    public TFQuoteIconComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initData();
        initView();
    }

    private void initData() {
        datas = ConfigRepository.getInstance().getConfig().getQuoteIconConfig();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_icon_component, this);

        mRecyclerView = findViewById(R.id.rv_quote_icon);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new TFQuoteIconAdapter(mContext);

        mAdapter.setData(datas);
        //设置间距，只有多于一个图标时才有间距
        if (datas != null && datas.size() > 1) {
            int itemWidth = DisplayUtils.dpToPx(55.0F); // 每个 item 宽度
            // The gap is (screen width − 32dp − n × 55dp) / (n − 1), so n cells and n − 1 gaps
            // fill the screen minus 32dp. Example: with a 1080px screen, 1dp = 3px and 5 icons,
            // the gap is (1080 − 96 − 825) / 4 = 39px. Integer division drops the remainder.
            int spacing = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32.0F) - itemWidth * datas.size()) / (datas.size() - 1);
            mRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, spacing, 0));
        }
        // The adapter already holds its data at this point, so no notify call is needed for the
        // first layout.
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void show(String content) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onRefresh(Handler handler) {

    }
}
