/*
 * Shows the saved logos in a five-column grid whose taps open each logo's route. It also hosts a
 * DragLogoView in an edit container that replaces the more-functions container while editing. The
 * saved list from ConfigPrefs is loaded once into the adapter and refreshed in place by
 * refreshLogos. The drag widget is measured without constraints to track its natural height:
 * initViews records a baseline, and updateDragHeight compares each new measurement against it.
 */
package com.talladex.main.find.components.logowall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.config.model.TFLogoData;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.dialog.ToastDialog;
import com.talladex.base.util.CommonUtils;
import com.talladex.main.R;

import java.util.ArrayList;
import java.util.List;

public class MineWidgetView extends LinearLayout {
    private static final int INITIAL_EDIT_HEIGHT = 0;
    private static final int INITIAL_OFFSET = 0;
    private static final int INITIAL_MINE_HEIGHT = 0;
    private LinearLayout mineContainer;
    private LinearLayout moreFuncContainer;
    private LinearLayout editContainer;
    private RecyclerView recyclerView;
    private FullyGridLayoutManager layoutManager;
    private FunctionAdapter adapter;
    private boolean editing;
    private View rootView;
    private Context context;
    private int currentHeight = INITIAL_MINE_HEIGHT;
    private int moreHeight = INITIAL_OFFSET;
    private static final int FOLD_HEIGHT = 280;
    private DragLogoView dragWidget;
    private int lastDragHeight = INITIAL_EDIT_HEIGHT;
    /**
     * Replaced in initViews by the saved list from ConfigPrefs, which the adapter then holds.
     */
    private List<TFLogoData> logos = new ArrayList<>();

    private void initViews() {
        logos = ConfigPrefs.getSaveLogos();
        rootView = inflate(context, R.layout.layout_widget_mine, this);
        mineContainer = rootView.findViewById(R.id.mine_widget_container);
        moreFuncContainer = rootView.findViewById(R.id.more_func_container);
        editContainer = rootView.findViewById(R.id.edit_container);
        recyclerView = rootView.findViewById(R.id.mine_recyclerView);
        adapter = new FunctionAdapter(context, logos);
        // itemClickListener is already set here, because field initializers run before the
        // constructor body calls initViews.
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        layoutManager = new FullyGridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        dragWidget = new DragLogoView(context);
        editContainer.addView(dragWidget);
        // 测量编辑布局的高度
        dragWidget.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // This measured height is the baseline that updateDragHeight compares against.
        lastDragHeight = dragWidget.getMeasuredHeight();

    }

    public void setEditMode(boolean edit) {
        this.editing = edit;
        // The more container's current height and the drag widget's measured height are captured
        // on every switch, before the visibility changes.
        moreHeight = moreFuncContainer.getHeight();
        dragWidget.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        currentHeight = dragWidget.getMeasuredHeight();
        if (edit) {
            moreFuncContainer.setVisibility(GONE);
            editContainer.setVisibility(VISIBLE);
            mineContainer.requestLayout();
            // The listener is told only on entering edit mode.
            if (editPageListener != null) {
                editPageListener.onEditModeEntered();
            }
        } else {
            editContainer.setVisibility(GONE);
            moreFuncContainer.setVisibility(VISIBLE);
            mineContainer.requestLayout();
        }
    }

    public void refreshLogos() {
        // The adapter empties and refills its own list, so the grid follows the latest saved
        // selection.
        adapter.setLogos(ConfigPrefs.getSaveLogos());
        adapter.notifyDataSetChanged();
    }

    FunctionAdapter.OnItemClickListener itemClickListener = new FunctionAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            List<TFLogoData> logos = adapter.getLogos();
            // An empty list has no item to open, so the click is dropped.
            if (logos == null || logos.isEmpty()) {
                return;
            }
            TFLogoData logoData = logos.get(position);
            String appVersion = CommonUtils.getAppVersionName();
            // A positive comparison of the logo's valid version against the running app version
            // shows the update message and stops without navigating.
            int cRet = CommonUtils.compareVersions(logoData.getValid_version(), appVersion);
            if (cRet > 0) {
                ToastDialog toastDialog = new ToastDialog(context).build();
                toastDialog.setMessage(context.getString(R.string.logo_update_icon));
                toastDialog.show();
                return;
            }

            String uri = logoData.getUri();
            // Only the exact string "1" turns a login requirement on; any other value means it is
            // not required.
            boolean needTradeLogin = logoData.getNeedTradeLogin().equals("1") ? true : false;
            boolean needUserLogin = logoData.getNeedUserLogin().equals("1") ? true : false;

            // The route carries the find channel code and both login flags, and navigation uses
            // the same uri.
            Postcard p = TFRouterProxy.route(uri).withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeFind()).withBoolean("key_need_userlogin", needUserLogin).withBoolean("key_need_tradelogin", needTradeLogin);
            TFRouterProxy.navigation(context, uri, p);
        }
    };

    public void updateDragHeight() {
        // Example: a baseline of 200 px and a new measure of 280 px set up an animator from 200 to
        // 280 and move the baseline to 280, so a repeat call at 280 does nothing.
        dragWidget.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        currentHeight = dragWidget.getMeasuredHeight();
        if (currentHeight != lastDragHeight) {
            ValueAnimator animator = ValueAnimator.ofInt(lastDragHeight, currentHeight);
            animator.setDuration(0);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    mineContainer.getLayoutParams().height = animatedValue;
                    mineContainer.requestLayout();
                }
            });
            lastDragHeight = currentHeight;
        }
    }

    /**
     * Lets callers reach the hosted drag widget, for example to pass it to bindWidgets.
     */
    public DragLogoView getDragWidget() {
        return dragWidget;
    }

    public MineWidgetView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MineWidgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MineWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    ///////////////////////// listener
    private OnEditLogoPageListener editPageListener;

    public void setOnEditLogoPageListener(OnEditLogoPageListener listener) {
        this.editPageListener = listener;
    }

    public interface OnEditLogoPageListener {
        void onEditModeEntered();

        void onEditModeExited();
    }
}
