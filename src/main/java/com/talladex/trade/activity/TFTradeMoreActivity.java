/*
 * Builds the trade "more" screen from configuration. AppConfig's trade function data is parsed
 * with Gson into a list of groups, and each group becomes a FunctionWallLayout titled with the
 * group name, added to the container in list order. A 30 dp blank view is appended last as bottom
 * spacing.
 */
package com.talladex.trade.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.DisplayUtils;
import com.talladex.component.model.UnitFunctionGroupVo;
import com.talladex.component.model.UnitFunctionWallVo;
import com.talladex.component.view.functionwall.FunctionWallLayout;
import com.talladex.trade.R;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

@Route(path = "trade/more")
public class TFTradeMoreActivity extends TFTradeBaseActivity implements View.OnClickListener {

    private LinearLayout container;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_more);
        container = (LinearLayout) findViewById(R.id.container);
        Gson gson = new Gson();
        // The config's string form must be a JSON array of groups; the anonymous TypeToken
        // subclass keeps the generic List type for Gson.
        List<UnitFunctionGroupVo> functionWallList = gson.fromJson(AppConfig.getInstance().getConfig().getTradeFunction().toString(), new TypeToken<List<UnitFunctionGroupVo>>() {
        }.getType());
        for (int i = 0; i < functionWallList.size(); i++) {
            ArrayList<UnitFunctionWallVo> list = functionWallList.get(i).getFunctions();
            FunctionWallLayout layout = new FunctionWallLayout(this);
            // Each group's functions list is handed to its layout unchanged, with the group name
            // given both as data and as the displayed title.
            layout.setData(list,functionWallList.get(i).getGroupName());
            layout.setTextContent(functionWallList.get(i).getGroupName());
            layout.setBackgroundRes(false);
            container.addView(layout);
        }
        View view = new View(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , DisplayUtils.dpToPx(30.0F)));
        container.addView(view);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public String getDefaultTitle() {
        return "更多";
    }
}
