/*
 * Fills ConfigCache with page entries, each keyed by a dash-separated string and holding a title,
 * an activity class and a number. Several quote and trade keys get a different activity class
 * depending on AppConfig's quote supplier: value 1 maps them to the Dz or TFNew classes, and any
 * other value maps them to the TF ones. AppConfig is read during the call, so it has to run after
 * AppConfig's resource id is set, which AppInitializer.init does before calling it. Keys are
 * grouped by prefix: 1-1 for home and web pages, 1-41 for quote pages, 1-21 for trade pages and
 * 1-31 for the user area.
 */
package com.talladex.main.data;

import com.talladex.base.activity.UPHKWebActivity;
import com.talladex.base.data.config.AppConfig;
import com.talladex.main.activity.TFCommonWebActivity;
import com.talladex.main.activity.TFMainActivity;
import com.talladex.main.fund.TFFundOpenActivity;
import com.talladex.quote.activity.TFOptionalSettingActivity;
import com.talladex.quote.activity.TFQuoteAHRankActivity;
import com.talladex.quote.activity.TFQuoteRankActivity;
import com.talladex.quote.activity.TFQuoteRankViewPagerActivity;
import com.talladex.quote.activity.TFQuoteUsEtfActivity;
import com.talladex.quote.activity.level2.TFLevel2BuyActivity;
import com.talladex.quote.activity.level2.TFLevel2DetailActivity;
import com.talladex.quote.activity.level2.TFLevel2MainActivity;
import com.talladex.quote.activity.optional.TFOptionalStockGroupActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsCompanyInfoActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsDividendActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsEtfActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsHistoryMoneyActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsInstitutionalActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsReportFormActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsSplitMergeActivity;
import com.talladex.quote.dz.activity.DzQuoteAHRankActivity;
import com.talladex.quote.dz.activity.DzQuoteRankActivity;
import com.talladex.quote.dz.activity.DzQuoteRankViewPagerActivity;
import com.talladex.quote.dz.optional.DzOptionalStockGroupActivity;
import com.talladex.trade.activity.TFEntrustModifyActivity;
import com.talladex.trade.activity.TFNewEntrustModifyActivity;
import com.talladex.trade.activity.TFNewTradeQueryActivity;
import com.talladex.trade.activity.TFNewTradeStockBuyActivity;
import com.talladex.trade.activity.TFTradeDeviceManagerActivity;
import com.talladex.trade.activity.TFTradeFundStatementActivity;
import com.talladex.trade.activity.TFTradeFundStatementListActivity;
import com.talladex.trade.activity.TFTradeFundsFlowActivity;
import com.talladex.trade.activity.TFTradeMainActivity;
import com.talladex.trade.activity.TFTradeModifyPasswordActivity;
import com.talladex.trade.activity.TFTradeMoreActivity;
import com.talladex.trade.activity.TFTradeQueryActivity;
import com.talladex.trade.activity.TFTradeStockBuyActivity;
import com.talladex.trade.simlua.TFTradeSimMainActivity;
import com.talladex.trade.simlua.TFTradeSimQueryActivity;
import com.talladex.trade.simlua.TFTradeSimStockBuyActivity;
import com.talladex.user.activity.TFUserAccountCancelActivity;
import com.talladex.user.activity.TFUserMainActivity;

import app.registry.ActivityEntry;
import app.registry.ConfigCache;

public class RouteTable {

