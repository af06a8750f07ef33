/*
 * Shows one fund classification as a heading with its funds listed in a RecyclerView. setData sets
 * the heading and hands the fund list straight to FundOpeAdapter. The layout manager refuses
 * vertical scrolling, so the list itself never scrolls and only the surrounding views can move it.
 */
package com.talladex.main.fund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.main.R;
import com.talladex.main.fund.adapter.FundOpeAdapter;
import com.talladex.main.fund.model.TFFundOpe;
import com.talladex.main.fund.model.TFFundOpeResponse;

import java.util.ArrayList;

public class TFFundHomeListView extends BaseFundView<TFFundOpeResponse> {

    private TextView classifyNameText;
    private RecyclerView fundOpeList;
    private FundOpeAdapter adapter;

    public TFFundHomeListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();

        classifyNameText = view.findViewById(R.id.classify_name_tv);
        fundOpeList = view.findViewById(R.id.fund_ope_rv);

        adapter = new FundOpeAdapter(context);
        // Returning false from canScrollVertically turns off the RecyclerView's own vertical
        // scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        fundOpeList.setLayoutManager(layoutManager);
        fundOpeList.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fund_home_list;
    }

    @Override
    public void setData(TFFundOpeResponse tfFundOpeResponse) {
        // A null response leaves the heading and rows as they were. Otherwise the fund list, which
        // may itself be null, goes to the adapter unchecked.
        if (tfFundOpeResponse != null) {
            classifyNameText.setText(tfFundOpeResponse.getClassifyName());

            ArrayList<TFFundOpe> load = tfFundOpeResponse.getFundOperateClassifyPros();
            adapter.setItems(load);
        }
    }
}
