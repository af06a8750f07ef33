/*
 * Shows the full wall of fund function logos and lets the user rearrange them in an edit mode.
 * setupContent sets the layout, assigns context and registers with LogoWallListenerManager. It
 * then calls initViews, which creates the presenter and runs loadLogos; loadLogos builds a
 * MineLogoWidget from cached logos, or from a server fetch when none are cached. The widget, its
 * drag widget and the page container are handed to the presenter, which the header buttons and
 * widget callbacks drive for editing, saving, cancelling and function clicks. onDestroy undoes the
 * listener registration.
 */
package com.talladex.main.fund;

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
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.main.R;
import com.talladex.main.fund.api.FundApi;
import com.talladex.main.fund.logowall.DragLogoWidget;
import com.talladex.main.fund.logowall.FunctionWidget;
import com.talladex.main.fund.logowall.LogoWallAdapter;
import com.talladex.main.fund.logowall.LogoWallContract;
import com.talladex.main.fund.logowall.LogoWallListener;
import com.talladex.main.fund.logowall.LogoWallListenerManager;
import com.talladex.main.fund.logowall.LogoWallPresenterImpl;
import com.talladex.main.fund.logowall.MineLogoWidget;
import com.talladex.main.fund.model.TFFundBusinessResponse;
import com.talladex.main.fund.model.TFFundLogo;

import java.util.List;

@Route(path = "/fundlogowall/more")
public class TFFundMoreLogoActivity extends BaseActivity implements LogoWallListener, LogoWallContract.LogoWallView, View.OnClickListener, FunctionWidget.OnFunctionItemClickListener, MineLogoWidget.EditLogoPageListener, LogoWallAdapter.ItemClickListener {
    /**
     * Set to this in setupContent before initViews, because the cached branch of loadLogos builds
     * MineLogoWidget with it at once.
     */
    private Context context;
    private LogoWallContract.LogoWallPresenter presenter;
    private MineLogoWidget mineWidget;
    private DragLogoWidget dragWidget;
    /**
     * Starts true, then mirrors the last drag state from onDragStateChanged and is passed to the
     * presenter with every function click.
     */
    private boolean editable = true;
    private ImageView backImageView;
    private ImageView editButton;
    private TextView editCancelButton;
    private TextView editSureButton;


    /**
     * Left empty; the header views are looked up from the layout in initViews instead.
     */
    @Override
    protected void initActionBar() {

    }

    private LinearLayout container;
    private ScrollView scrollView;

    private void initViews() {
        // Created first, since both branches of loadLogos call into the presenter.
        presenter = new LogoWallPresenterImpl(this);
        container = (LinearLayout) findViewById(R.id.container);
        backImageView = (ImageView) findViewById(R.id.action_back);
        editButton = (ImageView) findViewById(R.id.action_logo_edit);
        editCancelButton = (TextView) findViewById(R.id.edit_logo_cancel);
        editSureButton = (TextView) findViewById(R.id.edit_logo_sure);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        editCancelButton.setOnClickListener(this);
        editSureButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        editButton.setOnClickListener(this);
        // actionTitleView must be assigned here, since onClick switches its text between EDIT_TITLE
        // and ALL_FUNCTIONS_TITLE.
        actionTitleView = (TextView) findViewById(R.id.action_title);
        loadLogos();
    }

    /**
     * Both branches wire the widgets in the same order. First the edit-page listener and the drag
     * adapter click listener are set. Then the presenter gets onStart, bindWidgets,
     * attachContainer and loadLogoGroups, the last with the same list the widget was built from.
     */
    private void loadLogos() {
        List<TFFundLogo> oldLogos = FundLogoCache.getLogos();

        if (oldLogos == null || oldLogos.isEmpty()) {
            // 本地没有保存的图标时从服务端获取
            FundApi.fetchBusiness(this, new ResponseCallback<TFFundBusinessResponse>() {
                @Override
                public void onSuccess(TFFundBusinessResponse response) {
                    // A null response leaves the widgets unset, just as a failed request does.
                    if (response != null) {
                        // Runs only when the request completes; until then the screen has no logo
                        // wall and the edit button does nothing.
                        mineWidget = new MineLogoWidget(context, response.getJumpIcons().getJumpIconDetails());
                        mineWidget.setOnEditLogoPageListener(TFFundMoreLogoActivity.this);
                        dragWidget = mineWidget.getDragWidget();
                        dragWidget.getDragAdapter().setOnItemClickListener(TFFundMoreLogoActivity.this);
                        presenter.onStart();
                        presenter.bindWidgets(mineWidget, dragWidget);
                        presenter.attachContainer(container);
                        presenter.loadLogoGroups(TFFundMoreLogoActivity.this, response.getJumpIcons().getJumpIconDetails());
                    }
                }

                // On failure no widget is built, so mineWidget and dragWidget stay unset.
                @Override
                public void onFailure(String msg) {
                }
            });
        } else {
            mineWidget = new MineLogoWidget(context, oldLogos);
            mineWidget.setOnEditLogoPageListener(this);
            dragWidget = mineWidget.getDragWidget();
            dragWidget.getDragAdapter().setOnItemClickListener(this);
            presenter.onStart();
            presenter.bindWidgets(mineWidget, dragWidget);
            presenter.attachContainer(container);
            presenter.loadLogoGroups(TFFundMoreLogoActivity.this, oldLogos);
        }


    }


