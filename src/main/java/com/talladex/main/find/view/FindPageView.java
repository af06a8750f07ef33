package com.talladex.main.find.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.model.TFConfigData;
import com.talladex.base.config.model.TFConfigDataWidget;
import com.talladex.base.config.model.TFConfigDataWidgetType;
import com.talladex.main.find.components.AdBannerComponent;
import com.talladex.main.find.components.BannerComponent;
import com.talladex.main.find.components.FindComponent;
import com.talladex.main.find.components.IpoHotCard;
import com.talladex.main.find.components.logowall.LogoWallPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The header of the find page: one widget per entry of the config's modelConfig, in that order,
 * stacked in a vertical layout. Types without a widget (the web views) are skipped.
 */
public class FindPageView {

    private final Activity activity;
    private final LinearLayout contentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FindComponent> components = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    public FindPageView(Context context) {
        activity = (Activity) context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        TFConfigData config = ConfigRepository.getInstance().getConfig();
        if (config != null && config.getModelConfig() != null) {
            for (TFConfigDataWidget widget : config.getModelConfig()) {
                FindComponent component = create(TFConfigDataWidgetType.get(widget.getType()));
                if (component != null) {
                    components.add(component);
                    component.attachView(contentView);
                }
            }
        }
    }

    private FindComponent create(TFConfigDataWidgetType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case WIDGET_TYPE_BANNER:
                return new BannerComponent(activity, handler);
            case WIDGET_TYPE_LOGOWALL:
                return new LogoWallPagerView(activity, handler);
            case WIDGET_TYPE_ADBANNER:
                return new AdBannerComponent(activity, handler);
            case WIDGET_TYPE_IPO:
                return new IpoHotCard(activity, handler);
            default:
                return null;
        }
    }

    public LinearLayout getContentView() {
        return contentView;
    }

    /** The refresh layout whose pull-to-refresh loadData ends. */
    public void bindRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /** Reloads every widget's data and ends the pull-to-refresh. */
    public void loadData() {
        for (FindComponent component : components) {
            component.refreshData();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    /** The page is shown again. */
    public void reloadWidgets() {
        for (FindComponent component : components) {
            component.onShow();
        }
    }

    public void pauseWidgets() {
        for (FindComponent component : components) {
            component.onPause();
        }
    }

    /** The page is destroyed. */
    public void destroyWidgets() {
        for (FindComponent component : components) {
            component.onDestroy();
        }
    }
}
