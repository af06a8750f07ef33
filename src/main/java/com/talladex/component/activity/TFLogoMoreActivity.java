/*
 * Shows the full function wall for one page and lets the user rearrange it. Setup registers the
 * activity with the FunctionWallEvents singleton and finds the header views. initData then builds
 * a MineFunctionLayout from stored or intent-supplied functions and hands its views and data to
 * the presenter. Header clicks switch between browse and edit mode, and item, edit and mode
 * callbacks from the layouts go to the presenter. The editEnabled flag links onEditModeChanged to
 * onFunctionEdit.
 */
package com.talladex.component.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.data.key.IntentKeys;
import com.talladex.component.R;
import com.talladex.component.model.UnitFunctionGroupVo;
import com.talladex.component.model.UnitFunctionWallVo;
import com.talladex.component.utils.FunctionWallStore;
import com.talladex.component.view.functionwall.FunctionDragLayout;
import com.talladex.component.view.functionwall.FunctionWallAdapter;
import com.talladex.component.view.functionwall.FunctionWallEvents;
import com.talladex.component.view.functionwall.FunctionWallLayout;
import com.talladex.component.view.functionwall.FunctionWallListener;
import com.talladex.component.view.functionwall.FunctionWallPresenter2;
import com.talladex.component.view.functionwall.MineFunctionContract;
import com.talladex.component.view.functionwall.MineFunctionLayout;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;

@Route(
        path = "/component/logomore"
)
public class TFLogoMoreActivity extends BaseActivity implements FunctionWallListener, MineFunctionContract.MineView, View.OnClickListener, FunctionWallLayout.OnFunctionEditListener, MineFunctionLayout.MineEditListener, FunctionWallAdapter.OnItemClickListener {
    private MineFunctionLayout functionWallView;
    private FunctionDragLayout dragWidget;
    private ImageView backImageView;
    private ImageView editButton;
    private TextView cancelButton;
    private TextView sureButton;
    private TextView actionTitleView;
    /**
     * Page id from the intent, 0 when absent. It chooses which stored function wall is loaded and
     * is what getPageMode reports.
     */
    private int pageType;
    /**
     * Set to this activity in setupContent, so getViewContext returns null if it is asked before
     * then.
     */
    private Context viewContext;
    private LinearLayout container;
    private ScrollView scrollView;
    /**
     * Last value from onEditModeChanged, starting as true. It is passed with each edit to
     * presenter.updateGroup, and the sure and cancel buttons are enabled to match it whenever it
     * changes.
     */
    private boolean editEnabled = true;
    /**
     * Header title while editing. The sure and cancel buttons restore defaultTitle.
     */
    private static final String editTitle = "编辑";
    private static final String defaultTitle = "全部功能";

    /**
     * Created in initViews and replaceable through setPresenter. All the layout callbacks and
     * every header click except back are forwarded to it.
     */
    private MineFunctionContract.MinePresenter presenter;

    @Override
    protected void setupContent(@Nullable Bundle state) {
        setContentView(R.layout.activity_logo_more);
        viewContext = this;
        // Paired with removeListener in onDestroy, so the singleton holds this activity only for
        // its lifetime.
        FunctionWallEvents.getInstance().addListener(this);
        initViews();
    }

    private void initViews() {
        // The presenter must exist before initData runs, because initData calls it. setPresenter
        // can replace it later.
        presenter = new FunctionWallPresenter2(this);
        container = findViewById(R.id.container);
        backImageView = findViewById(R.id.action_back);
        editButton = findViewById(R.id.action_logo_edit);
        cancelButton = findViewById(R.id.edit_logo_cancel);
        sureButton = findViewById(R.id.edit_logo_sure);
        scrollView = findViewById(R.id.scroll_view);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        editButton.setOnClickListener(this);
        actionTitleView = findViewById(R.id.action_title);
        initData();
    }