    /**
     * Every entry goes through the ConfigCache singleton; the home entry carries 100 as its number
     * and every other entry 20.
     */
    public static void registerRoutes() {


        ConfigCache.getInstance().putEntry("1-1", new ActivityEntry("首页", TFMainActivity.class, 100));

        //页面
        ConfigCache.getInstance().putEntry("1-1-1", new ActivityEntry("commonwebactivity", TFCommonWebActivity.class, 20));
        // The two web-page keys point at different activities: 1-1-1 at TFCommonWebActivity and
        // 1-1-2 at UPHKWebActivity.
        ConfigCache.getInstance().putEntry("1-1-2", new ActivityEntry("upcommonwebactivity", UPHKWebActivity.class, 20));


        //高端
        ConfigCache.getInstance().putEntry("1-41-2", new ActivityEntry("高级行情", TFLevel2MainActivity.class, 20));
        // 1-41-3 and 1-41-4 share the title of 1-41-2 but open the detail and buy screens.
        ConfigCache.getInstance().putEntry("1-41-3", new ActivityEntry("高级行情", TFLevel2DetailActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-41-4", new ActivityEntry("高级行情", TFLevel2BuyActivity.class, 20));


        // 1-41-5 is put here unconditionally and then put again in both branches below, so the
        // branch's class is the later put for this key.
        ConfigCache.getInstance().putEntry("1-41-5", new ActivityEntry("行情", TFQuoteRankViewPagerActivity.class, 20));
        // Supplier value 1 maps 1-41-5, 1-41-6, 1-41-9 and 1-41-18 to the Dz activities; other
        // values map them to the TF rank view-pager, AH rank, rank and group activities.
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            ConfigCache.getInstance().putEntry("1-41-5", new ActivityEntry("行情", DzQuoteRankViewPagerActivity.class, 20));
            ConfigCache.getInstance().putEntry("1-41-6", new ActivityEntry("AH股", DzQuoteAHRankActivity.class, 20));
            ConfigCache.getInstance().putEntry("1-41-9", new ActivityEntry("更多涨幅榜", DzQuoteRankActivity.class, 20));

            ConfigCache.getInstance().putEntry("1-41-18", new ActivityEntry("自选分组", DzOptionalStockGroupActivity.class, 20));
        } else {
            ConfigCache.getInstance().putEntry("1-41-5", new ActivityEntry("行情", TFQuoteRankViewPagerActivity.class, 20));
            ConfigCache.getInstance().putEntry("1-41-6", new ActivityEntry("AH股", TFQuoteAHRankActivity.class, 20));
            ConfigCache.getInstance().putEntry("1-41-9", new ActivityEntry("更多涨幅榜", TFQuoteRankActivity.class, 20));

            ConfigCache.getInstance().putEntry("1-41-18", new ActivityEntry("自选分组", TFOptionalStockGroupActivity.class, 20));
        }

        // The remaining quote keys do not depend on the supplier.
        ConfigCache.getInstance().putEntry("1-41-7", new ActivityEntry("美股ETF", TFQuoteUsEtfActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-41-10", new ActivityEntry("自选列表设置", TFOptionalSettingActivity.class, 20));

        // 1-41-11 to 1-41-17 open the TFUs detail activities; 1-41-14 and 1-41-15 share a title,
        // as do 1-41-16 and 1-41-17, while their classes differ.
        ConfigCache.getInstance().putEntry("1-41-11", new ActivityEntry("公司资料", TFUsCompanyInfoActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-41-12", new ActivityEntry("分红派息", TFUsDividendActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-41-13", new ActivityEntry("拆股并股", TFUsSplitMergeActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-41-14", new ActivityEntry("机构持股", TFUsInstitutionalActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-41-15", new ActivityEntry("机构持股", TFUsEtfActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-41-16", new ActivityEntry("报表", TFUsReportFormActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-41-17", new ActivityEntry("报表", TFUsHistoryMoneyActivity.class, 20));

        //交易


        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            // Under supplier value 1, the trade, modify and query keys 1-21-2, 1-21-8 and 1-21-3
            // use the TFNew activities; other values use the TF ones.
            ConfigCache.getInstance().putEntry("1-21-2", new ActivityEntry("交易", TFNewTradeStockBuyActivity.class, 20));
            ConfigCache.getInstance().putEntry("1-21-8", new ActivityEntry("改单", TFNewEntrustModifyActivity.class, 20));
            ConfigCache.getInstance().putEntry("1-21-3", new ActivityEntry("查询", TFNewTradeQueryActivity.class, 20));
        } else {
            ConfigCache.getInstance().putEntry("1-21-2", new ActivityEntry("交易", TFTradeStockBuyActivity.class, 20));
            ConfigCache.getInstance().putEntry("1-21-8", new ActivityEntry("改单", TFEntrustModifyActivity.class, 20));
            ConfigCache.getInstance().putEntry("1-21-3", new ActivityEntry("查询", TFTradeQueryActivity.class, 20));
        }
        // 1-21-99 and the trade keys that follow are registered for every supplier.
        ConfigCache.getInstance().putEntry("1-21-99", new ActivityEntry("更多", TFTradeMoreActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-21-4", new ActivityEntry("资金流水", TFTradeFundsFlowActivity.class, 20));


        ConfigCache.getInstance().putEntry("1-21-5", new ActivityEntry("常用设备管理", TFTradeDeviceManagerActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-21-6", new ActivityEntry("交易二级主页", TFTradeMainActivity.class, 20));
        // The TAF order lists (EntrustOrderListView) hand a TFEntrustOrder, which only this modify screen reads.
        ConfigCache.getInstance().putEntry("1-21-8-1", new ActivityEntry("改单", TFEntrustModifyActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-21-7", new ActivityEntry("修改密码", TFTradeModifyPasswordActivity.class, 20));
        // 1-21-9, 1-21-9-1 and 1-21-9-2 share one prefix and open the statement, statement list
        // and fund opening screens.
        ConfigCache.getInstance().putEntry("1-21-9", new ActivityEntry("基金结单", TFTradeFundStatementActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-21-9-1", new ActivityEntry("基金结单", TFTradeFundStatementListActivity.class, 20));

        ConfigCache.getInstance().putEntry("1-21-9-2", new ActivityEntry("基金开户", TFFundOpenActivity.class, 20));

        // The 1-21-11 group maps to the TFTradeSim activities: the buy screen, the query screen at
        // 1-21-11-1 and the secondary main page at 1-21-11-2.
        ConfigCache.getInstance().putEntry("1-21-11", new ActivityEntry("交易", TFTradeSimStockBuyActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-21-11-1", new ActivityEntry("查询", TFTradeSimQueryActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-21-11", new ActivityEntry("交易", TFTradeSimStockBuyActivity.class, 20));
        ConfigCache.getInstance().putEntry("1-21-11-1", new ActivityEntry("查询", TFTradeSimQueryActivity.class, 20));

        ConfigCache.getInstance().putEntry("1-21-11-2", new ActivityEntry("模拟交易二级主页", TFTradeSimMainActivity.class, 20));


        //我的

        ConfigCache.getInstance().putEntry("1-31-1", new ActivityEntry("", TFUserMainActivity.class, 20));
        // 1-31-1 and 1-31-2 open the user main and account-cancel screens with no title text.
        ConfigCache.getInstance().putEntry("1-31-2", new ActivityEntry("", TFUserAccountCancelActivity.class, 20));
    }
}
