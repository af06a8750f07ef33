/*
 * Parcelable quote record built on UPMarketBaseData. It adds many public fields and six nested
 * holder classes of plain mutable fields. Instances are created empty, from a setCode and code
 * pair, as a field-by-field copy of another quote, or rebuilt from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order
 * with the same types, because Parcel values carry no names. Only 29 fields are copied or
 * parcelled; every other field, including each nested holder reference, keeps its declared default
 * in copies and in unparcelled instances.
 */
package com.velrodor.sdk.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrodor.sdk.market.data.UPMarketBaseData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.data.UPMarketOptionBaseData;

public final class StockQuote extends UPMarketBaseData implements Parcelable {

    /**
     * Leaves every field at its declared initializer, or at the Java default where none is given.
     */
    public StockQuote() {
    }

    /**
     * Sets only the identity pair; every other field keeps its default.
     */
    public StockQuote(int setCode, String code) {
        this.setCode = setCode;
        this.code = code;
    }

    /**
     * Copies the same 29 fields that are parcelled, in the same order. tagTypes is assigned by
     * reference, so both quotes share one int array and a change to an element shows in both. The
     * nested holders, minuteData, optionData and the other added fields stay at their defaults. A
     * null other throws NullPointerException on the first read.
     */
    public StockQuote(StockQuote other) {
        this.setCode = other.setCode;
        this.code = other.code;
        this.name = other.name;
        this.longName = other.longName;
        this.category = other.category;
        this.origCategory = other.origCategory;
        this.subCategory = other.subCategory;
        this.everyHand = other.everyHand;
        this.precise = other.precise;
        this.yClosePrice = other.yClosePrice;
        this.hasMarginMark = other.hasMarginMark;
        this.hasSecuritiesMark = other.hasSecuritiesMark;
        this.tradeStatus = other.tradeStatus;
        this.suspendFlag = other.suspendFlag;
        this.sessionType = other.sessionType;
        this.nowPrice = other.nowPrice;
        this.changeValue = other.changeValue;
        this.changeRatio = other.changeRatio;
        this.bidPrice = other.bidPrice;
        this.askPrice = other.askPrice;
        this.avgPrice = other.avgPrice;
        this.limitUp = other.limitUp;
        this.volumeRatio = other.volumeRatio;
        this.dealCount = other.dealCount;
        this.amplitude = other.amplitude;
        this.tagType = other.tagType;
        this.tagTypes = other.tagTypes;
        this.isCDR = other.isCDR;
        this.isGDR = other.isGDR;
    }

    /**
     * Writes 29 values in a fixed order that the Parcel constructor reads back one for one.
     * Booleans go out as byte 1 or 0 because the reader tests byte != 0. The flags argument is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.setCode);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.longName);
        dest.writeInt(this.category);
        dest.writeInt(this.origCategory);
        dest.writeInt(this.subCategory);
        dest.writeInt(this.everyHand);
        dest.writeInt(this.precise);
        dest.writeDouble(this.yClosePrice);
        dest.writeByte(this.hasMarginMark ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSecuritiesMark ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tradeStatus);
        dest.writeInt(this.suspendFlag);
        dest.writeInt(this.sessionType);
        dest.writeDouble(this.nowPrice);
        dest.writeDouble(this.changeValue);
        dest.writeDouble(this.changeRatio);
        dest.writeDouble(this.bidPrice);
        dest.writeDouble(this.askPrice);
        dest.writeDouble(this.avgPrice);
        dest.writeDouble(this.limitUp);
        dest.writeDouble(this.volumeRatio);
        // dealCount is a long, so writeLong here must pair with readLong in the reader; writing it
        // as an int would shift every later value by four bytes.
        dest.writeLong(this.dealCount);
        dest.writeDouble(this.amplitude);
        dest.writeInt(this.tagType);
        // writeIntArray accepts a null tagTypes, and createIntArray reads it back as null, so a
        // missing array survives the round trip.
        dest.writeIntArray(this.tagTypes);
        dest.writeByte(this.isCDR ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGDR ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly writeToParcel's order. Adding a field means inserting it at the
     * same position in both methods; otherwise every value after it is misread.
     */
    protected StockQuote(Parcel in) {
        this.setCode = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
        this.longName = in.readString();
        this.category = in.readInt();
        this.origCategory = in.readInt();
        this.subCategory = in.readInt();
        this.everyHand = in.readInt();
        this.precise = in.readInt();
        this.yClosePrice = in.readDouble();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.hasMarginMark = in.readByte() != 0;
        this.hasSecuritiesMark = in.readByte() != 0;
        this.tradeStatus = in.readInt();
        this.suspendFlag = in.readInt();
        this.sessionType = in.readInt();
        this.nowPrice = in.readDouble();
        this.changeValue = in.readDouble();
        this.changeRatio = in.readDouble();
        this.bidPrice = in.readDouble();
        this.askPrice = in.readDouble();
        this.avgPrice = in.readDouble();
        this.limitUp = in.readDouble();
        this.volumeRatio = in.readDouble();
        this.dealCount = in.readLong();
        this.amplitude = in.readDouble();
        this.tagType = in.readInt();
        this.tagTypes = in.createIntArray();
        this.isCDR = in.readByte() != 0;
        this.isGDR = in.readByte() != 0;
    }

