/*
 * Shows a page's function wall as rows of five tappable FunctionItemView cells inside ll. bindData
 * takes the page's function groups and transData turns them into cells: the saved choices matched
 * against the groups when the stored configuration changed, otherwise the first group's functions.
 * transData always appends a 更多 entry, and initAddLogoList then rebuilds the rows. The component
 * registers with FunctionWallEvents when its view is created and rebuilds the same way when a
 * change event carries its page position. Tapping 更多 opens the more page with all groups and the
 * page id; other cells navigate by their own jump settings.
 */
package com.talladex.component.view.functionwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.key.IntentKeys;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitFunctionGroupVo;
import com.talladex.component.model.UnitFunctionWallVo;
import com.talladex.component.utils.FunctionWallStore;
import com.talladex.component.utils.RouteNavigator;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TFFunctionWallComponent extends BaseComponent<UnitDataVo> implements FunctionWallListener {

    /**
     * Groups from the last bound data; passed on to the more page and reused when a change event
     * arrives.
     */
    private ArrayList<UnitFunctionGroupVo> functionList;

    private static final int LINE_NUM = 5;

    private static final int SIZE = 10;

    /**
     * Pixel height given to ll, recomputed on every rebuild.
     */
    private int height;

    private LinearLayout ll;//存放item的布局

    public TFFunctionWallComponent(Context context) {
        super(context);
    }

    public TFFunctionWallComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the chosen list from the stored one. For each stored item, in stored order, the
     * non-default groups (isDefault 1 is skipped) are searched for the same functionId, and the
     * first unseen match is marked hasAdd and kept. Stored items with no match are dropped and
     * repeats are kept once: stored ids 3, 7, 3 found in a non-default group give 3, 7. The result
     * overwrites the stored list for this position.
     */
    private ArrayList<UnitFunctionWallVo> collectChooseFunctionWallVo(ArrayList<UnitFunctionGroupVo> fills) {

        List<UnitFunctionWallVo> lst = FunctionWallStore.getFunctionWalls(this.position);

        ArrayList<UnitFunctionWallVo> grayList = new ArrayList<UnitFunctionWallVo>();

        final Map<Integer, Boolean> functionMap = new HashMap<>();

        for (UnitFunctionWallVo item : lst) {
            for (UnitFunctionGroupVo outerItem : fills) {
                if (outerItem.getIsDefault() == 1) {
                    continue;
                }
                for (UnitFunctionWallVo funcItem : outerItem.getFunctions()) {
                    if (funcItem.getFunctionId() == item.getFunctionId()) {
                        // The break below only leaves the current group; the map stops later
                        // groups from adding the same id again.
                        if (!functionMap.containsKey(funcItem.getFunctionId())) {
                            // Marks the object inside fills itself, so the groups later handed to
                            // the more page carry the flag.
                            funcItem.setHasAdd(true);
                            grayList.add(funcItem);
                            functionMap.put(funcItem.getFunctionId(), true);
                            break;
                        }
                    }
                }
            }
        }

        FunctionWallStore.saveFunctionWalls(this.position, grayList);
        return grayList;
    }


    /**
     * 功能之跳转
     */
    private void jumpAction(UnitFunctionWallVo item) {
        // A value of 1 turns each login flag on; any other value leaves it off.
        RouteNavigator.navigate(this.context, item.getJumpUrl(), item.getVersion(),
                (item.getTradeLogin() == 1) ? true : false,
                (item.getUcLogin() == 1) ? true : false);
    }


    /**
     * 数据转换
     */
    private ArrayList<UnitFunctionWallVo> transData(ArrayList<UnitFunctionGroupVo> fills) {
        ArrayList<UnitFunctionWallVo> arrayList;
        if (FunctionWallStore.isConfigChanged(this.position)) {
            arrayList = collectChooseFunctionWallVo(fills);
        } else {
            arrayList = new ArrayList<UnitFunctionWallVo>();
            // Without a stored change, the first group's functions are shown as they are.
            UnitFunctionGroupVo v = fills.get(0);
            arrayList.addAll(v.getFunctions());
        }
        // The 更多 entry is appended last, so it always takes the final cell, and FunctionItemView
        // gives it the local more icon.
        UnitFunctionWallVo f_v = new UnitFunctionWallVo();
        f_v.setContent("更多");
        f_v.setJumpUrl("/component/logomore");
        f_v.setVersion(CommonUtils.getAppVersionName());
        if (arrayList == null)
            arrayList = new ArrayList<UnitFunctionWallVo>();
        arrayList.add(f_v);
        return arrayList;
    }

    private void initAddLogoList(ArrayList<UnitFunctionWallVo> arrayList) {

        //清除已有视图
        ll.removeAllViews();

        //获取按钮高度
        height = (int) Math.ceil(arrayList.size() / (double) LINE_NUM);
        // A blank cell measured with spec 0, which is UNSPECIFIED with no size, gives one row's
        // height: 7 entries make 2 rows, so ll gets twice that height.
        FunctionItemView FunctionItemView = new FunctionItemView(context, new UnitFunctionWallVo());
        FunctionItemView.measure(0, 0);
        height = FunctionItemView.getMeasuredHeight() * height;

        // The cast requires ll to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        params.height = height;
        ll.setLayoutParams(params);
        LinearLayout tmpLl = null;
        for (int i = 0; i < arrayList.size(); i++) {
            // A new horizontal row starts at every fifth index.
            if (i % LINE_NUM == 0) {
                tmpLl = new LinearLayout(context);
                LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLayout.setMargins(0, 0, 0, 0);
                tmpLl.setLayoutParams(rowLayout);
                tmpLl.setOrientation(LinearLayout.HORIZONTAL);
                ll.addView(tmpLl);
            }
            final UnitFunctionWallVo item = arrayList.get(i);
            // Entries with null content get no cell but still use up their index, so their row
            // holds fewer cells.
            if (item.getContent() != null) {
                FunctionItemView view = new FunctionItemView(context, item);
                // Tags are 1-based positions in the list.
                view.setTag(i + 1);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getContent().equals("更多")) {
                            AnalyticsUtils.buildCustomIdMap(context, 2003);

                            // The more page receives every group and this component's page
                            // position.
                            Postcard postcard = TFRouterProxy.route(item.getJumpUrl());
                            postcard.withParcelableArrayList(IntentKeys.LOGO_GROUP_KEY, functionList);
                            postcard.withInt(IntentKeys.PAGE_ID_KEY, TFFunctionWallComponent.this.position);

                            TFRouterProxy.navigation(TFFunctionWallComponent.this.context, item.getJumpUrl(), postcard);
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("function", item.getContent());
                            AnalyticsUtils.addCustomIdToMap(context, 2002, map);
                            jumpAction(item);
                        }
                    }
                });
                tmpLl.addView(view);
            }
        }

        // 最后一行用空白视图补齐
        int count = tmpLl.getChildCount();
        // Pads the last row with blank weight-1 views up to five cells: with 3 cells, counts 3 and
        // 4 each add a blank and 5 stops. A full row gets none, and because the 更多 entry always
        // exists, tmpLl is never null here.
        while (count++ % LINE_NUM != 0) {
            tmpLl.addView(new View(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    @Override
    public void onFunctionChanged(int page_id, boolean has_change) {
        // 列表内容有变更，重新处理我的页面功能区域
        if (has_change && this.position == page_id && functionList != null) {
            // A rebuild happens only for a changed list on this page, and only after bindData has
            // supplied groups.
            ArrayList<UnitFunctionWallVo> arrayList = transData(functionList);
            initAddLogoList(arrayList);
        }
    }

    /**
     * Edit-mode changes need no action in this component.
     */
    @Override
    public void onEditModeChanged(boolean isEditMode) {

    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_function_wall, this);
        ll = (LinearLayout) rootView.findViewById(R.id.function_wall_layout);
        // Registered as soon as the view exists, so change events reach each created component.
        FunctionWallEvents.getInstance().addListener(this);
    }

    @Override
    public void bindData(int position, UnitDataVo data) {
        // The position is stored before the null check, so events for this page still match it
        // even when no data arrives.
        this.position = position;
        if (data == null) return;
        functionList = data.getFills();
        ArrayList<UnitFunctionWallVo> arrayList = transData(functionList);
        initAddLogoList(arrayList);
    }
}
