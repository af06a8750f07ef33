/*
 * Shows simulated trading accounts in a RecyclerView and makes a tapped account the current one.
 * The adapter receives this widget as its CompetitionSelectListener, so a tap flows back into
 * onCompetitionSelected, which updates TFAccountManager, closes the drawer and announces the
 * switch on EventBus. The list is filled from the manager's cached accounts at construction, then
 * refreshed on a LoginEvent2 or a refreshAccounts call. EventBus registration is made at
 * construction and on attach, and dropped on detach.
 */
package com.talladex.trade.simlua;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.simlua.TFAccountManager;
import com.talladex.base.simlua.TFSimCompetition;
import com.talladex.base.simlua.TFSwitchTradeAccountEvent;
import com.talladex.base.widget.DrawerPagerManager;
import com.talladex.trade.R;
import com.talladex.trade.simlua.adapter.AccountAdapter;

import observer.Observable;
import observer.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LoginEvent2;

public class TFTradeAccountWidget extends FrameLayout implements View.OnClickListener, CompetitionSelectListener, Observer {

    private Context context;

    private RecyclerView recyclerView;
    private AccountAdapter adapter;

    public TFTradeAccountWidget(@NonNull Context context) {
        this(context, null);
    }

    public TFTradeAccountWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFTradeAccountWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registers with EventBus here as well as on attach; the isRegistered checks keep the two
     * paths from registering twice.
     */
    private void init(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_trade_account_layout, this);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.sim_account_rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new AccountAdapter(this.context, this);
        recyclerView.setAdapter(adapter);

        // Seeds the list with whatever accounts the manager already holds, before any network
        // load.
        adapter.setCompetitions(TFAccountManager.getInstance().getTFAccounts());

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach; onAttachedToWindow registers again if the view
        // is reattached.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 加载账户
     */
    private void loadAccounts() {
        // Asynchronous; when the manager responds, the adapter is reset from the manager's stored
        // list, not from any value passed to the callback.
        TFAccountManager.getInstance().loadAccount(context, new TFAccountManager.IAccountRequestResponse() {

                    @Override
                    public void onResponse() {
                        adapter.setCompetitions(TFAccountManager.getInstance().getTFAccounts());
                    }
                });
    }

    @Override
    public void onNotified(Observable observable, Object o) {
        // Observer callback that redraws rows from the adapter's current data without reloading
        // it.
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes the drawer, makes the competition current, then maps its style to a switch event:
     * style 2 posts (0, ""), style 1 posts (1, name, id), any other style posts (2, competition).
     * For example, a style-1 competition sends its name and id.
     */
    @Override
    public void onCompetitionSelected(TFSimCompetition competition) {

        DrawerPagerManager.getInstance().getDrawerLayout().closeDrawers();

        TFAccountManager.getInstance().setCurrentAccount(competition);

        // 账户切换以后 反馈给交易界面正确的信息
        if (competition.getStyle() == 2) {
            EventBus.getDefault().post(new TFSwitchTradeAccountEvent(0, ""));

        } else if (competition.getStyle() == 1) {

            EventBus.getDefault().post(new TFSwitchTradeAccountEvent(1, competition.getSCompetitionName(), competition.getLCompetitionId()));

        } else {
            EventBus.getDefault().post(new TFSwitchTradeAccountEvent(2, competition));
        }

    }

    /**
     * Logged-out users get the cached list at once; logged-in users trigger a server reload whose
     * result replaces the list later.
     */
    public void refreshAccounts(){

        // 判断是否是未登录状态
        if (AppSettings.getInstance().isNotRegistered()) {

            adapter.setCompetitions(TFAccountManager.getInstance().getTFAccounts());
        } else {

            // 刷新账户页面
            loadAccounts();
        }
    }

    // 监听用户使用 登陆
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUserLogin(LoginEvent2 event) {
        // The subscription runs on the main thread, so the adapter is updated from the UI thread.
        refreshAccounts();
    }

}