    /**
     * Among the fields declared from here down, only dealCount, volumeRatio, suspendFlag,
     * sessionType, avgPrice, bidPrice, askPrice, limitUp and amplitude are parcelled and copied.
     * Values set in any other field here are lost when a quote is copied or passed through a
     * Parcel.
     */
    public int marketState = 0;
    public long dealCount = 0;
    public double volumeRatio = 0.0;
    public long pendingCount = 0;
    public long lastTradeTime = 0;
    public long openInterest = 0;
    public byte statusByte = 0;
    public int suspendFlag = 0;
    public int sessionType = 0;
    public int marketSession = 0;
    /**
     * Holder references start null, and nothing in this class creates them. Code reading
     * klineData, sessionInfo, financials, flags, tradeStats, minuteData, priceStats or optionData
     * must check for null first.
     */
    public KlineData klineData = null;
    public SessionInfo sessionInfo = null;
    public Financials financials = null;
    public Flags flags = null;
    public TradeStats tradeStats = null;
    public UPMarketMinuteData minuteData = null;
    public PriceStats priceStats = null;
    public double dayHigh = 0.0;
    public double dayLow = 0.0;
    public double ytdChange = 0.0;
    public double monthChange = 0.0;
    public double weekChange = 0.0;
    public UPMarketOptionBaseData optionData = null;
    public int buyLevels = 0;
    public int sellLevels = 0;
    public int tickCount = 0;
    public int upCount = 0;
    public int downCount = 0;
    public int flatCount = 0;
    /**
     * nameAlias and industry start as empty strings rather than null, unlike remark, which has no
     * initializer and starts null.
     */
    public String nameAlias = "";
    public String industry = "";
    public double beta = 0.0;
    public double dividend = 0.0;
    public double eps = 0.0;
    public int rank = 0;

    public double preClose = 0.0;
    public double avgPrice = 0.0;
    public double bidPrice = 0.0;
    public double askPrice = 0.0;
    public double limitUp = 0.0;
    public double limitDown = 0.0;
    public double ratio = 0.0;
    public double turnover = 0.0;
    public double amplitude = 0.0;
    /**
     * sortOrder, holdVolume, totalAmount, totalVolume and remark have no initializers, so they
     * start at 0 or null by Java default.
     */
    public int sortOrder;
    public long lastTime = 0;
    public long holdVolume;
    public long totalAmount;
    public long totalVolume;
    public String remark;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * matchStart and matchEnd start at -1 rather than 0, unlike the numeric fields of the other
     * holders; key and label start empty instead of null.
     */
    public static final class SessionInfo {
        public byte status = 0;
        public int matchStart = -1;
        public int matchEnd = -1;
        public int matchPercent = 0;
        public String key = "";
        public String label = "";
    }

