/*
 * Shows the full function logo wall and lets the user edit which logos are pinned. setupContent
 * inflates the layout, registers with LogoWallNotifier and calls initViews, which builds the
 * presenter, wires the header buttons and hands the MineWidgetView and its drag widget to the
 * presenter, which fills the container with function groups. Header buttons switch between browse
 * and edit mode, with confirm saving and cancel discarding through the presenter; taps on
 * drag-list items remove a logo, and group taps go to the presenter together with the current
 * editable flag. The notifier listener is removed again in onDestroy.
 */
package com.talladex.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.activity.BaseActivity;
import com.talladex.main.R;
import com.talladex.main.find.components.logowall.FunctionGroupView;
import com.talladex.main.find.components.logowall.FunctionLogoAdapter;
import com.talladex.main.find.components.logowall.DragLogoView;
import com.talladex.main.find.components.logowall.LogoWallContract3;
import com.talladex.main.find.components.logowall.LogoWallListener;
import com.talladex.main.find.components.logowall.LogoWallNotifier;
import com.talladex.main.find.components.logowall.LogoWallPresenter2;
import com.talladex.main.find.components.logowall.MineWidgetView;

@Route(path = "/logowall/more")
public class TFLogoWallMoreActivity extends BaseActivity implements LogoWallListener,
        LogoWallContract3.LogoWallView,
        View.OnClickListener,
        FunctionGroupView.OnFunctionItemClickListener,
        MineWidgetView.OnEditLogoPageListener,
        FunctionLogoAdapter.ItemClickListener {
    /**
     * Header titles for browse and edit mode; onClick swaps them when the mode changes.
     */
    private static final String TITLE_ALL = "全部功能";
    private static final String TITLE_EDIT = "编辑";
    private LinearLayout container;
    private ImageView backImageView;
    private ImageView editButton;
    private TextView editCancelButton;
    private TextView editSureButton;
    private TextView actionTitleView;
    private ScrollView scrollView;
    /**
     * Pinned-logo widget built in code from viewContext, so viewContext must be set before
     * initViews runs.
     */
    private MineWidgetView logoWall;
    // 判断是否选择可编辑状态
    private boolean isEditable = true;
    private DragLogoView dragWidget;
    /**
     * Set to this in setupContent and returned by getViewContext.
     */
    private Context viewContext;
    private LogoWallContract3.Presenter presenter;

    /**
     * All views and listeners are set up before the presenter filters logos, binds the widgets,
     * attaches the container and builds the groups, in that order.
     */
    private void initViews() {
        // This presenter is created here, but setPresenter can replace it.
        this.presenter = new LogoWallPresenter2(this);
        this.container = (LinearLayout) this.findViewById(R.id.container);
        this.backImageView = (ImageView) this.findViewById(R.id.action_back);
        this.editButton = (ImageView) this.findViewById(R.id.action_logo_edit);
        this.editCancelButton = (TextView) this.findViewById(R.id.edit_logo_cancel);
        this.editSureButton = (TextView) this.findViewById(R.id.edit_logo_sure);
        this.scrollView = (ScrollView) this.findViewById(R.id.scroll_view);
        this.editCancelButton.setOnClickListener(this);
        this.editSureButton.setOnClickListener(this);
        this.backImageView.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.actionTitleView = (TextView) this.findViewById(R.id.action_title);
        this.logoWall = new MineWidgetView(viewContext);
        this.logoWall.setOnEditLogoPageListener(this);
        this.dragWidget = this.logoWall.getDragWidget();
        this.dragWidget.getDragAdapter().setOnItemClickListener(this);
        this.presenter.filterDisabledLogos();
        this.presenter.bindWidgets(this.logoWall, this.dragWidget);
        this.presenter.attachContainer(this.container);
        this.presenter.buildGroups(this);
    }

    @Override
    public Context getViewContext() {
        return this.viewContext;
    }

    @Override
    public void onEditModeExited() {
    }

    @Override
    public void onEditModeEntered() {
        this.presenter.startEdit();
    }

    /**
     * A tap on a drag-list item removes the logo at that position.
     */
    @Override
    public void onItemClick(int index) {
        this.presenter.removeLogoAt(index);
    }

    @Override
    public void onFunctionItemClick(int functionType, String groupName) {
        // Passes isEditable, which starts true and is updated by onVisibilityChanged.
        this.presenter.onGroupItemClick(functionType, groupName, this.isEditable);
    }

    @Override
    public void showToast(String toast) {
        this.setPrice(toast);
    }

    @Override
    public void onVisibilityChanged(boolean isEditable) {
        // Confirm and cancel are enabled or disabled together, and the flag is kept for later
        // group taps.
        this.editCancelButton.setEnabled(isEditable);
        this.editSureButton.setEnabled(isEditable);
        this.isEditable = isEditable;
    }

    @Override
    public void onClick(View v) {
        // Entering edit mode hides back and edit, shows confirm and cancel, sets the edit title
        // and scrolls to the top.
        if (v.getId() == R.id.action_logo_edit) {
            this.logoWall.setEditMode(true);
            // The drag logos are reloaded each time edit mode opens.
            this.presenter.reloadDragLogos();
            this.editButton.setVisibility(View.GONE);
            this.backImageView.setVisibility(View.GONE);
            this.editSureButton.setVisibility(View.VISIBLE);
            this.editCancelButton.setVisibility(View.VISIBLE);
            this.actionTitleView.setText(TITLE_EDIT);
            this.scrollView.smoothScrollTo(0, 0);
        } else if (v.getId() == R.id.edit_logo_sure) {
            this.backImageView.setVisibility(View.VISIBLE);
            this.editButton.setVisibility(View.VISIBLE);
            this.actionTitleView.setText(TITLE_ALL);
            this.editSureButton.setVisibility(View.GONE);
            this.editCancelButton.setVisibility(View.GONE);
            this.scrollView.smoothScrollTo(0, 0);
            this.presenter.saveEdit();
        } else if (v.getId() == R.id.edit_logo_cancel) {
            this.backImageView.setVisibility(View.VISIBLE);
            this.editButton.setVisibility(View.VISIBLE);
            this.actionTitleView.setText(TITLE_ALL);
            this.editSureButton.setVisibility(View.GONE);
            this.editCancelButton.setVisibility(View.GONE);
            this.scrollView.smoothScrollTo(0, 0);
            this.presenter.cancelEdit();
        } else if (v.getId() == R.id.action_back) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in setupContent so the notifier stops calling this activity once
        // it is destroyed.
        LogoWallNotifier.getInstance().removeListener(this);
    }

    @Override
    public void setPresenter(LogoWallContract3.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_logowall_more);
        // Must precede initViews, which builds MineWidgetView from this context.
        viewContext = this;
        LogoWallNotifier.getInstance().addListener(this);
        this.initViews();
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    public void onAutoScrollChanged(boolean isStartScrollMarker) {
    }
}
