/*
 * Shows the signed-in account's asset figures (total, cash, stock value, buying power, cash and
 * margin details, margin ratio and floating profit/loss) and lets the user pick the currency for
 * the total, mask the figures and open related pages. bindListeners starts loading through
 * requestFundNew, which sends a new-fund query and a holdings query. The replies come back to one
 * main-thread responseHandler, which dispatches on result class and cmd into applyFundAssets,
 * refreshFundAndInterest, setHoldings or updateMarginRatio. applyFundAssets may in turn send the
 * fund-list and market-value requests. All of these share the fields accountAsset, selectedAsset,
 * marginInfo, fundAssets and stockList, while assetHidden and marketType (empty meaning all
 * markets) decide what each redraw shows.
 */
package com.talladex.trade.fragment.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.dialog.OperateDialogBuilder;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CryptoUtils;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.util.DisplayUtils;
import com.talladex.trade.R;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.login.QueryUserBaseResult;
import com.talladex.trade.api.model.TFAccountAsset;
import com.talladex.trade.api.model.TFTradeStock;
import com.talladex.trade.api.model.TFUserMVInfo;
import com.talladex.trade.dialog.FinanceRateTipDialog;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.QueryFundInfo;
import com.talladex.trade.taf.hk.QueryFundNewReq;
import com.talladex.trade.taf.hk.QueryFundNewRsp;
import com.talladex.trade.taf.hk.QueryFundReq;
import com.talladex.trade.taf.hk.QueryFundRsp;
import com.talladex.trade.taf.hk.QueryHoldInfo;
import com.talladex.trade.taf.hk.QueryHoldRsp;
import com.talladex.trade.taf.hk.QueryUserMVReq;
import com.talladex.trade.taf.hk.QueryUserMVRsp;
import com.talladex.trade.taf.hk.UserMVInfo;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.taf.network.NetworkResponse;

import event.EyesEvent;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

/**
 * Desc: Trade asset view
 */