    /**
     * 读取本页金刚位数据，无缓存时取首个分组的功能，并初始化编辑控件
     */
    private void initData() {
        pageType = getIntent().getIntExtra(IntentKeys.PAGE_ID_KEY, 0);
        ArrayList<UnitFunctionGroupVo> wmFunctionGroups = getIntent().getParcelableArrayListExtra(IntentKeys.LOGO_GROUP_KEY);
        ArrayList<UnitFunctionWallVo> smWdFunctions = FunctionWallStore.getFunctionWalls(pageType);
        // A stored wall takes priority. When the store has nothing for this page, the functions of
        // the intent's first group are used, so the intent must then carry at least one group. For
        // example, pageType 2 with an empty stored list shows the functions of group 0.
        if (smWdFunctions == null || smWdFunctions.isEmpty()) {
            UnitFunctionGroupVo wmFunctionGroup = wmFunctionGroups.get(0);
            smWdFunctions = wmFunctionGroup.getFunctions();
        }
        // The layout gets the same list that bindFunctionData receives below. Its drag widget is
        // taken from it so that item clicks in the drag adapter reach onItemClick.
        functionWallView = new MineFunctionLayout(viewContext, pageType, smWdFunctions);
        functionWallView.setOnEditLogoPageListener(this);
        dragWidget = functionWallView.getDragWidget();
        dragWidget.getDragAdapter().setOnItemClickListener(this);
        // The personal panel starts collapsed and the edit button expands it. Views and the
        // container are bound before the function data is passed.
        presenter.collapseMinePanel();
        presenter.bindViews(functionWallView, dragWidget);
        presenter.attachWidgetContainer(container);
        presenter.bindFunctionData(this, smWdFunctions, wmFunctionGroups);
    }

    @Override
    public void setPresenter(MineFunctionContract.MinePresenter presenter) {
        // Replaces the presenter created in initViews, so later clicks and callbacks go to the new
        // one.
        this.presenter = presenter;
    }

    @Override
    public int getPageMode() {
        return pageType;
    }

    @Override
    public Context getViewContext() {
        return viewContext;
    }

    @Override
    public void setTitle(String title) {
        setPrice(title);
    }

    @Override
    public void onClick(View v) {
        // The edit button puts the layout into editing, expands the panel, swaps the back and edit
        // icons for the sure and cancel buttons, and scrolls to the top.
        if (v.getId() == R.id.action_logo_edit) {
            functionWallView.setEditing(true);
            presenter.expandMinePanel();
            editButton.setVisibility(View.GONE);
            backImageView.setVisibility(View.GONE);
            sureButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            actionTitleView.setText(editTitle);
            scrollView.smoothScrollTo(0, 0);
        } else if (v.getId() == R.id.edit_logo_sure) {
            backImageView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionTitleView.setText(defaultTitle);
            sureButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            scrollView.smoothScrollTo(0, 0);
            presenter.refreshList();
        } else if (v.getId() == R.id.edit_logo_cancel) {
            backImageView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionTitleView.setText(defaultTitle);
            sureButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            scrollView.smoothScrollTo(0, 0);
            presenter.showNormalMode();
        } else if (v.getId() == R.id.action_back) {
            finish();
        }
    }

    @Override
    protected void applySystemBar() {
        // A skin value of "0" selects light status-bar mode, which gives dark icons. Any other
        // value sets SYSTEM_UI_FLAG_VISIBLE, which replaces the flags and so clears light mode.
        String style = ConfigManager.getInstance().getConfigStore().getValue("key_setting_skin");
        if (style.equals("0")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        applyStatusBarColor(this);
        // The navigation bar takes the skin's global background color, a resource with the same
        // name as the one applyStatusBarColor uses.
        getWindow().setNavigationBarColor(SkinCompatResources.getInstance().getColor(com.talladex.base.R.color.global_background_color));
    }

    @Override
    protected void applyStatusBarColor(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(SkinCompatResources.getColor(activity, R.color.global_background_color));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FunctionWallEvents.getInstance().removeListener(this);
    }

    @Override
    public void onItemClick(int index) {
        // A click on an item in the drag widget's adapter is treated as removing the item at that
        // position.
        presenter.onItemRemoved(index);
    }

    @Override
    public void onFunctionEdit(int index, String name) {
        // Sends the edited item together with the current editEnabled flag, as last set by
        // onEditModeChanged.
        presenter.updateGroup(index, name, editEnabled);
    }

    /**
     * This empty override stops the base action bar setup from running. The header is made of the
     * layout views wired in initViews.
     */
    @Override
    protected void initActionBar() {

    }

    @Override
    public void onEditStart() {
        // The layout's edit-start callback becomes the presenter's onMoreClicked.
        presenter.onMoreClicked();
    }

    /**
     * Empty, so per-item change notices and the end of editing cause no action in this activity.
     */
    @Override
    public void onFunctionChanged(int index, boolean edit) {

    }

    @Override
    public void onEditEnd() {

    }

    @Override
    public void onEditModeChanged(boolean enabled) {
        // Enables or disables the sure and cancel buttons together and stores the flag for
        // onFunctionEdit.
        cancelButton.setEnabled(enabled);
        sureButton.setEnabled(enabled);
        editEnabled = enabled;
    }
}