    /**
     * Holder with no methods. Its array fields start null, and nothing here keeps their lengths in
     * step with each other or with count, so readers should not assume openPrices, volumes, dates
     * and the other arrays line up.
     */
    public static final class KlineData {
        public double[] openPrices = null;
        public long[] volumes = null;
        public double[] closePrices = null;
        public long[] amounts = null;
        public int[] dates = null;
        public int[] times = null;
        public double highPrice = 0.0;
        public double lowPrice = 0.0;
        public double openPrice = 0.0;
        public double closePrice = 0.0;
        public double prevClosePrice = 0.0;
        public double changeValue = 0.0;
        public double changeRate = 0.0;
        public long totalVolume = 0;
        public long totalAmount = 0;
        public double averagePrice = 0.0;
        public long openInterest = 0;
        public int count = 0;
        public int period = 0;
        public double maxValue = 0.0;
        public double minValue = 0.0;
        public double sumValue = 0.0;
        public double sumSquares = 0.0;
        public double stdDeviation = 0.0;
        public double meanValue = 0.0;
        public double medianValue = 0.0;
        public double rangeValue = 0.0;
        public long startTime = 0;
        public long endTime = 0;
        public double betaValue = 0.0;
        public double alphaValue = 0.0;
        public double sharpeRatio = 0.0;
        public double sortinoRatio = 0.0;
        public double calmarRatio = 0.0;
        public double maxDrawdown = 0.0;
        public double winRate = 0.0;
        public byte typeCode = 0;
        public double weight = 0.0;
        public boolean adjusted = false;
        public double adjustFactor = 0.0;
        public double adjustBase = 0.0;
        public double value = 0.0;
        public double[] buyPrices = null;
        public long[] buyVols = null;
        public double[] sellPrices = null;
        public long[] sellVols = null;
        public int[] buyNums = null;
        public int[] sellNums = null;
        public double buyAvgPrice = 0.0;
        public double sellAvgPrice = 0.0;
        public long buyPriceNum = 0L;
        public long sellPriceNum = 0L;
        public long buyVol = 0L;
        public long sellVol = 0L;
        public long totalVol = 0L;
        public double diffVol = 0.0;
        public double orderRatio = 0.0;
        public double afterDealAmount = 0.0;
        public long afterDealVol = 0L;
        public int repoAvgBP = 0;
        public int repoBP = 0;
        public double returnRate10Day = 0.0;
        public double high52Week = 0.0;
        public double low52Week = 0.0;
        public double historyHigh = 0.0;
        public double historyLow = 0.0;
        public double matchPrice = 0.0;
        public long matchVol = 0L;
        public long noMatchVol = 0L;
        public double refBeginPrice = 0.0;
        public double refEndPrice = 0.0;
        public double change5Day = 0.0;
        public double change10Day = 0.0;
        public double change20Day = 0.0;
        public double changeMonth = 0.0;
        public double changeSeason = 0.0;
        public double changeYear = 0.0;
        public double changeThisYear = 0.0;
        public int activeBSFlag = 0;
        public double lastChange = 0.0;
        public boolean blockTrade = false;
        public double totalChange = 0.0;
        public double iopv = 0.0;
    }

    /**
     * Every field is a double starting at 0.0, so an unset value cannot be told apart from a real
     * zero.
     */
    public static final class Financials {
        public double totalAssets = 0.0;
        public double totalLiabilities = 0.0;
        public double equity = 0.0;
        public double revenue = 0.0;
        public double netProfit = 0.0;
        public double grossProfit = 0.0;
        public double operatingCash = 0.0;
        public double investingCash = 0.0;
        public double financingCash = 0.0;
        public double roe = 0.0;
        public double roa = 0.0;
        public double debtRatio = 0.0;
        public double currentRatio = 0.0;
        public double quickRatio = 0.0;
        public double basicEps = 0.0;
        public double bookValuePerShare = 0.0;
        public double cashPerShare = 0.0;
        public double goodwill = 0.0;
        public double reserves = 0.0;
        public double capital = 0.0;
        public double floatShares = 0.0;
        public double value = 0.0;
        public double netIn3Day = 0.0;
        public double netIn5Day = 0.0;
        public double netIn10Day = 0.0;
        public double netIn20Day = 0.0;
        public double totalNetIn = 0.0;
        public double mainNetIn = 0.0;
        public double mainNetRatio = 0.0;
        public double mainNetIn3Min = 0.0;
        public double mainNetRatio3Min = 0.0;
        public double mainNetIn5Min = 0.0;
        public double mainNetRatio5Min = 0.0;
        public double mainNetIn10Min = 0.0;
        public double mainNetRatio10Min = 0.0;
        public double mainNetIn30Min = 0.0;
        public double mainNetRatio30Min = 0.0;
        public double mainNetIn60Min = 0.0;
        public double mainNetRatio60Min = 0.0;
        public double mainNetIn3Day = 0.0;
        public double mainNetRatio3Day = 0.0;
        public double mainNetIn5Day = 0.0;
        public double mainNetRatio5Day = 0.0;
    }

    /**
     * Mixes byte, int and short fields. Storing a wider value into a byte or short needs a cast
     * and keeps only the low bits; for example, 300 cast to byte becomes 44.
     */
    public static final class Flags {
        public byte flag1 = 0;
        public byte flag2 = 0;
        public byte flag3 = 0;
        public byte flag4 = 0;
        public byte flag5 = 0;
        public byte flag6 = 0;
        public byte flag7 = 0;
        public int extraFlags = 0;
        public int transferType = 0;
        public int transferStatus = 0;
        public int layer = 0;
        public byte type = (byte) 0;
        public int suspendStatus = 0;
        public int exRightStatus = 0;
        public int diffRight = 0;
        public short marketMakerCount = (short) 0;
    }