public class TFTradeAssetView extends AssetBaseView {
    /**
     * First entry of the latest cmd 818 reply, set by applyFundAssets; its exchange rates feed
     * interest and all-market floating P&L, and it stays null until such a reply arrives.
     */
    private TFAccountAsset accountAsset = null;
    /**
     * The asset that refreshSelectedAsset and updateInterestAmounts draw: either accountAsset
     * (all-market margin view) or the fundAssets entry whose moneyType matches the trade code of
     * marketType.
     */
    private TFAccountAsset selectedAsset = null;
    /**
     * First entry of the latest cmd 887 reply; an empty reply leaves the previous value in place.
     */
    private TFUserMVInfo marginInfo = null;
    /**
     * Built on first use by initMoneyWindow; the currency branches of onClick dismiss it after
     * choosing.
     */
    private PopupWindow moneyWindow;
    /**
     * Created in bindViews, so it must run before a cmd 817 reply arrives; the list is refilled
     * only when that reply has entries, so an empty or failed reply keeps the old entries.
     */
    private ArrayList<TFAccountAsset> fundAssets;//Fund assets
    private SparseArray<Double> priceCache = new SparseArray<>();
    /**
     * Holdings after setHoldings has filtered them by marketType; kept so floating P&L can be
     * recomputed on redraws and eye toggles without a new request.
     */
    List<TFTradeStock> stockList = new ArrayList<>();
    /**
     * Bound to the main looper so both callbacks run on the UI thread and may touch views
     * directly; every request this view sends is answered here, so onSuccess branches on result
     * type and cmd.
     */
    @SuppressLint("HandlerLeak")
    private TradeResponseHandler responseHandler = new TradeResponseHandler(Looper.getMainLooper()) {
        @Override
        public void onFailure(String errMsg) {
            dismissLoadingDialog();
            MessageDialog.show(context, errMsg);
        }

        @Override
        public void onSuccess(Message msg) {
            dismissLoadingDialog();

            Object obj = msg.obj;
            // Messages that are not a NetworkResponse are dropped without any redraw.
            if (obj == null || !(obj instanceof NetworkResponse)) {
                return;
            }
            NetworkResponse networkResponse = (NetworkResponse) obj;

            // In this result type only cmd 818 is handled; any other cmd is ignored.
            if (networkResponse.result instanceof QueryUserBaseResult) {
                QueryUserBaseResult result = (QueryUserBaseResult) networkResponse.result;
                UserBaseInfoRsp userBaseInfoRsp = result.responseBase;
                // The body goes through TradeUtils.decryptIfNeeded with the response header before
                // it is parsed.
                byte[] body = TradeUtils.decryptIfNeeded(userBaseInfoRsp, result.body);

                if (userBaseInfoRsp.cmd == 818) {// New Fund query command
                    QueryFundNewRsp rsp = new QueryFundNewRsp();
                    rsp.readFromBytes(body);
                    // Each converted asset gets the three exchange rates carried on the result,
                    // and entries that convert to null are skipped, so the list can end up empty
                    // even when vList was not.
                    ArrayList<TFAccountAsset> accountAssets = new ArrayList<>();
                    if (rsp.error_no == 0) {
                        if (rsp.vList != null && rsp.vList.length > 0) {
                            for (QueryFundInfo assets : rsp.vList) {
                                TFAccountAsset accountAsset = TFAccountAsset.getFundInfoFromRsp(assets);
                                if (accountAsset != null) {
                                    accountAsset.exchRateHK = result.coordX;
                                    accountAsset.exchRateUSD = result.coordZ;
                                    accountAsset.exchRateRMB = result.coordY;
                                    accountAssets.add(accountAsset);
                                }
                            }
                        }
                    } else {
                        // After an error the empty list still reaches applyFundAssets, which then
                        // skips the asset redraw but recomputes floating P&L.
                        handleErrorCode(rsp.error_no, rsp.error_info);
                    }
                    applyFundAssets(accountAssets);
                }
            } else if (networkResponse.result instanceof QueryUserBaseAltResult) {
                // This result type carries three different commands, told apart by cmd.
                QueryUserBaseAltResult result = (QueryUserBaseAltResult) networkResponse.result;
                UserBaseInfoRsp userBaseInfoRsp = result.responseBase;
                byte[] body = TradeUtils.decryptIfNeeded(userBaseInfoRsp, result.body);

                if (userBaseInfoRsp.cmd == 887) {// User market value query
                    QueryUserMVRsp rsp = new QueryUserMVRsp();
                    rsp.readFromBytes(body);
                    ArrayList<TFUserMVInfo> mvInfos = new ArrayList<>();
                    if (rsp.error_no == 0) {
                        if (rsp.vList != null && rsp.vList.length > 0) {
                            for (UserMVInfo mv : rsp.vList) {
                                // Converted entries are added without a null check, and only the
                                // first one is used below.
                                TFUserMVInfo mvInfo = TFUserMVInfo.getUserMvInfo(mv);
                                mvInfos.add(mvInfo);
                            }
                        }
                    } else {
                        handleErrorCode(rsp.error_no, rsp.error_info);
                    }

                    if (!mvInfos.isEmpty()) {
                        marginInfo = mvInfos.get(0);
                    }
                    // Runs even after an error, redrawing from whatever marginInfo already held.
                    updateMarginRatio();
                } else if (userBaseInfoRsp.cmd == 817) {// Fund query
                    QueryFundRsp rsp = new QueryFundRsp();
                    rsp.readFromBytes(body);
                    if (rsp.error_no == 0) {
                        if (rsp.vList != null && rsp.vList.length > 0) {
                            // The clear sits inside the non-empty check, so a reply with no
                            // entries never empties fundAssets.
                            fundAssets.clear();
                            for (QueryFundInfo info : rsp.vList) {
                                // Entries may be null here; the matching loop in
                                // refreshFundAndInterest skips null entries.
                                fundAssets.add(TFAccountAsset.getFundInfoFromRsp(info));
                            }
                        }
                    } else {
                        handleErrorCode(rsp.error_no, rsp.error_info);
                    }
                    // Called on both success and error, so the fund view is always redrawn from
                    // the current fundAssets.
                    refreshFundAndInterest();
                } else if (userBaseInfoRsp.cmd == 403) {// Stock holdings query
                    QueryHoldRsp rsp = new QueryHoldRsp();
                    rsp.readFromBytes(body);
                    ArrayList<TFTradeStock> stocks = new ArrayList<>();
                    if (rsp.error_no == 0) {
                        if (rsp.vList != null && rsp.vList.length > 0) {
                            for (QueryHoldInfo info : rsp.vList) {
                                TFTradeStock stock = TFTradeStock.createStockFromRsp(info);
                                stocks.add(stock);
                            }
                        }
                    } else {
                        handleErrorCode(rsp.error_no, rsp.error_info);
                    }
                    // On error an empty list is passed, which clears stockList and resets floating
                    // P&L to zero.
                    setHoldings(stocks);
                }
            }
        }
    };

