package entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

import com.zenbenia.data.api.EsDataApi;

/**
 * A commodity of the code table (table TCOMMODITY).
 */
@Entity(nameInDb = "TCOMMODITY")
public class CommodityData {

    @Id(autoincrement = true)
    private Long id;
    @Index(unique = true)
    private String commodityId;
    private String exchangeNo;
    private String currencyNo;
    private String CHSName;
    private String CHTName;
    private String ENUName;
    private double commodityDot;
    private String optionType;
    private String spreadDirect;
    private String executeWay;
    private String coverMode;
    private double priceTick;
    private int priceDeno;
    private float priceMultiple;
    private double executeDot;
    private String quoteUnitName;
    private String tradingUnitName;
    private String depositGroupNo;
    private int maxSingleOrderQty;
    private int maxPositionQty;
    private String RCommodityId1;
    private String RCommodityId2;
    private String RCommodityId3;
    private String RCommodityId4;
    private String operator1;
    private String operator2;
    private String operator3;
    private double priceProp1;
    private double priceProp2;
    private double priceProp3;
    private double priceProp4;
    private int qtyProp1;
    private int qtyProp2;
    private int qtyProp3;
    private int qtyProp4;
    private long updateId;
    private String deliveryMode;
    private float exerciseRatio;
    private double marginValue;
    private String relateCommodityNo;
    private String relateCommodityNo2;
    private int deliveryDays;
    private String addOneTime;
    private String openTime;
    private String closeTime;
    private String settleTime;
    private String cmbDirect;
    private String cmbType;
    private String onlyCanClose;
    private double openFee;
    private double closeFee;
    private double closeTodayFee;
    private double marginRatio;
    private int maxLot;
    private int minLot;
    private int lotStep;
    private int quoteDecimal;

    public CommodityData(Long id, String commodityId, String exchangeNo, String currencyNo, String CHSName, String CHTName, String ENUName, double commodityDot, String optionType, String spreadDirect, String executeWay, String coverMode, double priceTick, int priceDeno, float priceMultiple, double executeDot, String quoteUnitName, String tradingUnitName, String depositGroupNo, int maxSingleOrderQty, int maxPositionQty, String RCommodityId1, String RCommodityId2, String RCommodityId3, String RCommodityId4, String operator1, String operator2, String operator3, double priceProp1, double priceProp2, double priceProp3, double priceProp4, int qtyProp1, int qtyProp2, int qtyProp3, int qtyProp4, long updateId, String deliveryMode, float exerciseRatio, double marginValue, String relateCommodityNo, String relateCommodityNo2, int deliveryDays, String addOneTime, String openTime, String closeTime, String settleTime, String cmbDirect, String cmbType, String onlyCanClose, double openFee, double closeFee, double closeTodayFee, double marginRatio, int maxLot, int minLot, int lotStep, int quoteDecimal) {
        this.id = id;
        this.commodityId = commodityId;
        this.exchangeNo = exchangeNo;
        this.currencyNo = currencyNo;
        this.CHSName = CHSName;
        this.CHTName = CHTName;
        this.ENUName = ENUName;
        this.commodityDot = commodityDot;
        this.optionType = optionType;
        this.spreadDirect = spreadDirect;
        this.executeWay = executeWay;
        this.coverMode = coverMode;
        this.priceTick = priceTick;
        this.priceDeno = priceDeno;
        this.priceMultiple = priceMultiple;
        this.executeDot = executeDot;
        this.quoteUnitName = quoteUnitName;
        this.tradingUnitName = tradingUnitName;
        this.depositGroupNo = depositGroupNo;
        this.maxSingleOrderQty = maxSingleOrderQty;
        this.maxPositionQty = maxPositionQty;
        this.RCommodityId1 = RCommodityId1;
        this.RCommodityId2 = RCommodityId2;
        this.RCommodityId3 = RCommodityId3;
        this.RCommodityId4 = RCommodityId4;
        this.operator1 = operator1;
        this.operator2 = operator2;
        this.operator3 = operator3;
        this.priceProp1 = priceProp1;
        this.priceProp2 = priceProp2;
        this.priceProp3 = priceProp3;
        this.priceProp4 = priceProp4;
        this.qtyProp1 = qtyProp1;
        this.qtyProp2 = qtyProp2;
        this.qtyProp3 = qtyProp3;
        this.qtyProp4 = qtyProp4;
        this.updateId = updateId;
        this.deliveryMode = deliveryMode;
        this.exerciseRatio = exerciseRatio;
        this.marginValue = marginValue;
        this.relateCommodityNo = relateCommodityNo;
        this.relateCommodityNo2 = relateCommodityNo2;
        this.deliveryDays = deliveryDays;
        this.addOneTime = addOneTime;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.settleTime = settleTime;
        this.cmbDirect = cmbDirect;
        this.cmbType = cmbType;
        this.onlyCanClose = onlyCanClose;
        this.openFee = openFee;
        this.closeFee = closeFee;
        this.closeTodayFee = closeTodayFee;
        this.marginRatio = marginRatio;
        this.maxLot = maxLot;
        this.minLot = minLot;
        this.lotStep = lotStep;
        this.quoteDecimal = quoteDecimal;
    }