    /**
     * Replaces the presenter created in initViews with the one passed in.
     */
    @Override
    public void setPresenter(LogoWallContract.LogoWallPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns null if called before setupContent has run.
     */
    @Override
    public Context getViewContext() {
        return context;
    }

    /**
     * Header titles for browse mode and edit mode; onClick swaps between them.
     */
    private static final String ALL_FUNCTIONS_TITLE = "全部功能";
    private static final String EDIT_TITLE = "编辑";
    private TextView actionTitleView;

    @Override
    public void onEditStart() {
        //进入编辑模式
        presenter.startEdit();
    }

    /**
     * No-op; leaving edit mode is handled by the confirm and cancel buttons in onClick.
     */
    @Override
    public void onEditEnd() {
    }

    /**
     * A tap on an item of the drag adapter removes the function at that position through the
     * presenter.
     */
    @Override
    public void onItemClick(int position) {
        presenter.removeFunction(position);
    }

    @Override
    public void onFunctionClick(int function, String url) {
        presenter.onFunctionClick(function, url, editable);
    }

    /**
     * Confirm and cancel are enabled only while a drag is reported, and the same flag becomes
     * editable for later function clicks.
     */
    @Override
    public void onDragStateChanged(boolean isDragging) {
        editCancelButton.setEnabled(isDragging);
        editSureButton.setEnabled(isDragging);
        editable = isDragging;
    }

    /**
     * No-op; the header changes for edit mode are made in onClick.
     */
    @Override
    public void onEditModeChanged(boolean isEditMode) {
    }

    /**
     * Presenter messages are shown through the inherited setPrice.
     */
    @Override
    public void showToast(String msg) {
        setPrice(msg);
    }

    /**
     * The edit button enters edit mode. Confirm and cancel both restore the browse header and
     * scroll to the top, then ask the presenter to save or discard. Back closes the screen.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.action_logo_edit) {
            // mineWidget exists only after logos were loaded from the cache or the fetch
            // succeeded.
            if (mineWidget == null) {
                return;
            }
            mineWidget.setEditMode(true);
            presenter.syncDragList();
            editButton.setVisibility(View.GONE);
            backImageView.setVisibility(View.GONE);
            editSureButton.setVisibility(View.VISIBLE);
            editCancelButton.setVisibility(View.VISIBLE);
            actionTitleView.setText(EDIT_TITLE);
            scrollView.smoothScrollTo(0, 0);
        } else if (i == R.id.edit_logo_sure) {
            backImageView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionTitleView.setText(ALL_FUNCTIONS_TITLE);
            editSureButton.setVisibility(View.GONE);
            editCancelButton.setVisibility(View.GONE);
            scrollView.smoothScrollTo(0, 0);
            presenter.saveEdit();
        } else if (i == R.id.edit_logo_cancel) {
            backImageView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            actionTitleView.setText(ALL_FUNCTIONS_TITLE);
            editSureButton.setVisibility(View.GONE);
            editCancelButton.setVisibility(View.GONE);
            scrollView.smoothScrollTo(0, 0);
            presenter.cancelEdit();
        } else if (i == R.id.action_back) {
            finish();
        }
    }

    /**
     * Undoes the registration made in setupContent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogoWallListenerManager.getInstance().removeListener(this);
    }

    /**
     * Order matters: context and the listener registration are set up before initViews, which
     * loads logos and may build widgets immediately.
     */
    @Override
    protected void setupContent(@Nullable Bundle bundle) {
        setContentView(R.layout.activity_fund_logowall_more);
        context = this;
        LogoWallListenerManager.getInstance().addListener(this);
        initViews();
    }
}