    /**
     * Delegates to the two-argument base constructor with null attributes.
     */
    public TFTradeAssetView(Context context) {
        super(context, null);
    }

    public TFTradeAssetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Must exist before the first cmd 817 reply, because onSuccess and calculateInterest use
        // it without a null check.
        fundAssets = new ArrayList<>();

    }

    @Override
    public void refreshData() {
        totalAsset.setText(valueText);
        cashValue.setText(valueText);
        stockValue.setText(valueText);
        mostBuyPower.setText(valueText);
        marginEnableMoney.setText(valueText);
        marginDesirableMoney.setText(valueText);
        marginFrozenFund.setText(valueText);
        marginMortgageValue.setText(valueText);
        marginBorrowLimit.setText(valueText);
        enableMoney.setText(valueText);
        desirableMoney.setText(valueText);
        frozenFund.setText(valueText);
        marginFinancingRate.setText(valueText);
        marginRecovery.setText(valueText);
        marginAmountOwed.setText(valueText);
        marginUsedLimit.setText(valueText);
        floatingPL.setText("0.00");
    }

    @Override
    public void bindListeners() {
        showLoadingDialog();
        requestFundNew();
    }

    @Override
    public int getAssetResId() {
        return R.layout.view_trade_asset;
    }

    /**
     * Maps marketType to the market code put into the profit analysis URL: "t_v" gives "A", "K"
     * and "P" map to themselves, and anything else, including the empty all-market value, falls
     * back to "K"; marketType must not be null because equals is called on it.
     */
    public String getProfitMarket() {
        if (marketType.equals("K")) {
            return "K";
        } else if (marketType.equals("P")) {
            return "P";
        } else if (marketType.equals("t_v")) {
            return "A";
        }
        return "K";
    }

    /**
     * An empty marketType keeps every holding, otherwise TradeUtils.matchesStockExchangeType
     * filters them; for example three holdings with one matching "K" leave one in stockList. A
     * null or empty input just clears the list, and P&L is recomputed either way.
     */
    public void setHoldings(List<TFTradeStock> tradeStocks) {
        stockList.clear();
        if (tradeStocks != null && !tradeStocks.isEmpty()) {
            if (TextUtils.equals(marketType, "")) {
                stockList.addAll(tradeStocks);
            } else {
                for (TFTradeStock ts : tradeStocks) {
                    if (TradeUtils.matchesStockExchangeType(ts, marketType)) {
                        stockList.add(ts);
                    }
                }
            }
        }
        updateFloatingPL(stockList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.total_asset_layout) {
            showMoneyWindow();
        } else if (v.getId() == R.id.trade_eyes_layout) {
            // Flipping the flag and then calling all four redraw methods makes every figure switch
            // between real and masked text; the EyesEvent lets other EventBus subscribers follow
            // the same state.
            assetHidden = !assetHidden;
            eyesIcon.setImageResource(assetHidden ? R.drawable.ic_trade_eyes_close : R.drawable.ic_trade_eyes);
            refreshAccountAsset();
            updateMarginRatio();
            refreshFundAndInterest();
            updateFloatingPL(stockList);
            EventBus.getDefault().post(new EyesEvent(assetHidden));
        } else if (v.getId() == R.id.tv_hkd) {
            // The chosen marketCode is sent as to_money_type by requestFundNew; here 50 goes with
            // the HKD title, 49 with USD and 48 with CNY, and the holdings query is sent again as
            // well.
            marketCode = 50;
            totalAssetTitle.setText("总资产(HKD)");
            requestFundNew();
            moneyWindow.dismiss();
        } else if (v.getId() == R.id.tv_usd) {
            marketCode = 49;
            totalAssetTitle.setText("总资产(USD)");
            requestFundNew();
            moneyWindow.dismiss();
        } else if (v.getId() == R.id.tv_cny) {
            marketCode = 48;
            totalAssetTitle.setText("总资产(CNY)");
            requestFundNew();
            moneyWindow.dismiss();
        } else if (v.getId() == R.id.asset_open) {
            TFSession session = SessionManager.getInstance().getSession();
            // Margin accounts (accountType "M") toggle the margin detail section, others the plain
            // one; the icon shows the open image once the section has been collapsed.
            if (session != null && session.accountType.equals("M")) {
                boolean visible = marginAssetExpandLayout.getVisibility() == View.VISIBLE;
                marginAssetExpandLayout.setVisibility(visible ? GONE : VISIBLE);
                assetOpenIcon.setImageResource(visible ? R.drawable.ic_detail_open : R.drawable.ic_detail_close);
            } else {
                boolean visible = assetExpandLayout.getVisibility() == View.VISIBLE;
                assetExpandLayout.setVisibility(visible ? GONE : VISIBLE);
                assetOpenIcon.setImageResource(visible ? R.drawable.ic_detail_open : R.drawable.ic_detail_close);
            }
        } else if (v.getId() == R.id.financing_iv) {
            new FinanceRateTipDialog(context).show();
        } else if (v.getId() == R.id.trade_asset_tip) {
            // Info dialog with only a confirm button that needs no callback.
            new OperateDialogBuilder(context).create()
                    .setMessage("可借额度、融资比例以整个保证金账户作为衡量标准，其他指标对应单市场的金额。")
                    .hideCancelButton().setConfirmButton("我知道了", null).show();
        } else if (v.getId() == R.id.cash_layout) {
            // The cash and profit pages both open through ActivityRouter route "1-1-1" with the
            // URL and key_istrade set to true.
            String url = AddressConfig.getInstance().getUrl("CASH_MANAGEMENT");
            Intent intent = new Intent();
            intent.putExtra("key_url", url);
            intent.putExtra("key_istrade", true);
            ActivityRouter.open(getContext(), "1-1-1", intent);
        } else if (v.getId() == R.id.trade_profit_analysis) {
            // The {market} placeholder in the configured URL is replaced with the code from
            // getProfitMarket.
            String url = AddressConfig.getInstance().getUrl("PROFIT_ANALYSIS").replace("{market}", getProfitMarket());
            Intent intent = new Intent();
            intent.putExtra("key_url", url);
            intent.putExtra("key_istrade", true);
            ActivityRouter.open(getContext(), "1-1-1", intent);
        }
    }

    /**
     * Expands the detail section that matches the account type and hides the toggle, so it cannot
     * be collapsed from that button afterwards.
     */
    public void showAssetExpandLayout() {
        assetOpenLayout.setVisibility(GONE);
        TFSession session = SessionManager.getInstance().getSession();
        if (session != null && session.accountType.equals("M")) {
            marginAssetExpandLayout.setVisibility(VISIBLE);
        } else {
            assetExpandLayout.setVisibility(VISIBLE);
        }
    }

    private void initMoneyWindow() {
        // The popup is 100 dp wide and wraps its height; the later setFocusable(false) replaces
        // the true passed to the constructor.
        if (moneyWindow == null) {
            moneyWindow = new PopupWindow();
            View view = LayoutInflater.from(context).inflate(R.layout.view_trade_money_window, null);
            moneyWindow = new PopupWindow(view, DisplayUtils.dpToPx(100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            moneyWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            moneyWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            moneyWindow.setContentView(view);
            moneyWindow.setOutsideTouchable(true);
            moneyWindow.setFocusable(false);
            moneyWindow.setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.bg_card_radius_2));

            // The three currency items send their clicks back to onClick.
            view.findViewById(R.id.tv_hkd).setOnClickListener(this);
            view.findViewById(R.id.tv_usd).setOnClickListener(this);
            view.findViewById(R.id.tv_cny).setOnClickListener(this);
        }
    }

    private void requestFundNew() {
        // Requests are only sent for an unlocked session; otherwise the dialog shown by the caller
        // is closed here. Both queries are answered through responseHandler, as cmd 818 and cmd
        // 403.
        TFSession session = SessionManager.getInstance().getSession();
        if (session != null && !session.isLock) {
            QueryFundNewReq ctrlNo = new QueryFundNewReq();
            ctrlNo.exchange_type = "";
            ctrlNo.account = session.account;
            ctrlNo.to_money_type = marketCode;
            TradeRequestHelper.queryFundNew(true, ctrlNo.to_money_type, ctrlNo, responseHandler);
            TradeRequestHelper.queryHold(marketType, responseHandler);
        } else {
            dismissLoadingDialog();
        }
    }

    private void requestFund() {
        // The fund list reply comes back as cmd 817 and ends in refreshFundAndInterest.
        TFSession session = SessionManager.getInstance().getSession();
        if (session != null && !session.isLock) {
            QueryFundReq ctrlNo = new QueryFundReq();
            ctrlNo.account = session.account;
            TradeRequestHelper.queryFund(ctrlNo, responseHandler);
        } else {
            dismissLoadingDialog();
        }
    }

    private void requestUserMarketValue() {
        // A missing clientId is sent as an empty string.
        TFSession session = SessionManager.getInstance().getSession();
        if (session != null && !session.isLock) {
            QueryUserMVReq ctrlNo = new QueryUserMVReq();
            ctrlNo.account = session.account;
            ctrlNo.client_id = TextUtils.isEmpty(session.clientId) ? "" : session.clientId;
            try {
                // The password is RSA-encrypted in chunks with the public key from
                // pass_public_key.pem, then Base64-encoded; if any step throws, the trace is
                // printed and the request is still sent with the password field as it was.
                PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
                byte[] encrypt = CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey);
                String passwordForJces = Base64Util.encode(encrypt);
                ctrlNo.password = passwordForJces;
            } catch (Exception e) {
                e.printStackTrace();
            }
            TradeRequestHelper.queryUserMarketValue(ctrlNo, responseHandler);
        } else {
            dismissLoadingDialog();
        }
    }

    private void showMoneyWindow() {
        if (moneyWindow == null) {
            initMoneyWindow();
        }
        // The current currency is drawn in global_mark_color and the other two in
        // global_sup_color, so the colours must be set on every show, not just once.
        int hkdColor = marketCode == 50 ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color);
        ((TextView) moneyWindow.getContentView().findViewById(R.id.tv_hkd)).setTextColor(hkdColor);
        int usdColor = marketCode == 49 ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color);
        ((TextView) moneyWindow.getContentView().findViewById(R.id.tv_usd)).setTextColor(usdColor);
        int cnyColor = marketCode == 48 ? ResourceColors.getColor(R.color.global_mark_color) : ResourceColors.getColor(R.color.global_sup_color);
        ((TextView) moneyWindow.getContentView().findViewById(R.id.tv_cny)).setTextColor(cnyColor);
        // Shown 5 dp below the total asset layout, and only when not already showing.
        if (!moneyWindow.isShowing()) {
            moneyWindow.showAsDropDown(totalAssetLayout, 0, DisplayUtils.dpToPx(5.0F));
        }
    }

    private void refreshAccountAsset() {
        // In all-market mode this writes the full set from accountAsset; in single-market mode it
        // only sets the margin borrow limit and leaves the rest to refreshSelectedAsset.
        TFSession session = SessionManager.getInstance().getSession();
        if (!assetHidden) {
            if (accountAsset == null) {
                return;
            }
            if (TextUtils.equals(marketType, "")) {
                // The all-market total is assetFundUncome plus unsigningFundUncome.
                totalAsset.setText(CommonUtils.formatWithGrouping(accountAsset.assetFundUncome + accountAsset.unsigningFundUncome));
                cashValue.setText(CommonUtils.formatWithGrouping(accountAsset.signingFundBalance));
                // When signingFundUncome is positive the cash title includes it at two decimals,
                // otherwise the plain title is used.
                if (accountAsset.signingFundUncome > 0) {
                    cashTitle.setText(context.getString(R.string.financial_on_money, NumberFormatUtil.formatFixed(accountAsset.signingFundUncome, 2)));
                } else {
                    cashTitle.setText(R.string.financial_money);
                }
                stockValue.setText(CommonUtils.formatWithGrouping(accountAsset.marketValue));
                mostBuyPower.setText(CommonUtils.formatWithGrouping(accountAsset.enableBalance));

                if (session != null && session.accountType.equals("M")) {
                    // For example enableBalance 10000, creditLine 2000, marginValue 5000 and
                    // maxExposure 3000 give 10000 - 2000 - 3000 = 5000; a negative result is shown
                    // as 0.
                    double marginEnableMoneyValue = accountAsset.enableBalance - accountAsset.creditLine - Math.min(accountAsset.marginValue, accountAsset.maxExposure);
                    marginEnableMoneyValue = marginEnableMoneyValue > 0 ? marginEnableMoneyValue : 0;
                    marginEnableMoney.setText(CommonUtils.formatWithGrouping(marginEnableMoneyValue));
                    marginDesirableMoney.setText(CommonUtils.formatWithGrouping(accountAsset.fetchBlance > 0 ? accountAsset.fetchBlance : 0));
                    marginFrozenFund.setText(CommonUtils.formatWithGrouping(accountAsset.frozenBalance));
                    marginMortgageValue.setText(CommonUtils.formatWithGrouping(accountAsset.marginValue));
                    marginBorrowLimit.setText(CommonUtils.formatWithGrouping(accountAsset.borrowValue));
                } else {
                    // Without margin only the credit line is taken off, again clamped at 0;
                    // desirable money is also clamped at 0.
                    double enableMoneyValue = accountAsset.enableBalance - accountAsset.creditLine;
                    enableMoneyValue = enableMoneyValue > 0 ? enableMoneyValue : 0;
                    enableMoney.setText(CommonUtils.formatWithGrouping(enableMoneyValue));
                    desirableMoney.setText(CommonUtils.formatWithGrouping(accountAsset.fetchBlance > 0 ? accountAsset.fetchBlance : 0));
                    frozenFund.setText(CommonUtils.formatWithGrouping(accountAsset.frozenBalance));
                }
            }

            // Runs in both modes, so a margin account always shows the borrow limit from
            // accountAsset.
            if (session != null && session.accountType.equals("M")) {
                double marginEnableMoneyValue = accountAsset.enableBalance - accountAsset.creditLine - Math.min(accountAsset.marginValue, accountAsset.maxExposure);
                marginBorrowLimit.setText(CommonUtils.formatWithGrouping(accountAsset.borrowValue));
            }
        } else {
            // Masking covers the four headline figures plus the detail fields of the account's own
            // type.
            totalAsset.setText(maskedValue);
            cashValue.setText(maskedValue);
            stockValue.setText(maskedValue);
            mostBuyPower.setText(maskedValue);
            if (session != null && session.accountType.equals("M")) {
                marginEnableMoney.setText(maskedValue);
                marginDesirableMoney.setText(maskedValue);
                marginFrozenFund.setText(maskedValue);
                marginMortgageValue.setText(maskedValue);
                marginBorrowLimit.setText(maskedValue);
            } else {
                enableMoney.setText(maskedValue);
                desirableMoney.setText(maskedValue);
                frozenFund.setText(maskedValue);
            }
        }
    }

    public void refreshFundAndInterest() {
        // Two cases: the all-market margin view sums interest into accountAsset and draws owed
        // amounts from it; a single-market view picks the matching fundAssets entry.
        TFSession session = SessionManager.getInstance().getSession();
        if (session != null && accountAsset != null && TextUtils.equals("", marketType) && session.accountType.equals("M")) {
            double interest = calculateInterest(accountAsset, fundAssets);
            // The summed interest overwrites accountAsset.interest, which updateInterestAmounts
            // then adds to the used credit.
            accountAsset.interest = interest;
            selectedAsset = accountAsset;
            updateInterestAmounts();
        }
        if (!TextUtils.equals(marketType, "")) {// Obtain the fund data of a single market
            List< TFAccountAsset> fundInfos = fundAssets;
            if (fundInfos == null || fundInfos.isEmpty()) {
                return;
            }
            for (int i = 0; i < fundInfos.size(); i++) {
                if (fundInfos.get(i) != null) {
                    // The trade code of marketType is compared to each entry's moneyType; if
                    // several entries match, each one is drawn in turn and the last one stays
                    // shown.
                    int tradeCode = TradeUtils.toTradeCode(marketType);
                    if (tradeCode == fundInfos.get(i).moneyType) {
                        selectedAsset = fundInfos.get(i);
                        refreshSelectedAsset();
                        updateInterestAmounts();
                    }
                }
            }

        }
    }

    private void refreshSelectedAsset() {
        // Single-market counterpart of refreshAccountAsset, drawn from selectedAsset.
        TFSession session = SessionManager.getInstance().getSession();
        if (!assetHidden) {
            if (selectedAsset == null) {
                return;
            }
            // Only market "K" shows the cash line; other markets show the asset field as total and
            // blank the cash text and title.
            if (TextUtils.equals("K", marketType)) {
                totalAsset.setText(CommonUtils.formatWithGrouping(selectedAsset.assetFundUncome));
                cashValue.setText(CommonUtils.formatWithGrouping(selectedAsset.signingFundBalance));
                if (selectedAsset.signingFundUncome > 0) {
                    cashTitle.setText(context.getString(R.string.financial_on_money, NumberFormatUtil.formatFixed(selectedAsset.signingFundUncome, 2)));
                } else {
                    cashTitle.setText(R.string.financial_money);
                }
            } else {
                totalAsset.setText(CommonUtils.formatWithGrouping(selectedAsset.asset));
                cashValue.setText("");
                cashTitle.setText("");
            }
            stockValue.setText(CommonUtils.formatWithGrouping(selectedAsset.marketValue));
            mostBuyPower.setText(CommonUtils.formatWithGrouping(selectedAsset.enableBalance));

            if (session != null && session.accountType.equals("M")) {
                double marginEnableMoneyValue = selectedAsset.enableBalance - selectedAsset.creditLine - Math.min(selectedAsset.marginValue, selectedAsset.maxExposure);
                marginEnableMoneyValue = marginEnableMoneyValue > 0 ? marginEnableMoneyValue : 0;
                marginEnableMoney.setText(CommonUtils.formatWithGrouping(marginEnableMoneyValue));
                marginDesirableMoney.setText(CommonUtils.formatWithGrouping(selectedAsset.fetchBlance > 0 ? selectedAsset.fetchBlance : 0));
                marginFrozenFund.setText(CommonUtils.formatWithGrouping(selectedAsset.frozenBalance));
                marginMortgageValue.setText(CommonUtils.formatWithGrouping(selectedAsset.marginValue));
                // Sets the recovery figure from selectedAsset.marginCall; updateMarginRatio also
                // writes this field from marginInfo, so whichever runs last is shown.
                marginRecovery.setText(CommonUtils.formatWithGrouping(selectedAsset.marginCall));
            } else {
                double enableMoneyValue = selectedAsset.enableBalance - selectedAsset.creditLine;
                enableMoneyValue = enableMoneyValue > 0 ? enableMoneyValue : 0;
                enableMoney.setText(CommonUtils.formatWithGrouping(enableMoneyValue));
                desirableMoney.setText(CommonUtils.formatWithGrouping(selectedAsset.fetchBlance > 0 ? selectedAsset.fetchBlance : 0));
                frozenFund.setText(CommonUtils.formatWithGrouping(selectedAsset.frozenBalance));
            }
        } else {
            totalAsset.setText(maskedValue);
            cashValue.setText(maskedValue);
            stockValue.setText(maskedValue);
            mostBuyPower.setText(maskedValue);
            if (session != null && session.accountType.equals("M")) {
                marginEnableMoney.setText(maskedValue);
                marginDesirableMoney.setText(maskedValue);
                marginFrozenFund.setText(maskedValue);
                marginMortgageValue.setText(maskedValue);
                marginBorrowLimit.setText(maskedValue);
            } else {
                enableMoney.setText(maskedValue);
                desirableMoney.setText(maskedValue);
                frozenFund.setText(maskedValue);
            }
        }
        // P&L is recomputed because currentAsset in updateFloatingPL depends on selectedAsset in
        // single-market mode.
        updateFloatingPL(stockList);
    }

    /**
     * Calculate interest
     */
    private double calculateInterest(TFAccountAsset accountAsset, List<TFAccountAsset> accountAssets) {
        double interest = 0;
        for (TFAccountAsset info : accountAssets) {
            if (info.moneyType == 48) {
                interest += info.interest * accountAsset.exchRateRMB;
            } else if (info.moneyType == 50) {
                interest += info.interest * accountAsset.exchRateHK;
            } else if (info.moneyType == 49) {
                interest += info.interest * accountAsset.exchRateUSD;
            }
        }
        return interest;
    }

    /**
     * Apply fund data
     */
    private void applyFundAssets(ArrayList<TFAccountAsset> accountAssets) {
        // An empty or null list keeps the previous accountAsset and only recomputes P&L.
        if (accountAssets != null && accountAssets.size() > 0) {
            TFSession session = SessionManager.getInstance().getSession();

            if (session != null && session.accountType.equals("M")) {
                // The market value request is sent before the redraw; its reply later fills
                // marginInfo and the margin ratio.
                requestUserMarketValue();
            }

            accountAsset = accountAssets.get(0);
            refreshAccountAsset();

            // Since && binds tighter than ||, this is (margin account) or (single market); the
            // fund list reply then calls refreshFundAndInterest.
            if (session != null && session.accountType.equals("M") ||
                    !TextUtils.equals("", marketType)) {
                requestFund();
            }
        }
        updateFloatingPL(stockList);
    }

    private void updateFloatingPL(List<TFTradeStock> stockList) {
        // All-market mode uses accountAsset and converts each holding's incomeBalance with
        // TradeUtils.getExchangeRate, skipping holdings whose rate is negative; single-market mode
        // uses selectedAsset and sums the raw amounts.
        if (!assetHidden) {
            TFAccountAsset currentAsset = TextUtils.equals(marketType, "") ? accountAsset : selectedAsset;
            if (stockList != null && currentAsset != null) {
                double floatPandL = 0;
                if (TextUtils.equals(marketType, "")) {
                    for (TFTradeStock ts : stockList) {
                        double rates = TradeUtils.getExchangeRate(ts, currentAsset);
                        if (rates < 0) {
                            continue;
                        }
                        floatPandL += ts.incomeBalance * rates;
                    }
                } else {
                    for (TFTradeStock ts : stockList) {
                        floatPandL += ts.incomeBalance;
                    }
                }
                // For example 100 at rate 7.8 plus -50 at rate 1 gives 730, shown in the rise
                // colour; a negative sum uses the fall colour and exactly zero the normal colour.
                if (floatPandL > 0) {
                    floatingPL.setTextColor(getResources().getColor(R.color.quote_rise_color));
                } else if (floatPandL < 0) {
                    floatingPL.setTextColor(getResources().getColor(R.color.quote_fall_color));
                } else {
                    floatingPL.setTextColor(getResources().getColor(R.color.quote_normal_color));
                }
                floatingPL.setText(CommonUtils.formatWithGrouping(floatPandL));

            } else {
                // Without holdings data or a current asset the text falls back to "0.00" and the
                // colour stays as it was.
                floatingPL.setText("0.00");
            }
        } else {
            // Masked P&L uses the accent colour so no rise or fall colour reveals the sign.
            floatingPL.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            floatingPL.setText(maskedValue);
        }
    }

    private void updateInterestAmounts() {
        // Used credit is currentBalance - realBuyBalance + realSellBalance; for example 1000 -
        // 3000 + 500 = -1500 gives a used limit of 1500, and with interest 20 the owed amount is
        // -(-1500 + 20) = 1480.
        if (!assetHidden) {
            if (selectedAsset == null) {
                return;
            }
            double usedCreditValue = selectedAsset.currentBalance - selectedAsset.realBuyBalance + selectedAsset.realSellBalance;
            double useCreditValue = -Math.min(usedCreditValue, 0);
            double useBanlanceValue = -Math.min(usedCreditValue + selectedAsset.interest, 0);
            // Zero and negative results are shown as the fixed text "0.00" rather than formatted.
            if (useBanlanceValue <= 0) {
                marginAmountOwed.setText("0.00");
            } else {
                marginAmountOwed.setText(NumberFormatUtil.formatFixed(useBanlanceValue, 2));
            }
            if (useCreditValue <= 0) {
                marginUsedLimit.setText("0.00");
            } else {
                marginUsedLimit.setText(NumberFormatUtil.formatFixed(useCreditValue, 2));
            }

        } else {
            marginAmountOwed.setText(maskedValue);
            marginUsedLimit.setText(maskedValue);
        }
    }

    public void updateMarginRatio() {
        // Nothing is drawn until marginInfo exists; the tier goes by marginRatio: below 110 the
        // first tier, below 120 the middle tier (so 115 lands there), otherwise the last tier,
        // each with its own text, colour and background.
        if (!assetHidden) {
            if (marginInfo != null) {
                if (marginInfo.marginRatio < 110) {
                    marginFinancingRateTag.setText("安全");
                    marginFinancingRateTag.setTextColor(getResources().getColor(R.color.color_margin_safe));
                    marginFinancingRateTag.setBackgroundResource(R.drawable.bg_margin_safe);
                } else if (marginInfo.marginRatio < 120) {
                    marginFinancingRateTag.setText("预警");
                    marginFinancingRateTag.setTextColor(getResources().getColor(R.color.color_margin_risk));
                    marginFinancingRateTag.setBackgroundResource(R.drawable.bg_margin_risk);
                } else {
                    marginFinancingRateTag.setText("危险");
                    marginFinancingRateTag.setTextColor(getResources().getColor(R.color.color_margin_danger));
                    marginFinancingRateTag.setBackgroundResource(R.drawable.bg_margin_danger);
                }
                // When marginValue is 0 the rate shows a formatted 0 percent; otherwise the
                // grouped ratio gets a "%" suffix.
                marginFinancingRate.setText(marginInfo.marginValue == 0 ? NumberFormatUtil.formatPercent(0.0) : CommonUtils.formatWithGrouping(marginInfo.marginRatio) + "%");
                if (accountAsset != null) {
                    // marginCall is multiplied by exchRateHK from accountAsset, and the line is
                    // skipped while accountAsset is null.
                    marginRecovery.setText(CommonUtils.formatWithGrouping(marginInfo.marginCall * accountAsset.exchRateHK));
                }
            }
        } else {
            marginFinancingRate.setText(maskedValue);
            marginRecovery.setText(maskedValue);
        }


    }
}
