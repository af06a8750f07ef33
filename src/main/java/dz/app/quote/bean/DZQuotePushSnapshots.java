/*
 * Extends the quote snapshot with a subscription id, and its constructor resets the listed
 * inherited fields to invalid marks: strings to null, most numbers to NaN, counts, states and
 * brokers to -1. A field the push never filled can then be told apart from a real zero, which is
 * why readers must test each field against its mark before use. toString adds the subscription id
 * in front of the parent's text.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

//注:在{@link DZQuoteSnapshots}基础上，增加如下字段
public class DZQuotePushSnapshots extends DZQuoteSnapshots {
    /**
     * Stays 0 until assigned, since the constructor does not touch it.
     */
    public long quote_push_id;        //订阅ID

    /**
     * The DZQuoteSnapshots constructor runs first, so any defaults it assigns are overwritten by
     * the assignments below.
     */
    public DZQuotePushSnapshots() {
        //字符串类型字段初始化为null
        circ_share = null;              //流通股本
        warrant_in_market = null;       //窝轮信息
        recover_price = null;           //回收价
        real_leverage = null;           //实际杠杆比例
        delta = null;                   //对冲值
        break_even = null;             //打和点
        stretch_band = null;            //牛熊证显示重整波幅
        c_diff_ed_count = null;
        contract_size = null;           //每张面值
        trade_cur_code = null;          //交易货币

        // The prev_ and post_ time and trade-day strings start as null; their numeric partners get
        // NaN at the end of the constructor.
        prev_time = null;
        prev_trade_day = null;
        post_time = null;
        post_trade_day = null;

        //数值字段初始化为无效值(NaN/-1)
        buy_volume_0 = Float.NaN;
        // Float.NaN becomes a double NaN if the field is double; either way test with isNaN,
        // because NaN never equals itself, so a check like value == Float.NaN is always false.
        buy_volume_1 = Float.NaN;
        buy_volume_2 = Float.NaN;
        buy_volume_3 = Float.NaN;
        buy_volume_4 = Float.NaN;
        buy_volume_5 = Float.NaN;
        buy_volume_6 = Float.NaN;
        buy_volume_7 = Float.NaN;
        buy_volume_8 = Float.NaN;
        buy_volume_9 = Float.NaN;
        buy_volume_10 = Float.NaN;
        buy_volume_11 = Float.NaN;

        // -1 marks each of the twelve buy broker levels, 0 through 11, as holding no broker.
        buy_broker_0 = -1;
        buy_broker_1 = -1;
        buy_broker_2 = -1;
        buy_broker_3 = -1;
        buy_broker_4 = -1;
        buy_broker_5 = -1;
        buy_broker_6 = -1;
        buy_broker_7 = -1;
        buy_broker_8 = -1;
        buy_broker_9 = -1;
        buy_broker_10 = -1;
        buy_broker_11 = -1;

        // The sell side mirrors the buy side: twelve volumes as NaN, then twelve brokers as -1.
        sell_volume_0 = Float.NaN;
        sell_volume_1 = Float.NaN;
        sell_volume_2 = Float.NaN;
        sell_volume_3 = Float.NaN;
        sell_volume_4 = Float.NaN;
        sell_volume_5 = Float.NaN;
        sell_volume_6 = Float.NaN;
        sell_volume_7 = Float.NaN;
        sell_volume_8 = Float.NaN;
        sell_volume_9 = Float.NaN;
        sell_volume_10 = Float.NaN;
        sell_volume_11 = Float.NaN;

        sell_broker_0 = -1;
        sell_broker_1 = -1;
        sell_broker_2 = -1;
        sell_broker_3 = -1;
        sell_broker_4 = -1;
        sell_broker_5 = -1;
        sell_broker_6 = -1;
        sell_broker_7 = -1;
        sell_broker_8 = -1;
        sell_broker_9 = -1;
        sell_broker_10 = -1;
        sell_broker_11 = -1;

        // States, counts and dec take -1 as their invalid mark rather than NaN, so a check must
        // match the mark used by each field.
        c_opt_us_eu = -1;                //美式/欧式期权
        trade_count = -1;                //成交笔数
        dec = -1;                        //小数点位数
        trade_state = -1;                //交易状态
        quote_state = -1;                //报价状态
        quote_state_index = -1;          //指数状态
        index_up_count = -1;             //指数上涨个数
        index_down_count = -1;           //指数下跌个数
        index_equ_count = -1;            //指数平盘个数

        // These volume and hold counters also take -1, unlike amount and the later quantities,
        // which take NaN.
        cur_volume = -1;                            //现手
        volume = -1;                                //成交量
        hold = -1;                                  //持仓量
        prev_hold = -1;                             //昨持仓量

        strike_price = Float.NaN;                       //行使价
        strike_ratio = Float.NaN;                       //行使比率

        // Prices start as NaN so arithmetic on a missing value stays invalid instead of producing
        // a false number, e.g. NaN minus 10.5 is still NaN.
        now = Float.NaN;                                //现价
        price_rise_rate = Float.NaN;                    //涨幅
        price_rise = Float.NaN;                         //涨跌

        open = Float.NaN;                               //开盘价
        close = Float.NaN;                              //昨收/前结
        high = Float.NaN;                               //最高价
        low = Float.NaN;                                //最低价
        guide_price = Float.NaN;                        //指导价
        avg = Float.NaN;                                //均价

        amount = Float.NaN;                             //成交额
        volume_rate = Float.NaN;                        //量比
        strong_rate = Float.NaN;                        //强弱比率
        buy_volume = Float.NaN;                        //主买成交量
        sell_volume = Float.NaN;                       //主卖成交量
        trade_rate = Float.NaN;                         //换手率
        money_in = Float.NaN;                           //资金流向
        rise_rate = Float.NaN;                          //涨速
        sell_amount = Float.NaN;                        //卖方合计
        buy_amount = Float.NaN;                         //买方合计
        net_hold = Float.NaN;                           //净持仓量
        auction_price = Float.NaN;                      //集合竞价
        auction_vol = Float.NaN;                        //集合竞价量
        auction_no_match_vol = Float.NaN;               //集合未匹配量
        auction_ref_price = Float.NaN;                  //集合参考价
        auction_low_price = Float.NaN;                  //集合低价
        auction_up_price = Float.NaN;                   //集合高价
        // The two fuse times are strings and so take null among the NaN prices.
        fuse_begin_time = null;                         //熔断开始时间
        fuse_end_time = null;                           //熔断结束时间
        fuse_ref_price = Float.NaN;                     //熔断参考价
        fuse_low_price = Float.NaN;                     //熔断低价
        fuse_up_price = Float.NaN;                      //熔断高价
        rise_limit = Float.NaN;                         //涨停价
        fall_limit = Float.NaN;                         //跌停价

        price_amplitude = Float.NaN;                    //振幅
        order_rate = Float.NaN;                         //委比
        order_diff = Float.NaN;                         //委差
        circ_market_value = Float.NaN;                  //流通市值
        market_value = Float.NaN;                       //总市值
        history_high = Float.NaN;                       //历史最高
        history_low = Float.NaN;                        //历史最低
        day_chg_hold = Float.NaN;                       //日增仓量
        main_buy = Float.NaN;                           //日净买卖
        week52_high = Float.NaN;                        //52周最高
        week52_low = Float.NaN;                         //52周最低
        subscription_rate = Float.NaN;                  //委托认购比
        leverage_ratio = Float.NaN;                     //杠杠比率
        premium = Float.NaN;                            //溢价
        warrant_in_market_per = Float.NaN;              //窝轮发行占比

        pe_ttm = Float.NaN;                             //市盈率
        pe_g = Float.NaN;                               //PE估值
        c_pe_ttm = Float.NaN;                           //市盈率(窝轮)
        c_pe_static = Float.NaN;                        //发行市盈率(窝轮)
        pb = Float.NaN;                                 //市净率

        c_div_ttm = Float.NaN;                          //股息率(窝轮),值为NaN代表无效数据
        c_div_lfy = Float.NaN;                          //股息(窝轮),值为NaN代表无效数据
        c_div_y_ttm = Float.NaN;                        //股息收益率(窝轮),值为NaN代表无效数据
        c_div_y_lfy = Float.NaN;                        //前股息收益率(窝轮),值为NaN代表无效数据

        c_exch_price = Float.NaN;                       //换股价(窝轮)
        c_break_even_price = Float.NaN;                 //回本价(窝轮)
        c_ud_stk_p_rate = Float.NaN;                    //正股对行权价涨幅(窝轮)
        c_diff_r_p_rate = Float.NaN;                    //窝轮对收回价涨幅(窝轮)
        c_eff_leverage_ratio = Float.NaN;               //有效杠杠比率
        c_high_low_water = Float.NaN;                   //高低水(窝轮)
        c_mid_price = Float.NaN;                        //中间价(窝轮)
        c_opt_iv = Float.NaN;                           //隐波(窝轮)
        c_time_value = Float.NaN;                       //时间值(窝轮)
        c_intrinsic_value = Float.NaN;                  //内含值(窝轮)


        // Fund and ETF figures share the same NaN mark, so toString of a subclass such as DZETF
        // shows NaN for regular_pay until filled.
        manage_assets_amount = Float.NaN;               //管理资产总额(基金)
        total_circulation = Float.NaN;                  //流通份额(基金)
        dividend_yield = Float.NaN;                     //分红率(基金)
        average_nav = Float.NaN;                        //资产净值(基金)
        regular_pay = Float.NaN;                        //公司每年定期定额(ETF)

        // The prev_ and post_ numbers start as NaN, matching their time strings set to null above.
        prev_now = Float.NaN;
        prev_volume = Float.NaN;
        prev_amount = Float.NaN;
        prev_cur_volume = Float.NaN;
        prev_high = Float.NaN;
        prev_low = Float.NaN;
        post_now = Float.NaN;
        post_volume = Float.NaN;
        post_amount = Float.NaN;
        post_cur_volume = Float.NaN;
        post_high = Float.NaN;
        post_low = Float.NaN;
    }

    @NonNull
    @Override
    public String toString() {
        // Puts the subscription id and a slash in front of the inherited text, e.g. 42/[...].
        return quote_push_id + "/" + super.toString();
    }
}
