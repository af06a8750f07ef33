/*
 * Shows a carousel of featured IPO entries with a dot indicator and auto-scroll, plus three
 * counters for subscribing, to-be-listed and listed IPOs. bindData always starts an HTTP POST for
 * the counters first. It then fills the pager from the unit's fills, or hides hotLayout when there
 * are none. The counters arrive through DiscardHandler.onSuccess into parseCounts. Pager drags and
 * idles drive AutoScrollHandler messages. The three counter layouts open the trade IPO page on
 * tabs 1, 2 and 3. A visible ComponentVisibleEvent for this position refreshes only the counters.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.DiscardHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.component.R;
import com.talladex.component.api.IpoQueryRequest;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitIpoVo;
import com.talladex.component.view.BaseComponent;
import com.talladex.component.view.ItemClickListener;

import java.util.ArrayList;

import event.ComponentVisibleEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TFIpoComponent extends BaseComponent<UnitDataVo> implements View.OnClickListener {

    private ViewPager pager;
    private IpoPagerAdapter ipoAdapter;
    private AutoScrollHandler autoScrollHandler;
    private TFNoticeBarView noticeBar;
    private RelativeLayout hotLayout;
    private TextView subNumView;
    private TextView waitNumView;
    private TextView onNumView;
    /**
     * Time of the last accepted carousel tap, used with CLICK_INTERVAL_MS to ignore taps that come
     * less than 1000 ms apart.
     */
    private long lastClickTime = 0;
    private static final int CLICK_INTERVAL_MS = 1000;

    public TFIpoComponent(Context context) {
        super(context);
    }

    public TFIpoComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void requestIpoList() {
        // Request body comes from IpoQueryRequest, sent as POST with a map-type body.
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new IpoQueryRequest(), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new DiscardHandler() {
            @Override
            protected void onSuccess(String data) {
                parseCounts(data);
            }

            @Override
            public void onFailure(Exception e) {

            }
        }).build(parameter).execute();
    }

    /**
     * Each missing count key defaults to 0, and any count above 10 is capped in the display. For
     * example, 12 shows "10+", while 10 shows "10".
     */
    private void parseCounts(String json) {
        try {
            JSONObject jsObj = new JSONObject(json);
            // getJSONObject throws when "data" is absent or is not an object. The catch below then
            // resets all three counters to "0", as it also does when a count is not an int.
            JSONObject dataObj = jsObj.getJSONObject("data");
            int listedCount = 0;
            if (dataObj.has("listedCount")) {
                listedCount = dataObj.getInt("listedCount");
            }
            int subscriCount = 0;
            if (dataObj.has("subscriCount")) {
                subscriCount = dataObj.getInt("subscriCount");
            }
            int tobeListedCount = 0;
            if (dataObj.has("tobeListedCount")) {
                tobeListedCount = dataObj.getInt("tobeListedCount");
            }
            if (subNumView != null) {
                subNumView.setText(subscriCount > 10 ? "10+" : String.valueOf(subscriCount));
            }
            if (waitNumView != null) {
                waitNumView.setText(tobeListedCount > 10 ? "10+" : String.valueOf(tobeListedCount));
            }
            if (onNumView != null) {
                onNumView.setText(listedCount > 10 ? "10+" : String.valueOf(listedCount));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            subNumView.setText("0");
            waitNumView.setText("0");
            onNumView.setText("0");
        }
    }

    /**
     * Loads a list into the pager and dot bar and signals the scroll handler; a null list leaves
     * everything untouched.
     */
    private void setIpos(ArrayList<UnitIpoVo> ipoList) {
        if (ipoList != null) {
            noticeBar.setNum(ipoList.size());
            noticeBar.selectDot(0);
            ipoAdapter.setIpoList(ipoList);
            // Message 1 is sent after content loads and again 5000 ms after dragging stops;
            // message 2 is sent when dragging starts.
            autoScrollHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_ipo, this);
        pager = findViewById(R.id.vPager);
        ipoAdapter = new IpoPagerAdapter(context);
        pager.setAdapter(ipoAdapter);
        ipoAdapter.setListener(new ItemClickListener<UnitIpoVo>() {
            @Override
            public void onItemClick(UnitIpoVo data) {
                long now = System.currentTimeMillis();
                // For example, a tap at 0 ms is accepted, one at 600 ms is ignored, and one at
                // 1200 ms is accepted. The time is recorded before the null check, so a tap on
                // null data still starts the window.
                if (now - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = now;
                if (data == null) return;
                String ipoDetailPageUrl = AddressConfig.getInstance().getUrl("IPO_DETAIL");
                // Detail URL comes from config with its {stockCode} placeholder filled from the
                // tapped entry.
                ipoDetailPageUrl = ipoDetailPageUrl.replace("{stockCode}", data.getStockCode());
                Intent intent = new Intent();
                // An empty Intent is passed under "intent" to the route.
                TFRouterProxy.route(ipoDetailPageUrl).withParcelable("intent", intent).navigation(context);
            }
        });
        autoScrollHandler = new AutoScrollHandler();
        autoScrollHandler.setViewPager(pager);
        noticeBar = findViewById(R.id.noticebarView);
        hotLayout = findViewById(R.id.hotLayout);
        subNumView = findViewById(R.id.subNum);
        waitNumView = findViewById(R.id.waitNum);
        onNumView = findViewById(R.id.onNum);
        findViewById(R.id.subLayout).setOnClickListener(this);
        findViewById(R.id.waitLayout).setOnClickListener(this);
        findViewById(R.id.onLayout).setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                noticeBar.selectDot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // The settling state is ignored; only dragging and idle change the auto-scroll.
                switch (i) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        autoScrollHandler.sendEmptyMessage(2);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                }
            }
        });

        // Guarded because EventBus throws on a second registration of the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void bindData(int position, UnitDataVo unitComponentVo) {
        this.position = position;
        // Counters are requested on every bind, before any data checks, so they refresh even when
        // the featured list is empty.
        requestIpoList();
        if (unitComponentVo == null) {
            hotLayout.setVisibility(GONE);
            return;
        }
        ArrayList<UnitIpoVo> fills = unitComponentVo.getFills();
        if (fills == null || fills.isEmpty()) {
            hotLayout.setVisibility(GONE);
            return;
        }
        hotLayout.setVisibility(VISIBLE);
        // A single entry hides the dots, but the count and selection are still set so the bar is
        // correct if it becomes visible.
        if (fills.size() <= 1) {
            noticeBar.setVisibility(GONE);
        } else {
            noticeBar.setVisibility(VISIBLE);
        }
        noticeBar.setNum(fills.size());
        noticeBar.selectDot(0);
        ipoAdapter.setIpoList(fills);
        autoScrollHandler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View view) {
        // Stays -1 for any view other than the three counter layouts and is passed as the tab
        // unchanged.
        int currentStatus = -1;
        if (view.getId() == R.id.subLayout) {
            currentStatus = 1;
        } else if (view.getId() == R.id.waitLayout) {
            currentStatus = 2;
        } else if (view.getId() == R.id.onLayout) {
            currentStatus = 3;
        }
        Intent intent = new Intent();
        TFRouterProxy.route("talladex://trade/ipo").withParcelable("intent", intent).withInt("tab", currentStatus).navigation(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveComponentVisibleHintEvent(ComponentVisibleEvent event) {
        if (event == null || event.getPosition() != position) return;
        // Hidden events do nothing here; only becoming visible refreshes the counters.
        if (event.isVisible()) {
            requestIpoList();
        }
    }
}