    /**
     * buyCount, sellCount, occupyDays and days are shorts capped at 32767. A cast from a larger
     * int wraps, so 40000 becomes -25536.
     */
    public static final class TradeStats {
        public double buyVolume = 0.0;
        public double sellVolume = 0.0;
        public double netFlow = 0.0;
        public short buyCount = 0;
        public short sellCount = 0;
        public int level1 = 0;
        public int level2 = 0;
        public int level3 = 0;
        public int level4 = 0;
        public int level5 = 0;
        public double maxPrice = 0.0;
        public double minPrice = 0.0;
        public double midPrice = 0.0;
        public double yearRate = 0.0;
        public double ratePer100k = 0.0;
        public double ratePer1k = 0.0;
        public short occupyDays = (short) 0;
        public short days = (short) 0;
        public int interestFrom = 0;
        public int interestTo = 0;
        public int todayBuyDate = 0;
        public int fundUseDate = 0;
        public int fundFetchDate = 0;
        public double refPrice = 0.0;
        public double premiumRate = 0.0;
        public double convertValue = 0.0;
    }

    public static final class PriceStats {
        public double open = 0.0;
        public long volume = 0;
        public double high = 0.0;
        public double low = 0.0;
        public double close = 0.0;
        public short flag = 0;
        public long amount = 0;
        public double bid = 0.0;
        public double ask = 0.0;
        public double averagePrice = 0.0;
        public double turnoverRate = 0.0;
        public double balancePrice = 0.0;
        public long balanceVol = 0L;
        public double referencePrice = 0.0;
        public double lowLimitPrice = 0.0;
        public double highLimitPrice = 0.0;
        public short direction = (short) 0;
        public long imbalanceVol = 0L;
        public double buyLowLimitPrice = 0.0;
        public double buyHighLimitPrice = 0.0;
        public double sellLowLimitPrice = 0.0;
        public double sellHighLimitPrice = 0.0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild a StockQuote from a Parcel.
     * createFromParcel delegates to the protected Parcel constructor, and newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Creator<StockQuote> CREATOR = new Creator<StockQuote>() {
        public StockQuote createFromParcel(Parcel in) {
            return new StockQuote(in);
        }

        public StockQuote[] newArray(int size) {
            return new StockQuote[size];
        }
    };
    /**
     * Like most fields in the block above, none of these is written by writeToParcel or copied by
     * the copy constructor.
     */
    public int blockCode = 0;
    public double dealAmount = 0.0;
    public double riseSpeed = 0.0;
    public double swingRatio = 0.0;
    public double openPrice = 0.0;
    public double highPrice = 0.0;
    public double lowPrice = 0.0;
    public long dealVol = 0L;
    public double openAmount = 0.0;
    public long openVolume = 0L;
    public long nowVol = 0L;
    public int bsFlag = 0;
    public long insideVol = 0L;
    public long outsideVol = 0L;
    /**
     * limitUpPrice and limitDownPrice are separate from limitUp and limitDown. Only limitUp is
     * parcelled and copied, so a value stored in limitUpPrice does not survive either operation.
     */
    public double limitUpPrice = 0.0;
    public double limitDownPrice = 0.0;
    /**
     * turnoverRate and the earlier turnover are separate fields, and neither is parcelled.
     */
    public double turnoverRate = 0.0;
    public boolean zdMark = false;
    public int tradeDate = 0;
    public int tradeTime = 0;
    public int tradeMinutes = 0;
    public double preSettlementPrice = 0.0;
    public double openInterestChange = 0.0;
    public int blockStockNum = 0;
    public int riseNum = 0;
    public int fallNum = 0;
    public int equalNum = 0;
    public int limitUpNum = 0;
    public String headMarket = "";
    public String headCode = "";
    public String headName = "";
    public double headNowPrice = 0.0;
    public double headChangeValue = 0.0;
    public double headChangeRatio = 0.0;
    public int riseDays = 0;
    public double intrinsicValue = 0.0;
    public double premiumRatio = 0.0;
    public double impliedVolatility = 0.0;
    public double leverageRatio = 0.0;
    public int warrantCategory = 0;
    /**
     * currDayRank and preDayRank are longs separate from the int rank, and none of the three is
     * parcelled or copied.
     */
    public long currDayRank = 0L;
    public long preDayRank = 0L;
}
