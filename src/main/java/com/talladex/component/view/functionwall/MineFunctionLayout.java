/*
 * Shows the user's own functions as a five-column grid above a container that switches between a
 * "more" area and an edit area holding a FunctionDragLayout. The grid adapter and the drag widget
 * are both built over this layout's dataList object. setEditing picks which container shows and
 * notifies the MineEditListener on entry; refreshData reloads the grid from FunctionWallStore by
 * group id or from the local list. animateHeight resizes the widget container when the drag
 * widget's measured height changes, and grid taps show an update notice or navigate through the
 * router.
 */
package com.talladex.component.view.functionwall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.dialog.ToastDialog;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.R;
import com.talladex.component.model.UnitFunctionWallVo;
import com.talladex.component.utils.FunctionWallStore;

import java.util.ArrayList;
import java.util.List;

public class MineFunctionLayout extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;
    private MineFunctionAdapter mineAdapter;
    private View rootView;
    private FullyGridLayoutManager gridLayoutManager;
    private LinearLayout widgetContainer;
    private LinearLayout editContainer;
    private LinearLayout moreContainer;
    private int dragHeight = 0;
    private int moreHeight = 0;
    /**
     * Height the widget container was last set to, or the drag widget's first measured height;
     * animateHeight starts from it.
     */
    private int lastDragHeight = 0;
    /**
     * Only the list constructor sets this; refreshData(true) uses it to choose the stored walls.
     */
    private int groupId;
    private boolean editing; // 是否处于编辑模式
    private FunctionDragLayout dragWidget;
    /**
     * Shared by reference with mineAdapter and dragWidget, so refreshData(true) rewrites it
     * through the adapter's setDataList.
     */
    private ArrayList<UnitFunctionWallVo> dataList = new ArrayList<>();
    private MineEditListener editLogoListener;
    private static final int FLAG_NONE = 0;
    private static final int MODE_NONE = 0;
    private static final int STATE_NONE = 0;

    private static final int DEFAULT_HEIGHT = 280;

    public MineFunctionLayout(Context context, int groupId, List<UnitFunctionWallVo> list) {
        super(context);
        this.context = context;
        this.groupId = groupId;
        if (list != null) {
            // Copied into this layout's own list, so later changes to the caller's list do not
            // reach the grid.
            dataList.addAll(list);
        }
        initViews();
    }

    public MineFunctionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MineFunctionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = inflate(context, R.layout.view_function_mine, this);
        widgetContainer = rootView.findViewById(R.id.mine_widget_container);
        moreContainer = rootView.findViewById(R.id.more_func_container);
        editContainer = rootView.findViewById(R.id.edit_container);
        recyclerView = rootView.findViewById(R.id.mine_recyclerView);
        mineAdapter = new MineFunctionAdapter(context, dataList);
        // itemClickListener is already non-null here because field initializers run right after
        // super(), before initViews.
        mineAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(mineAdapter);
        gridLayoutManager = new FullyGridLayoutManager(context, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        dragWidget = new FunctionDragLayout(context, dataList);
        editContainer.addView(dragWidget);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the widget's natural
        // content height.
        dragWidget.measure(0, 0);
        lastDragHeight = dragWidget.getMeasuredHeight();
    }

    // 点击编辑 和 完成
    public void setEditing(boolean isEditing) {
        // true 为编辑，false 为完成
        editing = isEditing;
        // getHeight returns 0 if the container has not been laid out yet.
        moreHeight = moreContainer.getHeight();
        dragWidget.measure(0, 0);
        dragHeight = dragWidget.getMeasuredHeight();
        // Only the branch that enters edit mode notifies the listener.
        if (editing) { // 编辑模式
            moreContainer.setVisibility(View.GONE);
            editContainer.setVisibility(View.VISIBLE);
            // Asks for a new layout so the container resizes to the child that is now visible.
            widgetContainer.requestLayout();
            if (editLogoListener != null) {
                editLogoListener.onEditStart();
            }
        } else {
            editContainer.setVisibility(View.GONE);
            moreContainer.setVisibility(View.VISIBLE);
            widgetContainer.requestLayout();
        }
    }

    public void refreshData(boolean refresh) {
        if (refresh) {
            // Because mineAdapter holds dataList itself, this also replaces dataList and the list
            // the drag widget was built with.
            mineAdapter.setDataList(FunctionWallStore.getFunctionWalls(groupId));
        } else {
            // A copy is needed: setDataList clears its own list before adding, and that list is
            // dataList, so passing dataList directly would empty it.
            mineAdapter.setDataList(new ArrayList<>(dataList));
        }
        mineAdapter.notifyDataSetChanged();
    }

    MineFunctionAdapter.OnMineItemClickListener itemClickListener = new MineFunctionAdapter.OnMineItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            List<UnitFunctionWallVo> list = mineAdapter.getDataList();
            // An empty or null list ends the tap without action.
            if (list == null || list.isEmpty()) {
                return;
            }
            UnitFunctionWallVo vo = list.get(pos);
            String appVersion = CommonUtils.getAppVersionName();
            // An item whose version compares greater than the app version shows the update notice
            // instead of navigating.
            if (CommonUtils.compareVersions(vo.getVersion(), appVersion) > 0) {
                ToastDialog dialog = new ToastDialog(context).build();
                dialog.setMessage(context.getString(R.string.logo_update_icon));
                dialog.show();
            } else {
                // Each login flag counts as required only when it equals 1.
                boolean isNeedTradeLogin = vo.getTradeLogin() == 1;
                boolean isNeedUcLogin = vo.getUcLogin() == 1;
                String jump_url = vo.getJumpUrl();
                Postcard postcard = TFRouterProxy.route(jump_url)
                        .withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeFind())
                        .withBoolean("key_need_userlogin", isNeedUcLogin)
                        .withBoolean("key_need_tradelogin", isNeedTradeLogin);
                // Navigates with this layout's own context.
                TFRouterProxy.navigation(context, jump_url, postcard);
            }
        }
    };

    public void animateHeight() {
        dragWidget.measure(0, 0);
        dragHeight = dragWidget.getMeasuredHeight();
        // An unchanged measured height means there is nothing to resize.
        if (dragHeight == lastDragHeight) {
            return;
        }
        // Runs from the last applied height to the new one, writing each value into
        // widgetContainer's layout height; e.g. going from 300 to 420 ends with the container at
        // 420.
        ValueAnimator animator = ValueAnimator.ofInt(lastDragHeight, dragHeight);
        animator.setDuration(0l);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                widgetContainer.getLayoutParams().height = value;
                widgetContainer.requestLayout();
            }
        });
        // Stored so the next call starts from this height and returns early if nothing changed.
        lastDragHeight = dragHeight;
    }

    public FunctionDragLayout getDragWidget() {
        return dragWidget;
    }

    // Tells the edit listener whether the wall now differs from the saved one.
    public void setFunctionChanged(boolean changed) {
        if (editLogoListener != null) {
            editLogoListener.onEditModeChanged(changed);
        }
    }

    // 编辑布局的监听事件
    public void setOnEditLogoPageListener(MineEditListener listener) {
        editLogoListener = listener;
    }

    // 编辑页面的回调
    public interface MineEditListener {
        /**
         * onEditStart is called from setEditing(true) and onEditModeChanged from
         * setFunctionChanged.
         */
        void onEditStart();

        void onEditEnd();

        void onEditModeChanged(boolean enabled);
    }

}
