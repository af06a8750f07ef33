/*
 * Builds a card that shows three counts (subscribable, waiting to list and newly listed) and, when
 * the config has entries whose date window includes now, an auto-scrolling pager of those entries.
 * createView filters the config into ipoList and inflates one of two layouts; only the pager
 * layout runs initHotView, which wires the ViewPager, the notice bar dots and the
 * AutoScrollHandler. loadIpoRunnable is posted on uiHandler to fetch the counts, and its response
 * body returns to uiHandler as a message that is parsed into the count views. onShow, onPause and
 * onResume start and stop auto-scroll, and onResume also reloads the list and requests the counts
 * again. Taps on the count sections and on pager items share one 1-second debounce and then route
 * to a target screen.
 */
package com.talladex.main.find.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.model.TFConfigData;
import com.talladex.base.config.model.TFIpoHotModel;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.util.DateUtil;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.main.R;
import com.velrodor.base.utils.AsyncRequest;
import com.velrodor.taf.http.HttpRequestBuilder;
import com.velrodor.taf.http.HttpResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新股中心卡片
 */

public class IpoHotCard extends FindComponent implements View.OnClickListener{

    //两次点击的最小间隔(毫秒)
    private static final int CLICK_INTERVAL = 1000;

    //新股数量数据返回的消息
    private static final int MSG_UPDATE_IPO_LIST = 2;

    /**
     * Same Activity as the constructor argument; used for the pager adapter, analytics and router
     * navigation.
     */
    private Context context;

    //最新一次的点击时间
    private long lastClickTime = 0;

    /**
     * Built in the constructor on the looper of the thread that runs it; it runs loadIpoRunnable
     * and parses MSG_UPDATE_IPO_LIST replies into the count views.
     */
    private Handler uiHandler;
    /**
     * Set in createView; the count views and click targets are looked up from it.
     */
    private LinearLayout rootLayout;
    //可申购新股数量
    private TextView subCountView;
    //等待上市新股数量
    private TextView waitCountView;
    //新上市新股数量
    private TextView listedCountView;

    //热门新股的轮播器
    private ViewPager viewPager;
    /**
     * Created only in initHotView, so it stays null with the plain layout; the null checks in
     * onShow, onPause and onResume depend on that.
     */
    private AutoScrollHandler autoScrollHandler;
    private TFNoticeBarView noticeBar;

    /**
     * Entries whose date window includes the current time, refilled by loadHotList and shared by
     * the pager adapter and the notice bar dot count.
     */
    private ArrayList<TFIpoHotModel> ipoList = new ArrayList<>();

    /**
     * 请求新股数量数据，成功后交给uiHandler处理
     */
    private Runnable loadIpoRunnable = new Runnable() {
        @Override
        public void run() {
            String url = AddressConfig.getInstance().getUrl("IPO_QUERY");
            AsyncRequest.execute(HttpRequestBuilder.get(url, null), new AsyncRequest.ResponseCallback() {
                @Override
                public void onResponse(HttpResponse httpResponse) {
                    // A failed response sends no message, so dataLoaded stays false and the next
                    // onShow requests again.
                    if (httpResponse.isSuccessful()){
                        // Set before parsing, so a successful response whose body fails to parse
                        // still stops onShow from requesting again.
                        dataLoaded = true;
                        Message msg = new Message();
                        // The body is decoded as UTF-8 here, and parsing is left to uiHandler.
                        msg.obj = new String(httpResponse.getBody(), java.nio.charset.StandardCharsets.UTF_8);
                        msg.what = MSG_UPDATE_IPO_LIST;
                        uiHandler.sendMessage(msg);
                    }
                }
            });
        }
    };
    //新股数据是否已经获取到
    private boolean dataLoaded = false;

