/*
 * Shows a pull-to-refresh, vertically scrolling list of cards for one page id, with a title bar,
 * avatar, message view and search entry. initViews must run first: it reads the page id, wires the
 * views, builds the adapter over the shared componentItems list and registers for events. Showing
 * the page, pulling to refresh and a quote connection event each lead to loadCards, to a
 * ComponentVisibleEvent for this page id, or to both. Hiding the page posts that event with false.
 */
package com.talladex.component.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.UnreadMessageManager;
import com.talladex.base.widget.TFUserPhotoView;
import com.talladex.component.R;
import com.talladex.component.api.TFComponentHttpUtils;
import com.talladex.component.entity.ComponentItem;
import com.talladex.component.model.CardDataVo;

import java.util.ArrayList;

import event.ComponentVisibleEvent;
import event.PullRefreshEvent;
import event.QuoteConnectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page of server-configured components for a pageId. Cards load each time the page is shown and on
 * refresh, and visibility is announced through ComponentVisibleEvent.
 */
public class ComponentPageFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * How long the refresh spinner stays up after a pull, whether or not the card request has
     * returned.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    private TFUserPhotoView userPhotoView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Passed by reference to the adapter, so loadCards clears and refills the same list that the
     * adapter displays.
     */
    private ArrayList<ComponentItem> componentItems = new ArrayList<>();
    private Handler handler = new Handler();

    private TFComponentAdapter componentAdapter;

    /**
     * 页面id
     */
    private int pageId;

    private RelativeLayout titleBar;
    private TextView titleView;


    private RecyclerView componentRecyclerView;

    /**
     * Fragments must be created here so that initViews finds the pageId argument.
     */
    public static ComponentPageFragment newInstance(int pageId,String title) {
        ComponentPageFragment fragment = new ComponentPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("pageId", pageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        pageId = bundle.getInt("pageId");
        titleBar = view.findViewById(R.id.rl_title);
        titleView = view.findViewById(R.id.title);

        // Only page ids 2 and 1 get a title from code. Any other id keeps whatever text the layout
        // defines.
        if(pageId == 2){

            titleView.setText("发现");

        }else if(pageId == 1){

            titleView.setText("理财");
        }
        userPhotoView = view.findViewById(R.id.user_photo_view);
        userPhotoView.setOnMineClickListener(new TFUserPhotoView.OnMineClickListener() {
            @Override
            public void onMineClick() {
                // The avatar opens the main page when the menu configuration includes it;
                // otherwise it navigates to the fixed route key.
                if (AppConfig.getInstance().hasMenu1_6()) {
                    AppConfig.getInstance().openMainPage(getActivity());
                } else {
                    Postcard postcard = TFRouterProxy.route("1-31-1");
                    TFRouterProxy.navigation(getActivity(), "1-31-1", postcard);
                }
            }
        });

        view.findViewById(R.id.rl_search).setOnClickListener(this);
        UnreadMessageManager.getInstance().addUserPhotoView(userPhotoView);
        UnreadMessageManager.getInstance().addMessageView(view.findViewById(R.id.message_view));

        view.findViewById(R.id.rl_search).setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                onRefreshRequested();
            }
        });

        componentRecyclerView = view.findViewById(R.id.componentRv);
        // Keeps up to 100 off-screen card views in the cache instead of recycling them, so cards
        // scrolled away and back do not need to be rebound.
        componentRecyclerView.setItemViewCacheSize(100);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        componentRecyclerView.addItemDecoration(new BottomSpaceDecoration());

        componentRecyclerView.setLayoutManager(layoutManager);

        componentAdapter = new TFComponentAdapter(pageId, componentItems, getChildFragmentManager());

        componentRecyclerView.setAdapter(componentAdapter);

        // EventBus throws when an already registered subscriber registers again, so this check
        // keeps repeated calls of initViews from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onFragmentVisible() {
        // Cards reload every time the page is shown. The visible event is posted right away,
        // before the request returns.
        loadCards();
        onRefreshComplete();
    }

    private void loadCards() {
        TFComponentHttpUtils.fetchCardList(getActivity(), pageId, new ResponseCallback<ArrayList<CardDataVo>>() {
            @Override
            public void onSuccess(ArrayList<CardDataVo> cardDataVos) {
                // A null or empty response keeps the cards already shown, and failures are
                // ignored, so a bad load leaves the previous cards in place.
                if (cardDataVos != null && !cardDataVos.isEmpty()) {
                    componentItems.clear();
                    for (int i = 0; i < cardDataVos.size(); i++) {
                        CardDataVo cardDataVo = cardDataVos.get(i);
                        componentItems.add(new ComponentItem(cardDataVo.getCardStyle(), cardDataVo));
                    }
                    // setNewData also registers a layout for each card type in the new data before
                    // rows for those cards are created.
                    componentAdapter.setNewData(componentItems);
                }

            }

            @Override
            public void onFailure(String s) {

            }
        });
    }


    @Override
    public void onFragmentInvisible() {
        ComponentVisibleEvent event = new ComponentVisibleEvent(pageId, false);
        EventBus.getDefault().post(event);
    }

    public void onRefreshComplete() {
        userPhotoView.refresh();
        // true here, false in onFragmentInvisible, both for this pageId.
        ComponentVisibleEvent event = new ComponentVisibleEvent(pageId, true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_search) {
            // Page 1 searches funds through a configured address; every other page opens the quote
            // search route.
            if (pageId == 1) {
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("FUND_SEARCH"))
                        .navigation(getActivity());
            } else {
                TFRouterProxy.route("talladex://quote/search").navigation(getActivity());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQuoteConnectEvent(QuoteConnectEvent event) {
        if (event == null) {
            return;
        }
        // While the page is shown, a quote connection event posts the visible event again for this
        // page id. Hidden pages post nothing.
        if (isShownToUser()) {
            ComponentVisibleEvent visibleEvent = new ComponentVisibleEvent(pageId, true);
            EventBus.getDefault().post(visibleEvent);
        }
    }

    protected void onRefreshRequested() {
        loadCards();
        // The news lists of this page reload from their first page.
        EventBus.getDefault().post(new PullRefreshEvent(pageId));
        // The spinner closes on a fixed timer rather than on the outcome of the request.
        handler.postDelayed(this::finishRefreshing, REFRESH_DELAY_MS);
    }

    public void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds 10 dp below every item, including the last, converted to pixels on each layout
            // pass.
            outRect.bottom = DisplayUtils.dpToPx(10.0F);
        }
    }
}