    public CommodityData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCommodityId() {
        return this.commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getExchangeNo() {
        return this.exchangeNo;
    }

    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public String getCurrencyNo() {
        return this.currencyNo;
    }

    public void setCurrencyNo(String currencyNo) {
        this.currencyNo = currencyNo;
    }

    public String getCHSName() {
        return this.CHSName;
    }

    public void setCHSName(String CHSName) {
        this.CHSName = CHSName;
    }

    public String getCHTName() {
        return this.CHTName;
    }

    public void setCHTName(String CHTName) {
        this.CHTName = CHTName;
    }

    public String getENUName() {
        return this.ENUName;
    }

    public void setENUName(String ENUName) {
        this.ENUName = ENUName;
    }

    public double getCommodityDot() {
        return this.commodityDot;
    }

    public void setCommodityDot(double commodityDot) {
        this.commodityDot = commodityDot;
    }

    public String getOptionType() {
        return this.optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getSpreadDirect() {
        return this.spreadDirect;
    }

    public void setSpreadDirect(String spreadDirect) {
        this.spreadDirect = spreadDirect;
    }

    public String getExecuteWay() {
        return this.executeWay;
    }

    public void setExecuteWay(String executeWay) {
        this.executeWay = executeWay;
    }

    public String getCoverMode() {
        return this.coverMode;
    }

    public void setCoverMode(String coverMode) {
        this.coverMode = coverMode;
    }

    public double getPriceTick() {
        return this.priceTick;
    }

    public void setPriceTick(double priceTick) {
        this.priceTick = priceTick;
    }

    public int getPriceDeno() {
        return this.priceDeno;
    }

    public void setPriceDeno(int priceDeno) {
        this.priceDeno = priceDeno;
    }

    public float getPriceMultiple() {
        return this.priceMultiple;
    }

    public void setPriceMultiple(float priceMultiple) {
        this.priceMultiple = priceMultiple;
    }

    public double getExecuteDot() {
        return this.executeDot;
    }

    public void setExecuteDot(double executeDot) {
        this.executeDot = executeDot;
    }

    public String getQuoteUnitName() {
        return this.quoteUnitName;
    }

    public void setQuoteUnitName(String quoteUnitName) {
        this.quoteUnitName = quoteUnitName;
    }

    public String getTradingUnitName() {
        return this.tradingUnitName;
    }

    public void setTradingUnitName(String tradingUnitName) {
        this.tradingUnitName = tradingUnitName;
    }

    public String getDepositGroupNo() {
        return this.depositGroupNo;
    }

    public void setDepositGroupNo(String depositGroupNo) {
        this.depositGroupNo = depositGroupNo;
    }

    public int getMaxSingleOrderQty() {
        return this.maxSingleOrderQty;
    }

    public void setMaxSingleOrderQty(int maxSingleOrderQty) {
        this.maxSingleOrderQty = maxSingleOrderQty;
    }

    public int getMaxPositionQty() {
        return this.maxPositionQty;
    }

    public void setMaxPositionQty(int maxPositionQty) {
        this.maxPositionQty = maxPositionQty;
    }

    public String getRCommodityId1() {
        return this.RCommodityId1;
    }

    public void setRCommodityId1(String RCommodityId1) {
        this.RCommodityId1 = RCommodityId1;
    }

    public String getRCommodityId2() {
        return this.RCommodityId2;
    }

    public void setRCommodityId2(String RCommodityId2) {
        this.RCommodityId2 = RCommodityId2;
    }

    public String getRCommodityId3() {
        return this.RCommodityId3;
    }

    public void setRCommodityId3(String RCommodityId3) {
        this.RCommodityId3 = RCommodityId3;
    }

    public String getRCommodityId4() {
        return this.RCommodityId4;
    }

    public void setRCommodityId4(String RCommodityId4) {
        this.RCommodityId4 = RCommodityId4;
    }

    public String getOperator1() {
        return this.operator1;
    }

    public void setOperator1(String operator1) {
        this.operator1 = operator1;
    }

    public String getOperator2() {
        return this.operator2;
    }

    public void setOperator2(String operator2) {
        this.operator2 = operator2;
    }

    public String getOperator3() {
        return this.operator3;
    }

    public void setOperator3(String operator3) {
        this.operator3 = operator3;
    }

    public double getPriceProp1() {
        return this.priceProp1;
    }

    public void setPriceProp1(double priceProp1) {
        this.priceProp1 = priceProp1;
    }

    public double getPriceProp2() {
        return this.priceProp2;
    }

    public void setPriceProp2(double priceProp2) {
        this.priceProp2 = priceProp2;
    }

    public double getPriceProp3() {
        return this.priceProp3;
    }

    public void setPriceProp3(double priceProp3) {
        this.priceProp3 = priceProp3;
    }

    public double getPriceProp4() {
        return this.priceProp4;
    }

    public void setPriceProp4(double priceProp4) {
        this.priceProp4 = priceProp4;
    }

    public int getQtyProp1() {
        return this.qtyProp1;
    }

    public void setQtyProp1(int qtyProp1) {
        this.qtyProp1 = qtyProp1;
    }

    public int getQtyProp2() {
        return this.qtyProp2;
    }

    public void setQtyProp2(int qtyProp2) {
        this.qtyProp2 = qtyProp2;
    }

    public int getQtyProp3() {
        return this.qtyProp3;
    }

    public void setQtyProp3(int qtyProp3) {
        this.qtyProp3 = qtyProp3;
    }

    public int getQtyProp4() {
        return this.qtyProp4;
    }

    public void setQtyProp4(int qtyProp4) {
        this.qtyProp4 = qtyProp4;
    }

    public long getUpdateId() {
        return this.updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }

    public String getDeliveryMode() {
        return this.deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public float getExerciseRatio() {
        return this.exerciseRatio;
    }

    public void setExerciseRatio(float exerciseRatio) {
        this.exerciseRatio = exerciseRatio;
    }

    public double getMarginValue() {
        return this.marginValue;
    }

    public void setMarginValue(double marginValue) {
        this.marginValue = marginValue;
    }

    public String getRelateCommodityNo() {
        return this.relateCommodityNo;
    }

    public void setRelateCommodityNo(String relateCommodityNo) {
        this.relateCommodityNo = relateCommodityNo;
    }

    public String getRelateCommodityNo2() {
        return this.relateCommodityNo2;
    }

    public void setRelateCommodityNo2(String relateCommodityNo2) {
        this.relateCommodityNo2 = relateCommodityNo2;
    }

    public int getDeliveryDays() {
        return this.deliveryDays;
    }

    public void setDeliveryDays(int deliveryDays) {
        this.deliveryDays = deliveryDays;
    }

    public String getAddOneTime() {
        return this.addOneTime;
    }

    public void setAddOneTime(String addOneTime) {
        this.addOneTime = addOneTime;
    }

    public String getOpenTime() {
        return this.openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return this.closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getSettleTime() {
        return this.settleTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public String getCmbDirect() {
        return this.cmbDirect;
    }

    public void setCmbDirect(String cmbDirect) {
        this.cmbDirect = cmbDirect;
    }

    public String getCmbType() {
        return this.cmbType;
    }

    public void setCmbType(String cmbType) {
        this.cmbType = cmbType;
    }

    public String getOnlyCanClose() {
        return this.onlyCanClose;
    }

    public void setOnlyCanClose(String onlyCanClose) {
        this.onlyCanClose = onlyCanClose;
    }

    public double getOpenFee() {
        return this.openFee;
    }

    public void setOpenFee(double openFee) {
        this.openFee = openFee;
    }

    public double getCloseFee() {
        return this.closeFee;
    }

    public void setCloseFee(double closeFee) {
        this.closeFee = closeFee;
    }

    public double getCloseTodayFee() {
        return this.closeTodayFee;
    }

    public void setCloseTodayFee(double closeTodayFee) {
        this.closeTodayFee = closeTodayFee;
    }

    public double getMarginRatio() {
        return this.marginRatio;
    }

    public void setMarginRatio(double marginRatio) {
        this.marginRatio = marginRatio;
    }

    public int getMaxLot() {
        return this.maxLot;
    }

    public void setMaxLot(int maxLot) {
        this.maxLot = maxLot;
    }

    public int getMinLot() {
        return this.minLot;
    }

    public void setMinLot(int minLot) {
        this.minLot = minLot;
    }

    public int getLotStep() {
        return this.lotStep;
    }

    public void setLotStep(int lotStep) {
        this.lotStep = lotStep;
    }

    public int getQuoteDecimal() {
        return this.quoteDecimal;
    }

    public void setQuoteDecimal(int quoteDecimal) {
        this.quoteDecimal = quoteDecimal;
    }

    /*
     * The record that CodeTableCache syncs to the native side and the one TCommodityCodeInfo reads from it have the same
     * 384-byte layout; the names below are the sync side's names for the same stored columns.
     */

    /**
     * The name in the language that EsDataApi is set to (0 simplified, 2 English, else traditional).
     */
    public String getCommodityName() {
        int languageType = EsDataApi.getLanguageType();
        if (languageType == 0) {
            return CHSName;
        } else if (languageType == 2) {
            return ENUName;
        }
        return CHTName;
    }

    public String getCommodityNo() {
        return this.commodityId;
    }

    public double getTradeDot() {
        return this.commodityDot;
    }

    public String getOptionProperty() {
        return this.optionType;
    }

    public String getOptionExercise() {
        return this.executeWay;
    }

    public double getPriceNume() {
        return this.priceTick;
    }

    public double getExerciseDot() {
        return this.executeDot;
    }

    public String getOptionSubCommodity() {
        return this.quoteUnitName;
    }

    public String getFutureSubCommodity() {
        return this.tradingUnitName;
    }

    public String getQuoteRef() {
        return this.depositGroupNo;
    }

    public String getTargetCommodity1() {
        return this.RCommodityId1;
    }

    public String getTargetCommodity2() {
        return this.RCommodityId2;
    }

    public String getTargetCommodity3() {
        return this.RCommodityId3;
    }

    public String getTargetCommodity4() {
        return this.RCommodityId4;
    }

    public String getCommodityType() {
        return this.operator1;
    }

    public String getTradeState() {
        return this.operator2;
    }

    public String getStateFlag() {
        return this.operator3;
    }

    public double getLatestQuote() {
        return this.priceProp1;
    }

    public double getLatestBidPrice() {
        return this.priceProp2;
    }

    public double getLatestAskPrice() {
        return this.priceProp3;
    }

    public double getLatestTradePrice() {
        return this.priceProp4;
    }

    public int getLatestChangeQty() {
        return this.qtyProp1;
    }

    public int getLatestBidQty() {
        return this.qtyProp2;
    }

    public int getLatestAskQty() {
        return this.qtyProp3;
    }

    public int getLatestTradeQty() {
        return this.qtyProp4;
    }

}
