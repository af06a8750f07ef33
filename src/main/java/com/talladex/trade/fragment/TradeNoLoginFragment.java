/*
 * Placeholder screen for users with no logged-in account, offering account opening, login and, for
 * most orgs, simulated trading. The open-account button logs analytics event 4001, then routes to
 * the account screen with the trade channel code. Login opens route "1-21", and the sim-trade
 * entry opens the account drawer. OrgChecker.isTargetOrg selects the two description texts and
 * hides the sim-trade entry for the target org.
 */
package com.talladex.trade.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.OrgChecker;
import com.talladex.base.widget.DrawerPagerManager;
import com.talladex.trade.R;
import com.talladex.trade.utils.ActivityRouter;

/**
 * Shown in place of trade content when there is no logged-in account. refreshView is empty, so onResume
 * and onRefresh add nothing beyond the super calls.
 */
public class TradeNoLoginFragment extends LazyLoadFragment {

    private TextView openAccountButton;
    private TextView loginButton;

    @Override
    public void onResume() {
        super.onResume();

        refreshView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_no_login;
    }

    @Override
    public void initViews(View root) {
        openAccountButton = root.findViewById(R.id.open_account);
        openAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is recorded before navigation, so it is logged even if the
                // route fails.
                AnalyticsUtils.onEvent(getActivity(), 4001);

                Intent intent = new Intent();
                TFRouterProxy.route("talladex://account").withParcelable("intent", intent)
                        .withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeTrade())
                        .navigation(getActivity());
            }
        });

        loginButton = root.findViewById(R.id.accout_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRouter.open(getActivity(), "1-21", null);
            }
        });

        // The sim-trade entry opens the same account drawer that TradeMainFragment uses to switch
        // trade accounts.
        root.findViewById(R.id.sim_trade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerPagerManager.getInstance().open();
            }
        });

        // For the target org the description lines differ and the sim-trade entry is hidden, so
        // only account opening and login remain.
        if (OrgChecker.isTargetOrg()) {
            ((TextView)root.findViewById(R.id.desc_1)).setText("一个账户交易港股、A股");
            ((TextView)root.findViewById(R.id.desc_2)).setText("香港证监会1/4/6/9号牌照");
            root.findViewById(R.id.sim_trade).setVisibility(View.GONE);
        } else {
            ((TextView)root.findViewById(R.id.desc_1)).setText("一个账户交易港美A股、基金");
            ((TextView)root.findViewById(R.id.desc_2)).setText("香港证监会1/2/4/5/6/9号牌照");
            root.findViewById(R.id.sim_trade).setVisibility(View.VISIBLE);
        }

    }

    protected void refreshView() {
    }

    /**
     * Page show and hide do nothing here. Refreshing happens only through onResume and onRefresh.
     */
    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onRefresh() {
        refreshView();
    }
}
