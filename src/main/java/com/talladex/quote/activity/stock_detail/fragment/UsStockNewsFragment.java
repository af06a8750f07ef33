/*
 * Shows a paged list of news articles for one US stock, switching between loading, empty and
 * content states by visibility. initView builds the list and adapter, then resetPaging reads the
 * stock and clears the data. onResume starts the first page when the list is empty, and the
 * adapter's load-more callback asks for each further page. requestNews fills or appends to the
 * list and advances page only after a full page arrives, and tapping an article opens its detail
 * route.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.fragment.BaseLayoutFragment;
import com.talladex.base.util.DateUtil;
import com.talladex.base.widget.view.LoadMoreView2;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsArticle;
import com.talladex.quote.usstockinfo.model.TFUsArticleResponse;
import com.talladex.base.http.response.ResponseCallback;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketBaseData;

import java.util.ArrayList;
import java.util.List;

public class UsStockNewsFragment extends BaseLayoutFragment {

    private RelativeLayout loadingView;
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<TFUsArticle, BaseViewHolder> newsAdapter;


    private StockQuote stock;
    /**
     * Number of the next page to request, starting at 1; it advances only when a page comes back
     * full.
     */
    private int page = 1;
    /**
     * Page size sent with each request, and also the full-page threshold that loadNextPage passes
     * as size.
     */
    private int pageSize = 10;

    private int getItemLayoutId() {
        return R.layout.layout_stock_news_list_item;
    }


    /**
     * size is the count a full page must reach: with pageSize 10, a reply of 10 items completes
     * the load and moves page from 1 to 2, while a reply of 7 ends load-more for good. An empty
     * first page shows the empty view, an empty later page just ends load-more, and a null
     * response shows the empty view on any page.
     */
    private void requestNews(int size) {
        FragmentActivity activity = getActivity();
        // Code and set code are read through the UPMarketBaseData type that StockQuote is assigned
        // to; stock is set only by resetPaging.
        UPMarketBaseData data = stock;
        UsStockInfoApi.fetchArticles(activity, data.code, data.setCode, page, pageSize, new ResponseCallback<TFUsArticleResponse>() {

            @Override
            public void onSuccess(TFUsArticleResponse response) {
                if (response != null) {
                    showContentView();
                    List<TFUsArticle> articleList = response.getData();
                    if (articleList.size() == 0 && page == 1) {
                        showEmptyView();
                        return;
                    }
                    if (articleList.size() > 0) {
                        if (page == 1) {
                            newsAdapter.setNewData(articleList);
                        } else {
                            newsAdapter.addData(articleList);
                        }
                    }
                    if (articleList.size() < size) {
                        newsAdapter.loadMoreEnd();
                    } else {
                        newsAdapter.loadMoreComplete();
                        page++;
                    }
                } else {
                    showEmptyView();
                }
            }

            // A first-page error shares the empty view; a later-page error fails the load-more
            // footer. The page number is not advanced, so the next load asks for the same page again.
            @Override
            public void onFailure(String errorMessage) {
                if (page == 1) {
                    showErrorView();
                } else {
                    newsAdapter.loadMoreFail();
                }
            }
        });
    }


    /**
     * Runs at the end of initView, so the stock is known and the list is empty before onResume
     * asks for the first page; clearing is skipped when no adapter exists yet.
     */
    private void resetPaging() {
        page = 1;
        stock = getArguments().getParcelable("keys_stock");
        if (newsAdapter != null) {
            newsAdapter.setNewData(new ArrayList<TFUsArticle>());
        }
    }


    public static UsStockNewsFragment newInstance(StockQuote stock) {
        UsStockNewsFragment fragment = new UsStockNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", stock);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers a load, so returning to a page that already has articles
        // does not reload it, while a page whose first request failed tries again on the next
        // resume.
        if (newsAdapter.getData().isEmpty()) {
            showLoadingView();
            loadNextPage();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_news;
    }


    @Override
    public void initView(View view) {
        loadingView = contentView.findViewById(R.id.layout_loading_view);
        emptyView = contentView.findViewById(R.id.layout_empty_view);

        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pause image loading while the list is scrolling
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
        newsAdapter = new BaseQuickAdapter<TFUsArticle, BaseViewHolder>(getItemLayoutId(), null) {
            @Override
            protected void convert(BaseViewHolder helper, TFUsArticle item) {
                helper.setText(R.id.title, item.getTitle());
                String date;
                try {
                    // Shows a relative time when the creation time parses; if parsing throws, the
                    // raw value is formatted with the slash date format instead. A fixed source
                    // label is put in front of the date.
                    date = DateUtil.formatRelativeTime(DateUtil.parseWithPattern(item.getCreate_time(), ""));
                } catch (Exception e) {
                    date = DateUtil.formatDateSlash(item.getCreate_time());
                    e.printStackTrace();
                }
                String additional = "智通财经 · " + date;
                helper.setText(R.id.source_time, additional);
            }
        };
        newsAdapter.setLoadMoreView(new LoadMoreView2());
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail route comes from the address config entry US_NEWS_ITEM, with its {id}
                // placeholder replaced by the tapped article's id.
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("US_NEWS_ITEM").replace("{" + "id" + "}", "" + newsAdapter.getData().get(position).getId())).navigation(getActivity());
            }
        });
        // Bound to recyclerView so the adapter can ask for the next page when the list is scrolled
        // to its end.
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, recyclerView);
        recyclerView.setAdapter(newsAdapter);
        resetPaging();
    }

    /**
     * Requests the current page with pageSize as the full-page threshold; both onResume and the
     * load-more callback come through here.
     */
    public void loadNextPage() {
        requestNews(pageSize);
    }


    public void showErrorView() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