    @SuppressLint("HandlerLeak")
    public IpoHotCard(Activity activity, Handler updateHandler) {
        super(activity,updateHandler);

        context = activity;
        uiHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_UPDATE_IPO_LIST) {
                    String data = (String) msg.obj;
                    try {
                        // Expects an object holding a "data" object; invalid JSON or a missing
                        // "data" ends in the catch, which shows 0 for all three counts.
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject json = jsonObject.getJSONObject("data");
                        // Each missing key counts as 0.
                        int listedCount = json.has("listedCount") ? json.getInt("listedCount") : 0;
                        int subCount = json.has("subscriCount") ? json.getInt("subscriCount") : 0;
                        int waitCount = json.has("tobeListedCount") ? json.getInt("tobeListedCount") : 0;
                        if (subCountView !=null) {
                            // Display is capped: a count of 12 shows "10+", and a count of 10
                            // shows "10".
                            String text = (subCount > 10 ? "10+" : subCount + "");
                            subCountView.setText(text);
                        }
                        if (waitCountView != null) {
                            String text = (waitCount > 10 ? "10+" : waitCount + "");
                            waitCountView.setText(text);
                        }
                        if (listedCountView != null) {
                            String text = (listedCount > 10 ? "10+" : listedCount + "");
                            listedCountView.setText(text);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        subCountView.setText("0");
                        waitCountView.setText("0");
                        listedCountView.setText("0");
                    }
                }
            }
        };
    }

    /**
     * 获取适合在当前时点展示的热点新股列表数据
     */
    private void loadHotList(){
        // Cleared first so repeated calls from createView and onResume do not build up duplicates.
        ipoList.clear();

        TFConfigData configData = ConfigRepository.getInstance().getConfig();
        // With no config or an empty list, ipoList stays empty and createView picks the layout
        // without the pager.
        if (configData != null){
            ArrayList<TFIpoHotModel> hotList = configData.getIpoConfig();
            if (hotList != null && !hotList.isEmpty()) {
                int size = hotList.size();
                for (int i = 0; i < size; i++) {
                    TFIpoHotModel model = hotList.get(i);
                    //筛选时间,当天时间段在构造ui时展示
                    if (DateUtil.isNowBetween(model.getBeginDate(),model.getEndDate())) {
                        ipoList.add(model);
                    }
                }
            }
        }
    }

    /**
     * 构造展示热门新股的轮播图
     * @param hotView
     */
    private void initHotView(LinearLayout hotView){
        // These three sections reach onClick, which maps them to tabs 1, 2 and 3.
        hotView.findViewById(R.id.subLayout).setOnClickListener(this);
        hotView.findViewById(R.id.waitLayout).setOnClickListener(this);
        hotView.findViewById(R.id.onLayout).setOnClickListener(this);

        viewPager = hotView.findViewById(R.id.vPager);
        autoScrollHandler = new AutoScrollHandler();
        autoScrollHandler.setViewPager(viewPager);

        noticeBar = hotView.findViewById(R.id.noticebar_view);

        // Needs viewPager and noticeBar, both assigned just above.
        refreshHotPager();
    }

    /**
     * Runs loadIpoRunnable from uiHandler's queue, and its reply comes back as an
     * MSG_UPDATE_IPO_LIST message.
     */
    private void postIpoRequest(){
        uiHandler.post(loadIpoRunnable);
    }

    /**
     * Each call builds a new HotIpoAdapter over ipoList and resets the dots to page 0; message 1
     * starts auto-scroll, a drag sends 2 to stop it, and when the pager goes idle it restarts 5000
     * ms later.
     */
    private void refreshHotPager(){
        // One dot per entry in ipoList.
        noticeBar.setNum(ipoList.size());
        noticeBar.selectDot(0);

        HotIpoAdapter adapter = new HotIpoAdapter(context, ipoList, R.layout.widget_ipohot_item_layout, new JumpClickHandler());
        viewPager.setAdapter(adapter);
        // A setter, so repeated refreshes replace the listener instead of adding another one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // 2：停止轮播
                        autoScrollHandler.sendEmptyMessage(2);
                        break;
                    // Settling after a fling neither stops nor restarts auto-scroll.
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 1：开始轮播
                        autoScrollHandler.sendEmptyMessageDelayed(1, 5000);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                noticeBar.selectDot(position);
            }
        });
        autoScrollHandler.sendEmptyMessage(1);
    }

    @Override
    public void createView(ViewGroup parent) {
        // The hot list decides the layout here; only the layout with entries gets initHotView.
        loadHotList();
        if (ipoList.isEmpty()){
            rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_ipo_layout, parent, false);
        } else {
            rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_ipo_withhot_layout, parent, false);
            initHotView(rootLayout);
        }
        // Both layouts are expected to hold these ids and ipo_layout.
        subCountView = rootLayout.findViewById(R.id.subNum);
        waitCountView = rootLayout.findViewById(R.id.waitNum);
        listedCountView = rootLayout.findViewById(R.id.onNum);
        rootLayout.findViewById(R.id.ipo_layout).setOnClickListener(this);
        // The inflate call above did not attach the view, so it is added to parent here.
        parent.addView(rootLayout);

        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onShow() {
        // Restarts auto-scroll only when the pager was built and has entries.
        if (ipoList.size() > 0 && autoScrollHandler != null){
            autoScrollHandler.sendEmptyMessage(1);
        }
        // Counts are fetched here only until one successful response; onResume fetches them every
        // time.
        if (!dataLoaded){
            postIpoRequest();
        }
    }

    @Override
    public void onPause() {
        // Message 2 stops auto-scroll while the card is paused.
        if (autoScrollHandler != null){
            autoScrollHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onResume() {
        // Reloads so that entries whose window opened or closed since the last load are shown; the
        // pager is refreshed only if initHotView ran in createView.
        loadHotList();
        if (viewPager != null) {
            refreshHotPager();
        }

        if (ipoList.size() > 0 && autoScrollHandler != null) {
            autoScrollHandler.sendEmptyMessage(1);
        }
        // Fetches the counts on each resume, whatever dataLoaded holds.
        postIpoRequest();
    }

    @Override
    public void onHide() {

    }

    /**
     * Receives taps on pager items from HotIpoAdapter.
     */
    private class JumpClickHandler implements JumpDetailListener {

        @Override
        public void clickJumpDetail(Object model) {
            // Shares lastClickTime with onClick, so a card tap and an item tap less than 1000 ms
            // apart count as one.
            if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                return;
            }
            // Stamped before the null check, so a tap on a null model still blocks taps for the
            // next second.
            lastClickTime = System.currentTimeMillis();
            if (model == null) {
                return;
            }
            TFIpoHotModel tfModel = (TFIpoHotModel) model;
            String url = tfModel.getJumpUrl();
            // A configured jump URL wins and passes the stock name as key_title; otherwise the
            // IPO_DETAIL template has its {stockCode} placeholder filled from the model.
            if (!TextUtils.isEmpty(url)){
                Intent intent = new Intent();
                TFRouterProxy.route(url).withString("key_title", tfModel.getStockName())
                        .withParcelable("intent", intent)
                        .navigation(context);
            } else {
                url = AddressConfig.getInstance().getUrl("IPO_DETAIL");
                url = url.replace("{stockCode}",tfModel.getStockCode());

                Intent intent = new Intent();
                TFRouterProxy.route(url).withParcelable("intent", intent)
                        .navigation(context);
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // Analytics event 2001 is logged for every tap that passes the debounce.
        AnalyticsUtils.buildCustomIdMap(context, 2001);
        // -1表示未指定跳转到新股“可申购”或“待上市”或“新上市”
        int tab = -1;

        // A tap on ipo_layout matches none of these ids and keeps tab -1.
        if (view.getId() == R.id.subLayout) {
            tab = 1;
        }
        else if (view.getId() == R.id.waitLayout) {
            tab = 2;
        }
        else if (view.getId() == R.id.onLayout) {
            tab = 3;
        }

        Intent intent = new Intent();
        TFRouterProxy.route("talladex://trade/ipo")
                .withParcelable("intent", intent)
                .withInt("tab", tab)
                .navigation(context);
    }


}
