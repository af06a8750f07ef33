/*
 * Keeps in-memory caches of currency, exchange, commodity, contract and option data read through
 * greenDAO, building bean objects on first request and reusing them afterwards. Each lookup first
 * checks its ConcurrentHashMap or list, then queries the matching DAO, converts the row, packs it
 * into a little-endian byte record and passes that to a UnixJNI sync call before caching the bean.
 * Loading a commodity pulls in its exchange, currency, target contract and target commodities, and
 * loading a contract pulls in its commodity, so one call can fill several caches and send several
 * records to the native side. Option series and call/put pairs are derived from the contract
 * numbers of an option commodity, and keyword search merges three database lookups and sorts them
 * by a fixed exchange priority. clearCache empties the cache collections without touching the
 * database, while clearTable and clearUpdateRecords delete database rows without touching the
 * caches.
 */
package com.zenbenia.database.codetable.cache;

import android.content.Context;
import android.util.Log;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.Currency;
import com.zenbenia.data.common.bean.Exchange;
import com.zenbenia.data.common.bean.OptionContractPair;
import com.zenbenia.data.common.bean.OptionSeries;
import com.zenbenia.data.util.ObjectToByteUtil;
import com.zenbenia.database.DatabaseManager;
import com.zenbenia.database.gen.TCommodityDao;
import com.zenbenia.database.gen.TContractDao;
import com.zenbenia.database.gen.TCurrencyDao;
import com.zenbenia.database.gen.TExchangeDao;
import com.zenbenia.database.gen.TUpdateManagerDao;
import com.star.mobile.UnixJNI;

import entity.CommodityData;
import entity.ContractEntity;
import entity.CurrencyEntity;
import entity.ExchangeEntity;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.Property;

/**
 * 表缓存类。
 */
public class CodeTableCache {

    // 货币表。key = 货币编号。
    private ConcurrentHashMap<String, Currency> currencyCache = new ConcurrentHashMap<>();

    // 交易所表。key = 交易所编号。
    private ConcurrentHashMap<String, Exchange> exchangeCache = new ConcurrentHashMap<>();

    // Exchange对象列表。
    private List<Exchange> exchangeList = new ArrayList<>();

    // 期权品种对象列表。
    private List<Commodity> optionCommodityList = new ArrayList<>(256);

    // 品种表，key = 品种编号。
    private ConcurrentHashMap<String, Commodity> commodityCache = new ConcurrentHashMap<>();

    // 交易所的品种对象列表索引，key = 品种列表所属于交易所。
    private ConcurrentHashMap<String, List<Commodity>> commoditiesByExchange
            = new ConcurrentHashMap<>();

    // 品种下的合约对象列表索引，key = 品种编号。
    private ConcurrentHashMap<String, List<Contract>> contractsByCommodity
            = new ConcurrentHashMap<>(1024);

    // 搜索关键字对应的合约索引，key = 搜索关键字。
    private ConcurrentHashMap<String, List<Contract>> contractsBySearch = new ConcurrentHashMap<>();

    // 合约表，key = 合约编号。
    private ConcurrentHashMap<String, Contract> contractCache
            = new ConcurrentHashMap<>(1024);

    // 合约对象的目标合约缓存。key = 当前合约编号。
    private ConcurrentHashMap<String, Contract> targetContractCache = new ConcurrentHashMap<>();

    // 期权系列缓存索引。key = 品种编号 commodity_id。
    private ConcurrentHashMap<String, List<OptionSeries>> optionSeriesCache
            = new ConcurrentHashMap<>();

    // 期权系列对应的期权合约对索引。key = 期权系列编号 option_series_no。
    private ConcurrentHashMap<String, List<OptionContractPair>> optionContractPairCache
            = new ConcurrentHashMap<>();

    // 期权品种所在交易所的排序列表。
    List<String> exchangeOrder = Arrays.asList("ZCE", "DCE", "SHFE", "CFFEX", "SSE", "SZSE",
            "CBOT", "CME", "COMEX", "NYMEX", "ICUS", "ICEU", "HKEX", "LME", "EUREX", "SGX",
            "OSE", "TAIFEX", "KRX", "BMD");

    // 合约排序使用的交易所编号列表。
    List<String> contractExchangeOrder = Arrays.asList("ZCE", "DCE", "SHFE", "INE", "CFFEX",
            "SGE", "SSE", "SZSE", "CBOT", "CBOT*", "CBOE", "CME", "CME*", "COMEX", "COMEX*",
            "NYMEX", "NYMEX*", "ICUS", "ICUS*", "ICEU", "ICEU*", "HKEX", "HKEX*", "LME", "LME*",
            "EUREX", "EUREX*", "SGX", "SGX*", "APEX", "TOCOM", "FOREX", "BMD", "ASX", "KRX", "OSE",
            "TFEX", "DGCX", "EURONEXT", "ICSG", "MGEX", "TAIFEX");

    private Context context;

    // 当前策略所属的表名。
    private String tableName;

    //-------------------------------------------------------------------------------------------

    /**
     * 构造函数。
     *
     * @param context 当前上下文。
     */
    public CodeTableCache(Context context) {
        this.context = context;
    }

    /**
     * 判断合约是个真实的合约。
     *
     * @param contractNo 要判断的合约号码。
     * @return true表示这个合约是个真实合约，否则不是真实合约。
     */
    private boolean isPlainContractNo(String contractNo) {
        // Any one of these markers makes the number non-plain: a number ending in |MAIN returns
        // false, while one like E|F|X|2109 reaches the last check and returns true. A null number
        // throws NullPointerException at the first contains call.
        if (contractNo.contains("|O|"))
            return false;
        if (contractNo.contains("|M|"))
            return false;
        if (contractNo.contains("|m|"))
            return false;
        if (contractNo.contains("|S|"))
            return false;
        if (contractNo.contains("|Z|"))
            return false;
        if (contractNo.contains("|MAIN"))
            return false;
        if (contractNo.contains("|NEARBY"))
            return false;
        if (contractNo.contains("|INDEX"))
            return false;
        // |SUM also matches numbers ending in SUMO, which buildContractName names separately.
        return !contractNo.contains("|SUM");
    }

    /**
     * 根据中文名称来查找合约。
     *
     * @param keyWord 搜索关键字。
     * @return 以关键字为中文名称的合约列表。
     */
    private List<Contract> findContractsByChineseName(String keyWord) {

        // 判断是否是像"玉米1909"这样的名称。
        if (!Pattern.matches("^[\\u4E00-\\u9FA5]+\\w+$", keyWord))
            return new ArrayList<>();
        // The full match above guarantees that the keyword starts with CJK characters in
        // U+4E00..U+9FA5 followed by one or more \w characters. For 玉米1909 this first run is 玉米,
        // and the rest, 1909, becomes contractName.
        Matcher m = Pattern.compile("[\\u4E00-\\u9FA5]+").matcher(keyWord);
        if (!m.find())
            return new ArrayList<>();
        List<Contract> contracts = new ArrayList<>();
        String chineseName = m.group(0);
        String contractName = keyWord.substring(m.end(0));
        if (contractName.isEmpty())
            return new ArrayList<>();

        // 根据客户端设置的语言类型来按照相应的名称字段搜索。(0:简体, 2:英文, 其他:繁体)
        Property chineseNameProperty;
        // languageType picks the column to match: 0 uses the simplified name, 2 the English name,
        // and any other value the traditional one. findContractsByCommodityName chooses the same
        // way.
        int languageType = EsDataApi.getLanguageType();
        if (languageType == 0) {
            chineseNameProperty = TCommodityDao.Properties.CHSName;
        } else if (languageType == 2) {
            chineseNameProperty = TCommodityDao.Properties.ENUName;
        } else {
            chineseNameProperty = TCommodityDao.Properties.CHTName;
        }

        // 先按照名称查找品种，并取出真实品种列表(F)。
        List<CommodityData> commodities = DatabaseManager.getInstance().getDaoSession().getTCommodityDao().queryBuilder()
                .where(chineseNameProperty.like("%" + chineseName + "%")).list();
        // Commodity ids without |F| are dropped, so only those commodities limit the contract
        // query below.
        List<String> commodityIds = new ArrayList<>();
        for (CommodityData commodity : commodities) {
            if (commodity == null)
                continue;
            if (!commodity.getCommodityId().contains("|F|"))
                continue;
            commodityIds.add(commodity.getCommodityId());
        }

        // 在取出的品种列表中，按照名称(数字或字母)搜索符合条件的合约。
        List<ContractEntity> contractDatas = DatabaseManager.getInstance().getDaoSession().getTContractDao().queryBuilder()
                .where(TContractDao.Properties.TCommodityId.in(commodityIds))
                .where(TContractDao.Properties.ContractNo.like("%" + contractName + "%")).list();
        for (ContractEntity contractData : contractDatas) {
            if (contractData == null)
                continue;
            if (!isPlainContractNo(contractData.getContractNo()))
                continue;
            // The LIKE query matches the text anywhere in the number. This prefix check keeps only
            // numbers that continue the commodity id directly with the text, so for commodity
            // E|F|X and text 1909 only numbers starting with E|F|X|1909 remain.
            String newContractNo = contractData.getCommodityId() + "|" + contractName;
            if (!contractData.getContractNo().startsWith(newContractNo))
                continue;
            // Rows are converted with isEx false, so each keeps its own number. They are neither
            // cached nor synced here.
            contracts.add(toContract(contractData, false));
        }
        return contracts;
    }

    /**
     * 获取一个浮点数最多需要保留的小数点位数。
     * <p>
     * 用于处理时格式化输出浮点数。
     *
     * @param value 浮点数。
     * @return 浮点数的小数位数。
     */
    private int countDecimalPlaces(double value) {
        // Scales the value by 10^i for i from 0 to 9 and returns the first i at which the
        // fractional part drops below 1e-10. For 0.25: i=0 gives 0.25, i=1 gives 2.5, i=2 gives
        // 25.0, so 2 is returned.
        for (int i = 0; i < 10; i++) {
            double d = value * Math.pow(10, i);
            if ((d - Math.floor(d)) < 0.0000000001)
                return i;
        }
        // Reached only when no scale up to 10^9 leaves an integer, so the result is capped at 9.
        return 9;
    }

    /**
     * 创建合约对象。
     *
     * @param contractData 数据库行数据对象。
     * @param isEx         是否是替换合约。true表示将通过目标合约编号来设置合约编号。
     * @return 合约对象。
     */
    private Contract toContract(ContractEntity contractData, boolean isEx) {
        // Builds a contract without touching contractCache or the native layer. Callers that need
        // either do it themselves: getContractsByCommodity syncs each row, while the search
        // finders do not.
        Contract contract = new Contract();
        // getCommodity may load and sync the commodity, its exchange, currency and targets on
        // first use.
        Commodity commodity = getCommodity(contractData.getCommodityId());
        contract.setCommodity(commodity);

        // 设置合约名称。原始行数据中有，则直接使用，没有则需要通过计算得来。
        String contractName;
        // An empty stored name triggers buildContractName; a null stored name throws here instead.
        if (!contractData.getContractName().isEmpty())
            contractName = contractData.getContractName();
        else
            contractName = buildContractName(contractData.getContractNo(), commodity);
        contract.setContractName(contractName);
        // With isEx the object takes the row's target contract number, but keeps this row's name
        // and commodity.
        contract.setContractNo(isEx ? contractData.getTargetContractNo() : contractData.getContractNo());
        return contract;
    }

    /**
     * 构建合约名称。
     *
     * @param contractNo 合约编号。
     * @param commodity  品种对象。
     * @return 构建出的合约名称。
     */
    private String buildContractName(String contractNo, Commodity commodity) {

        // 根据ID的最后一个部分来判断合约的类型。
        String[] segments = contractNo.split("\\|");
        // The last '|' segment decides the suffix: MAIN, INDEX, NEARBY, SUMO, any other text
        // containing SUM, or otherwise the segment text itself.
        String last = segments[segments.length - 1];
        String extra;

        // Language 0 gives simplified suffixes and 1 gives traditional ones. Any other value falls
        // back to the literal text type.
        int languageType = EsDataApi.getLanguageType();

        if ("MAIN".equals(last)) {
            if (languageType == 0)
                extra = "主连";
            else if (languageType == 1)
                extra = "主連";
            else
                extra = "type";
        } else if ("INDEX".equals(last)) {
            if (languageType == 0)
                extra = "指数";
            else if (languageType == 1)
                extra = "指數";
            else
                extra = "type";
        } else if ("NEARBY".equals(last)) {
            // NEARBY uses the same characters for language 0 and language 1.
            if (languageType == 0
                    || languageType == 1)
                extra = "近月";
            else
                extra = "type";
        } else if("SUMO".equals(last)) {
            // 期权指数。
            if (languageType == 0)
                extra = "期权指数";
            else if (languageType == 1)
                extra = "期權指數";
            else
                extra = "type";
        } else if(!last.contains("SUM")) {
            // 普通合约。
            if (segments.length == 5)
                extra = segments[segments.length - 2] + "|" + segments[segments.length - 1];
            else
                extra = segments[segments.length - 1];
        } else {
            // 总量。
            if (languageType == 0)
                extra = "总量";
            else if (languageType == 1)
                extra = "總量";
            else
                extra = "type";
        }
        // For E|F|X|2109 there are four segments, so extra is 2109, and a commodity named 玉米
        // yields 玉米2109. A five-segment number such as E|S|X|2109|2110 keeps its last two
        // segments, giving 2109|2110. When the name already contains extra, the name alone is
        // returned so the suffix is not doubled. commodity must be non-null or this line throws.
        String commodityName = commodity.getCommodityName();
        if (commodityName.contains(extra)) {
            return commodityName;
        } else {
            return commodityName + extra;
        }
    }

    /**
     * 向底层同步品种对象。
     *
     * @param commodity 品种数据对象。
     */
    private void syncCommodity(CommodityData commodity) {
        // The record has a fixed size of 384 bytes, and syncOptionCommodityData sizes its buffer
        // as a multiple of the same 384. ByteBuffer.allocate zero-fills, so bytes not written stay
        // zero; writing past 384 would throw BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(384);
        // The byte order must be set before the first multi-byte put. It affects the putDouble,
        // putShort, putFloat and putInt calls below, but not the byte arrays written with put.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // 品种编号。
        buffer.put(ObjectToByteUtil.stringToByte(commodity.getCommodityId(), 21));

        // 交易所编号。
        buffer.put(ObjectToByteUtil.stringToByte(commodity.getExchangeNo(), 11));

        // 货币编号。
        buffer.put(ObjectToByteUtil.stringToByte(commodity.getCurrencyNo(), 11));

        // 品种名称。
        buffer.put(ObjectToByteUtil.stringToByte(commodity.getCommodityName(), 51));

        buffer.putDouble(commodity.getTradeDot());

        // 看涨看跌期权属性。
        buffer.put(ObjectToByteUtil.charToByte(commodity.getOptionProperty()));

        buffer.put(ObjectToByteUtil.charToByte(commodity.getSpreadDirect()));

        // 行权方式。
        buffer.put(ObjectToByteUtil.charToByte(commodity.getOptionExercise()));

        buffer.put(ObjectToByteUtil.charToByte(commodity.getCoverMode()));

        // The numerator is written as a double. The denominator below is narrowed to a short, so a
        // value above 32767 wraps in the cast.
        buffer.putDouble(commodity.getPriceNume());

        // 价格分母。
        buffer.putShort((short) commodity.getPriceDeno());

        // 每合约单位。
        buffer.putFloat(commodity.getPriceMultiple());

        // 行权小数点。
        buffer.putDouble(commodity.getExerciseDot());

        buffer.put(ObjectToByteUtil.stringToByte(commodity.getOptionSubCommodity(), 51));

        buffer.put(ObjectToByteUtil.stringToByte(commodity.getFutureSubCommodity(), 51));

        buffer.put(ObjectToByteUtil.stringToByte(commodity.getQuoteRef(), 11));

        // 最大单笔下单手数。
        buffer.putInt(commodity.getMaxSingleOrderQty());

        // 最大的持仓量。
        buffer.putInt(commodity.getMaxPositionQty());

        // 目标品种1的编号。
        buffer.put(ObjectToByteUtil.stringToByte(commodity.getTargetCommodity1(), 21));

        // 目标品种2的编号。
        buffer.put(ObjectToByteUtil.stringToByte(commodity.getTargetCommodity2(), 21));

        buffer.put(ObjectToByteUtil.stringToByte(commodity.getTargetCommodity3(), 21));

        buffer.put(ObjectToByteUtil.stringToByte(commodity.getTargetCommodity4(), 21));

        buffer.put(ObjectToByteUtil.charToByte(commodity.getCommodityType()));

        buffer.put(ObjectToByteUtil.charToByte(commodity.getTradeState()));

        buffer.put(ObjectToByteUtil.charToByte(commodity.getStateFlag()));

        buffer.putDouble(commodity.getLatestQuote());

        buffer.putDouble(commodity.getLatestBidPrice());

        buffer.putDouble(commodity.getLatestAskPrice());

        buffer.putDouble(commodity.getLatestTradePrice());

        buffer.putInt(commodity.getLatestChangeQty());

        buffer.putInt(commodity.getLatestBidQty());

        buffer.putInt(commodity.getLatestAskQty());

        buffer.putInt(commodity.getLatestTradeQty());
        // The whole backing array, including any zero padding, is handed to the native call in the
        // order the fields were written.
        UnixJNI.S_SyncSCommodity(buffer.array());
    }

    /**
     * 向底层同步合约对象。
     *
     * @param contract 合约对象。
     */
    private void syncContract(ContractEntity contract) {
        // 174 bytes is exactly 21 + 51 + 51 + 51, the sum of the four widths passed below.
        ByteBuffer buffer = ByteBuffer.allocate(174);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.put(ObjectToByteUtil.stringToByte(contract.getCommodityId(), 21));
        buffer.put(ObjectToByteUtil.stringToByte(contract.getContractNo(), 51));
        buffer.put(ObjectToByteUtil.stringToByte(contract.getContractName(), 51));
        buffer.put(ObjectToByteUtil.stringToByte(contract.getTargetContractNo(), 51));

        UnixJNI.S_SyncSContract(buffer.array());
    }

    /**
     * 向底层同步货币对象。
     *
     * @param currency 货币对象。
     */
    private void syncCurrency(CurrencyEntity currency) {
        // 27 bytes equals the 11-byte currency number plus two 8-byte little-endian doubles.
        ByteBuffer buffer = ByteBuffer.allocate(27);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.put(ObjectToByteUtil.stringToByte(currency.getCurrencyNo(), 11));
        buffer.putDouble(currency.getExchangeRate());
        buffer.putDouble(currency.getInterestRate());

        UnixJNI.S_SyncSCurrency(buffer.array());
    }

    /**
     * 向底层发送交易所信息。
     *
     * @param exchange 交易所数据对象。
     */
    private void syncExchange(ExchangeEntity exchange) {
        // 62 bytes equals the 11-byte exchange number plus the 51-byte name.
        ByteBuffer buffer = ByteBuffer.allocate(62);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.put(ObjectToByteUtil.stringToByte(exchange.getExchangeNo(), 11));
        buffer.put(ObjectToByteUtil.stringToByte(exchange.getExchangeName(), 51));
        UnixJNI.S_SyncSExchange(buffer.array());
    }

    /**
     * 创建品种对象。
     *
     * @param data 数据库行数据对象。
     * @return 品种对象。
     */
    private Commodity toCommodity(CommodityData data) {
        // Uses the same field mapping as getCommodity, but the result is neither cached nor synced
        // here. getCommoditiesByExchange and getOptionCommodities do both after calling it.
        Commodity commodity = new Commodity();
        commodity.setCommodityNo(data.getCommodityId());
        commodity.setCommodityName(data.getCommodityName());
        // charAt(0) needs the cover mode, spread direction, option exercise and option property
        // strings to hold at least one character. An empty string throws
        // StringIndexOutOfBoundsException.
        commodity.setCoverMode(data.getCoverMode().charAt(0));
        double priceNume = data.getPriceNume();
        commodity.setPriceNume(priceNume);
        commodity.setPriceDeno(data.getPriceDeno());
        // The tick is numerator over denominator in double arithmetic: 5 / 2 gives 2.5 and 1 / 4
        // gives 0.25. A zero denominator gives Infinity or NaN rather than an exception.
        commodity.setPriceTick(priceNume / data.getPriceDeno());
        commodity.setPriceMultiple(data.getPriceMultiple());
        commodity.setExerciseDot(data.getExerciseDot());
        // Precision counts the decimals of the numerator alone: numerator 1 with denominator 4
        // gives precision 0 alongside tick 0.25.
        commodity.setPricePrec((short) countDecimalPlaces(priceNume));
        commodity.setTradeDot(data.getTradeDot());
        commodity.setSpreadDirect(data.getSpreadDirect().charAt(0));
        commodity.setOptionExercise(data.getOptionExercise().charAt(0));
        commodity.setOptionProperty(data.getOptionProperty().charAt(0));
        commodity.setMaxSingleOrderQty(BigInteger.valueOf(data.getMaxSingleOrderQty()));
        commodity.setMaxPositionQty(BigInteger.valueOf(data.getMaxPositionQty()));
        commodity.setExchange(getExchange(data.getExchangeNo()));
        commodity.setCurrency(getCurrency(data.getCurrencyNo()));
        // The first target commodity value is looked up as a contract number with isEx true, so it
        // resolves to that contract's own target when one is stored.
        commodity.setTargetContract1(getContract(data.getTargetCommodity1(), true));
        commodity.setTargetCommodity1(getCommodity(data.getTargetCommodity1()));
        commodity.setTargetCommodity2(getCommodity(data.getTargetCommodity2()));
        return commodity;
    }

    /**
     * 获取交易所对象。
     *
     * @param exchangeNo 交易所编号。
     * @return 交易所对象。
     */
    private Exchange getExchange(String exchangeNo) {
        // A miss queries by number. A missing row returns null without caching, so unknown numbers
        // are queried again on every call.
        if (exchangeCache.get(exchangeNo) != null)
            return exchangeCache.get(exchangeNo);
        ExchangeEntity data = DatabaseManager.getInstance().getDaoSession().getTExchangeDao().queryBuilder()
                .where(TExchangeDao.Properties.ExchangeNo.eq(exchangeNo)).unique();
        if (data == null)
            return null;
        Exchange exchange = new Exchange();
        exchange.setExchangeNo(exchangeNo);
        exchange.setExchangeName(data.getExchangeName());

        // 同步到底层。
        syncExchange(data);
        // The exchange is synced before it is cached, so this method sends each found number to
        // the native side once until clearCache runs.
        exchangeCache.put(exchangeNo, exchange);
        return exchange;
    }

    /**
     * 根据合约编号来搜索。
     *
     * @param keyWord 搜索关键字。
     * @return 以关键字为合约编号的合约列表。
     */
    private List<Contract> findContractsByContractNo(String keyWord) {
        // Keywords shorter than two characters return an empty list without a query.
        if (keyWord.length() < 2)
            return new ArrayList<>();
        List<Contract> contracts = new ArrayList<>();
        // The keyword goes into the LIKE pattern unchanged, so any % or _ it contains acts as a
        // wildcard.
        List<ContractEntity> contractDatas = DatabaseManager.getInstance().getDaoSession().getTContractDao().queryBuilder().where(
                TContractDao.Properties.ContractNo.like("%" + keyWord + "%")).list();
        for (ContractEntity contractData : contractDatas) {
            if (contractData == null)
                continue;
            if (!isPlainContractNo(contractData.getContractNo()))
                continue;
            contracts.add(toContract(contractData, false));
        }
        return contracts;
    }

    /**
     * 根据品种名称搜索合约。
     *
     * @param keyWord 搜索关键字。
     * @return 以关键字为品种名称的合约列表。
     */
    private List<Contract> findContractsByCommodityName(String keyWord) {
        List<Contract> contracts = new ArrayList<>();
        Property targetProperty;
        int languageType = EsDataApi.getLanguageType();
        if (languageType == 0) {
            targetProperty = TCommodityDao.Properties.CHSName;
        } else if (languageType == 2) {
            targetProperty = TCommodityDao.Properties.ENUName;
        } else {
            targetProperty = TCommodityDao.Properties.CHTName;
        }
        // Unlike findContractsByChineseName, the whole keyword is matched against the name column.
        // Every plain contract of each matching |F| commodity is returned, with no filter on the
        // contract number.
        List<CommodityData> commodities = DatabaseManager.getInstance().getDaoSession().getTCommodityDao().queryBuilder()
                .where(targetProperty.like("%" + keyWord + "%")).list();
        List<String> commodityIds = new ArrayList<>();
        for (CommodityData commodity : commodities) {
            if (commodity == null)
                continue;
            if (!commodity.getCommodityId().contains("|F|"))
                continue;
            commodityIds.add(commodity.getCommodityId());
        }
        List<ContractEntity> contractDatas = DatabaseManager.getInstance().getDaoSession().getTContractDao().queryBuilder()
                .where(TContractDao.Properties.TCommodityId.in(commodityIds)).list();
        for (ContractEntity contractData : contractDatas) {
            if (contractData == null)
                continue;

            // 只取真实合约。
            if (!isPlainContractNo(contractData.getContractNo()))
                continue;
            contracts.add(toContract(contractData, false));
        }
        return contracts;
    }

    /**
     * 获取指定的合约对象。
     * 合约以及所在品种、交易所、货币的信息都会同步到底层。
     *
     * @param contractNo 合约编号。
     * @param isEx       是否是替换合约。
     * @return 合约对象。
     */
    public Contract getContract(String contractNo, boolean isEx) {

        //替换合约返回该合约的替换合约
        Contract contract = contractCache.get(contractNo);

        // contractNo must not be null, because ConcurrentHashMap.get throws NullPointerException
        // for a null key. On a hit without isEx the contract itself is returned. With isEx, the
        // stored target from targetContractCache is returned, or the contract itself when none was
        // stored.
        if (contract != null && !isEx) {
            return contract;
        } else if (contract != null) {
            Contract excontract = targetContractCache.get(contractNo);

            //如果没有替换合约直接返回该合约
            if (excontract != null) {
                return excontract;
            } else {
                return contract;
            }
        }

        // On a miss the row is queried by exact number. If no row exists, null is returned and
        // nothing is cached.
        ContractEntity data = DatabaseManager.getInstance().getDaoSession().getTContractDao().queryBuilder()
                .where(TContractDao.Properties.ContractNo.eq(contractNo)).unique();
        if (data == null)
            return null;
        contract = new Contract();

        contract.setContractNo(data.getContractNo());
        // Loading the commodity can in turn load its exchange, currency and target contract, each
        // synced when first cached.
        Commodity commodity = getCommodity(data.getCommodityId());
        contract.setCommodity(commodity);

        // 设置合约的名称。如果原始行数据包含名称字段则直接使用。否则根据合约编号和品种计算出名称。
        String contractName;
        if (!data.getContractName().isEmpty())
            contractName = data.getContractName();
        else
            contractName = buildContractName(contract.getContractNo(), commodity);
        contract.setContractName(contractName);

        // 合约同步到底层。
        syncContract(data);
        // The entry is cached under the requested number and carries this row's own number.
        contractCache.put(contractNo, contract);

        // 假如原先合约与替换合约不同，添加对应查询到替换合约缓存
        if (!contractNo.equals(data.getTargetContractNo())) {
            // The target is loaded without isEx and stored against the requested number, so later
            // isEx lookups return it without another query.
            Contract target = getContract(data.getTargetContractNo(), false);
            if (target != null)
                targetContractCache.put(contractNo, target);
        }
        // For number A whose row targets B, getContract(A, true) caches A, loads and caches B, and
        // maps A to B. The recursive call then takes the cache path and returns B. When the target
        // equals A, it returns A.
        return isEx ? getContract(contractNo, true) : contract;
    }

    /**
     * 获取多个品种所属的合约列表。
     *
     * @param contractsByCommodityKey 缓存用的键。
     * @param commodityIds            品种编号列表。
     * @return 属于这些品种的合约列表，按品种在列表中的顺序排列。
     */
    public List<Contract> getContractsByCommodityIds(String contractsByCommodityKey,
            List<String> commodityIds) {
        // Shares contractsByCommodity with getContractsByCommodity, so a key equal to a commodity
        // id returns whichever list was stored first under it. A hit returns the stored list
        // itself, while a fresh load returns a copy.
        List<Contract> contracts = contractsByCommodity.get(contractsByCommodityKey);
        if (contracts != null)
            return contracts;
        contracts = new ArrayList<>();
        List<ContractEntity> contractDatas = DatabaseManager.getInstance().getDaoSession().getTContractDao().queryBuilder()
                .where(TContractDao.Properties.TCommodityId.in(commodityIds)).list();
        // Contracts are ordered by the position of their commodity id in commodityIds.
        // Collections.sort is stable, so contracts of one commodity keep the order the query
        // returned them in. For ids [X, Y], every X contract comes before every Y contract.
        Collections.sort(contractDatas, new Comparator() {

            /**
             * 根据品种编号排序规则来对合约进行排序。
             * @param o1 合约1。
             * @param o2 合约2。
             * @return 排序结果。大于0表示合约1的品种应该排在合约2的品种之后，返回值小于0则相反。
             */
            public int byCommodityOrder(ContractEntity o1, ContractEntity o2) {
                // The difference of the two positions is the result: it is negative when o1's
                // commodity appears earlier in commodityIds. An id not in the list gets indexOf -1
                // and sorts first.
                int exOrder =
                        commodityIds.indexOf(o1.getCommodityId()) - commodityIds.indexOf(o2.getCommodityId());
                return exOrder;
            }

            // ---------------------------------------------------------------------------------

            @Override
            public int compare(Object o1, Object o2) {
                ContractEntity c1 = (ContractEntity) o1;
                ContractEntity c2 = (ContractEntity) o2;
                return byCommodityOrder(c1, c2);
            }
        });

        // 创建结果列表，并同步到底层。
        for (ContractEntity data : contractDatas) {
            if (data == null)
                continue;
            contracts.add(toContract(data, false));
            // Each row is synced as it is listed. The contracts are not added to contractCache.
            syncContract(data);
        }
        contractsByCommodity.put(contractsByCommodityKey, contracts);
        return new ArrayList<>(contracts);
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 清除更新表的数据。
     */
    public void clearUpdateRecords() {
        // Deletes every row of the update-manager table and leaves the in-memory caches as they
        // are.
        DatabaseManager.getInstance().getDaoSession().getTUpdateManagerDao().deleteAll();
    }

    /**
     * 清空指定名称的表。
     *
     * @param tableName 表名。
     */
    public void clearTable(String tableName) {
        // A null name returns at once, which also keeps the switch on a String from throwing
        // NullPointerException.
        if (tableName == null) {
            return;
        }
        // Only these five names delete a data table. Any other name goes straight to removing its
        // update records.
        switch (tableName) {
            case "TChargeCommodity":
                DatabaseManager.getInstance().getDaoSession().getTChargeCommodityDao().deleteAll();
                break;
            case "TCommodity":
                DatabaseManager.getInstance().getDaoSession().getTCommodityDao().deleteAll();
                break;
            case "TExchange":
                DatabaseManager.getInstance().getDaoSession().getTExchangeDao().deleteAll();
                break;
            case "TCurrency":
                DatabaseManager.getInstance().getDaoSession().getTCurrencyDao().deleteAll();
                break;
            case "TContract":
                DatabaseManager.getInstance().getDaoSession().getTContractDao().deleteAll();
                break;
            default:
                break;
        }

        // Update-manager rows for this table name are removed in one transaction, whether or not
        // the name matched a case above.
        List records = DatabaseManager.getInstance().getDaoSession().getTUpdateManagerDao().queryBuilder()
                .where(TUpdateManagerDao.Properties.TableName.eq(tableName)).list();
        if (records != null) {
            DatabaseManager.getInstance().getDaoSession().getTUpdateManagerDao().deleteInTx(records);
        }
    }

    /**
     * 根据货币编号获取该编号对应的货币对象。并将货币所对应的利率信息同步至底层。
     *
     * @param currencyNo 货币编号。
     * @return 对应货币编号的货币。
     */
    public Currency getCurrency(String currencyNo) {
        // Hit, miss and missing-row behaviour match getExchange. A found currency is synced before
        // it is cached.
        Currency currency = currencyCache.get(currencyNo);
        if (currency != null)
            return currency;
        CurrencyEntity data = DatabaseManager.getInstance().getDaoSession().getTCurrencyDao().queryBuilder()
                .where(TCurrencyDao.Properties.CurrencyNo.eq(currencyNo)).unique();
        if (data == null)
            return null;
        currency = new Currency();
        currency.setCurrencyNo(data.getCurrencyNo());
        currency.setExchangeRate(data.getExchangeRate());
        currency.setInterestRate(data.getInterestRate());
        syncCurrency(data);
        currencyCache.put(currencyNo, currency);
        return currency;
    }

    /**
     * 清除所有缓存。
     */
    public void clearCache() {
        // Only memory is cleared. The database and what was already synced stay, and later lookups
        // query and sync again.
        currencyCache.clear();
        exchangeCache.clear();
        exchangeList.clear();
        optionCommodityList.clear();
        commodityCache.clear();
        commoditiesByExchange.clear();
        contractsByCommodity.clear();
        contractsBySearch.clear();
        contractCache.clear();
        targetContractCache.clear();
        optionSeriesCache.clear();
        optionContractPairCache.clear();
    }

    /**
     * 获取品种。
     *
     * @param commodityId 品种编号。
     * @return 品种对象。
     */
    public Commodity getCommodity(String commodityId) {
        // Null or empty ids return null before the map lookup, which would otherwise throw on a
        // null key.
        if (commodityId == null || commodityId.isEmpty())
            return null;
        Commodity commodity = commodityCache.get(commodityId);
        if (commodity != null) {
            return commodity;
        }
        CommodityData data = DatabaseManager.getInstance().getDaoSession().getTCommodityDao().queryBuilder()
                .where(TCommodityDao.Properties.CommodityId.eq(commodityId)).unique();
        if (data == null)
            return null;
        commodity = new Commodity();

        commodity.setCommodityNo(data.getCommodityId());
        commodity.setCommodityName(data.getCommodityName());

        double priceNume = data.getPriceNume();
        int priceDeno = data.getPriceDeno();
        commodity.setPriceNume(priceNume);
        commodity.setPriceDeno(priceDeno);
        // The tick and precision follow the same rules as toCommodity: numerator 5 with
        // denominator 10 gives tick 0.5 and precision countDecimalPlaces(5) = 0.
        commodity.setPriceTick(priceNume / priceDeno);
        commodity.setPricePrec((short) countDecimalPlaces(priceNume));
        commodity.setPriceMultiple(data.getPriceMultiple());
        commodity.setTradeDot(data.getTradeDot());
        commodity.setExerciseDot(data.getExerciseDot());

        commodity.setCoverMode(data.getCoverMode().charAt(0));

        commodity.setSpreadDirect(data.getSpreadDirect().charAt(0));
        commodity.setOptionExercise(data.getOptionExercise().charAt(0));
        commodity.setOptionProperty(data.getOptionProperty().charAt(0));
        commodity.setMaxSingleOrderQty(BigInteger.valueOf(data.getMaxSingleOrderQty()));
        commodity.setMaxPositionQty(BigInteger.valueOf(data.getMaxPositionQty()));
        // Exchange, currency, target contract and target commodities are resolved, and synced on
        // their first load, before this commodity itself is synced and cached.
        commodity.setExchange(getExchange(data.getExchangeNo()));
        commodity.setCurrency(getCurrency(data.getCurrencyNo()));
        commodity.setTargetContract1(getContract(data.getTargetCommodity1(), true));
        commodity.setTargetCommodity1(getCommodity(data.getTargetCommodity1()));
        commodity.setTargetCommodity2(getCommodity(data.getTargetCommodity2()));

        // 同步到底层。
        syncCommodity(data);
        commodityCache.put(commodityId, commodity);
        return commodity;
    }

    /**
     * 获取客户所有的交易所信息。
     *
     * @return 交易所列表。
     */
    public List<Exchange> getExchanges() {

        // 交易所列表缓存。
        if (exchangeList != null && exchangeList.size() != 0) {
            // The list doubles as the cache. An empty list counts as not loaded, so an empty
            // exchange table is queried on every call. The cached list itself is returned, not a
            // copy.
            return exchangeList;
        }
        List<ExchangeEntity> dataList;
        dataList = DatabaseManager.getInstance().getDaoSession().getTExchangeDao().queryBuilder().list();

        // 将表中获取出来的交易所数据挨个添加到交易所列表，并同步至底层。
        for (ExchangeEntity data : dataList) {
            if (data == null)
                continue;
            // Exchanges built here go only into exchangeList, not exchangeCache. getExchange
            // therefore still queries and syncs on its first call for each number.
            Exchange exchange = new Exchange();
            exchange.setExchangeNo(data.getExchangeNo());
            exchange.setExchangeName(data.getExchangeName());
            syncExchange(data);

            exchangeList.add(exchange);
        }
        return exchangeList;
    }

    /**
     * 获取某个交易所拥有的品种列表。
     * <p>
     * 会将品种以及交易所相关的信息同步至底层。
     *
     * @param exchangeNo 交易所编号。
     * @return 交易所下对应的品种列表。
     */
    public List<Commodity> getCommoditiesByExchange(String exchangeNo) {
        // A hit returns the stored list, while a fresh load returns a copy.
        List<Commodity> commodities = commoditiesByExchange.get(exchangeNo);
        if (commodities != null)
            return commodities;
        commodities = new ArrayList<>();
        List<CommodityData> commodityDatas = DatabaseManager.getInstance().getDaoSession().getTCommodityDao().queryBuilder().where(
                TCommodityDao.Properties.ExchangeNo.eq(exchangeNo)).list();
        for (CommodityData data : commodityDatas) {
            if (data == null)
                continue;
            // Built with toCommodity, which resolves exchange, currency and targets. The commodity
            // row is synced and cached here, replacing any earlier commodityCache entry for the
            // id.
            Commodity commodity = toCommodity(data);
            commodities.add(commodity);

            // 品种同步到底层，并缓存。
            syncCommodity(data);
            commodityCache.put(data.getCommodityId(), commodity);
        }
        commoditiesByExchange.put(exchangeNo, commodities);
        return new ArrayList<>(commodities);
    }

    /**
     * 调用底层接口同步所有的期权数据。并申请空间用于存储这些期权数据。
     */
    public void syncOptionCommodityData() {
        // LIKE %|O|% selects commodity ids containing |O|.
        List<CommodityData> commodityDatas = DatabaseManager.getInstance()
                .getDaoSession().getTCommodityDao().queryBuilder().where(
                        TCommodityDao.Properties.CommodityId.like("%|O|%"))
                .list();
        int optionSize = commodityDatas.size();
        // One 384-byte slot per option commodity, the size of a syncCommodity record. The buffer
        // stays zero-filled, and only its size depends on the query: with 3 option rows the call
        // receives 1152 bytes.
        ByteBuffer b = ByteBuffer.allocate(optionSize * 384);
        b.order(ByteOrder.LITTLE_ENDIAN);
        Log.d("testoptions", "S_SyncOptionCommodityData()  ()");
        UnixJNI.S_SyncOptionCommodityData(b.array(), optionSize * 384);
    }

    /**
     * 获取所有能交易期权的品种的列表。
     * <p>
     * 会根据交易所的优先级进行排序。
     * 会将品种以及交易所的相关信息同步至底层。
     *
     * @return 期权品种列表。
     */
    public List<Commodity> getOptionCommodities() {

        // 缓存中已经获取过，并且缓存中有数据，则直接返回该缓存。
        if (this.optionCommodityList != null && this.optionCommodityList.size() > 0) {
            // An empty list counts as not loaded, so the query reruns until at least one option
            // commodity exists. A hit returns the cached list itself.
            return this.optionCommodityList;
        }
        this.optionCommodityList = new ArrayList<>();

        // 从品种表中选出期权品种 (名称包含|O|)。
        List<CommodityData> commodityDatas = DatabaseManager.getInstance()
                .getDaoSession().getTCommodityDao().queryBuilder().where(
                        TCommodityDao.Properties.CommodityId.like("%|O|%"))
                .list();

        // 将待输出的期权品种列表根据交易所的优先级来编排顺序。
        Collections.sort(commodityDatas,
                new Comparator() {

                    /**
                     * 根据交易所的排序规则来对品种进行排序。
                     * @param o1 品种1。
                     * @param o2 品种2。
                     * @return 排序结果。大于0表示品种1的交易所应该排在品种2的交易所之后，返回值小于0则相反。
                     */
                    public int byExchangeOrder(CommodityData o1, CommodityData o2) {
                        // Position in exchangeOrder decides the order: ZCE (0) comes before DCE
                        // (1). An exchange not in the list gets -1 and sorts before every listed
                        // one. Rows with the same exchange keep query order because the sort is
                        // stable.
                        int exOrder = exchangeOrder.indexOf(o1.getExchangeNo())
                                - exchangeOrder.indexOf(o2.getExchangeNo());
                        return exOrder;
                    }

                    //---------------------------------------------------------------------------------

                    @Override
                    public int compare(Object o1, Object o2) {
                        CommodityData c1 = (CommodityData) o1;
                        CommodityData c2 = (CommodityData) o2;
                        return byExchangeOrder(c1, c2);
                    }
                });

        // 遍历期权品种列表并放入列表缓存中。如果品种信息不在品种缓存中。则将品种的相关信息同步至底层。
        for (CommodityData data : commodityDatas) {
            if (data == null)
                continue;
            // A new object is built for the list every time. It is synced and stored in
            // commodityCache only when the id was not cached yet, so existing cache entries stay.
            Commodity commodity = toCommodity(data);
            this.optionCommodityList.add(commodity);

            // 将未曾同步过的品种同步至底层。
            if (commodityCache.get(data.getCommodityId()) == null) {
                syncCommodity(data);
                commodityCache.put(data.getCommodityId(), commodity);
            }
        }
        return this.optionCommodityList;
    }

    /**
     * 获取品种下的合约。
     *
     * @param commodityId 品种编号。
     * @return 品种下的合约列表。
     */
    public List<Contract> getContractsByCommodity(String commodityId) {
        // A hit returns the stored list, which getContractsByCommodityIds may also have written
        // under this key. A fresh load returns a copy.
        List<Contract> contracts = contractsByCommodity.get(commodityId);
        if (contracts != null)
            return contracts;
        contracts = new ArrayList<>();

        // 从合约表中选出对应品种编号的合约列表。
        List<ContractEntity> contractDatas = DatabaseManager.getInstance().getDaoSession().getTContractDao().queryBuilder().where(
                TContractDao.Properties.TCommodityId.eq(commodityId)).list();
        for (ContractEntity data : contractDatas) {
            if (data == null)
                continue;

            // 将合约放入列表，并将合约的相关信息同步至底层。
            contracts.add(toContract(data, false));
            // Rows are synced one by one. The contracts are not added to contractCache.
            syncContract(data);
        }
        contractsByCommodity.put(commodityId, contracts);
        return new ArrayList<>(contracts);
    }

    /**
     * 获取期权品种所拥有的期权系列。
     * <p>
     * 会将返回的期权系列相关信息同步到底层。
     *
     * @param optionCommodityId 期权品种编号
     * @return 期权品种所属的期权系列的列表。
     */
    public List<OptionSeries> getOptionSeries(String optionCommodityId) {
        // Null or empty ids return an empty list that is not cached.
        if (optionCommodityId == null || optionCommodityId.isEmpty())
            return new ArrayList<>();

        List<OptionSeries> optionFamilys = optionSeriesCache.get(optionCommodityId);
        // Only a non-empty cached list counts as a hit, so a commodity with no series is rebuilt
        // on every call.
        if (optionFamilys != null && optionFamilys.size() > 0) {
            return optionFamilys;
        }
        optionFamilys = new ArrayList<>();

        // 获取该期权品种对应的品种对象和品种的目标合约。
        Commodity commodity = getCommodity(optionCommodityId);
        if (commodity == null)
            return optionFamilys;

        Commodity targetCommodity = commodity.getTargetCommodity1();
        Contract targetContract = commodity.getTargetContract1();
        // A series needs a target: the commodity's first target commodity or first target contract
        // must exist, or an empty list is returned without caching.
        if (targetCommodity == null && targetContract == null)
            return optionFamilys;
        // The contracts come from getContractsByCommodity, which syncs each row when the list is
        // first loaded.
        List<Contract> contracts = getContractsByCommodity(optionCommodityId);

        // 定义一个期权系列的编号列表，用于统计出现的期权系列情况。
        List<String> seriesNoList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();

        // 遍历品种下的合约列表，其所对应的可能期权系列挨个判断，并生成期权系列与合约对的对象。
        for (Contract contract : contracts) {
            if (contract == null)
                continue;
            String contractNo = contract.getContractNo();

            // 只处理看涨合约(系列编号 + "C" + 执行价)，由此拆出系列编号和执行价，看跌合约为系列编号 + "P" + 执行价。
            if (!Pattern.matches(".+\\d+C\\d+$", contractNo))
                continue;
            // The pattern guarantees that only digits follow the last C, so lastIndexOf finds the
            // C before the strike even when an earlier C appears in the number. X|O|Y|2109C5000
            // gives series X|O|Y|2109 and strike 5000.
            int n = contractNo.lastIndexOf("C");
            String seriesNo = contractNo.substring(0, n);
            String strikePrice = contractNo.substring(n + 1);
            // seriesNoList keeps series in first-seen order, so several strikes of one series
            // produce a single OptionSeries.
            if (!seriesNoList.contains(seriesNo)) {
                seriesNoList.add(seriesNo);
                // Without a target contract on the commodity, the series maps to the number made
                // by swapping |O| for |F|, for example X|O|Y|2109 to X|F|Y|2109. That number is
                // resolved with isEx true.
                Contract seriesTarget = targetContract == null
                        ? getContract(seriesNo.replace("|O|", "|F|"), true) : targetContract;
                OptionSeries optionFamily = new OptionSeries();
                optionFamily.setCommodity(commodity);
                optionFamily.setTargetContract(seriesTarget);
                optionFamily.setSeriesNo(seriesNo);
                optionFamilys.add(optionFamily);
            }
            OptionContractPair optionContractPair = new OptionContractPair();
            optionContractPair.setStrikePrice(strikePrice);
            optionContractPair.setContract1(contract);

            // The builder is reset and reused for each contract to form the put number, such as
            // X|O|Y|2109P5000. getContract returns null when no such row exists, which leaves
            // contract2 null.
            stringBuilder.setLength(0);
            stringBuilder.append(seriesNo);
            stringBuilder.append("P");
            stringBuilder.append(strikePrice);
            optionContractPair.setContract2(getContract(stringBuilder.toString(), true));

            // Pairs are appended to the list the cache already holds for the series, and the list
            // is put back so that a newly created one is stored.
            List<OptionContractPair> optionContractPairs = optionContractPairCache.get(seriesNo);
            if (optionContractPairs == null) {
                optionContractPairs = new ArrayList<>();
            }

            optionContractPairs.add(optionContractPair);
            optionContractPairCache.put(seriesNo, optionContractPairs);
        }
        // The series list is cached even when empty, but the hit check above ignores empty
        // entries.
        optionSeriesCache.put(optionCommodityId, optionFamilys);
        return optionFamilys;
    }

    /**
     * 获取某个期权系列拥有的的期权合约对列表。
     *
     * @param optionSeriesNo 期权系列编号。
     * @return 指定期权系列包含的期权合约对列表。
     */
    public List<OptionContractPair> getOptionContractPairs(String optionSeriesNo) {
        List<OptionContractPair> opts = optionContractPairCache.get(optionSeriesNo);
        if (opts != null)
            return opts;
        // The commodity id is the series number up to its last '|', so X|O|Y|2109 gives X|O|Y. A
        // number with no '|' makes substring throw. After getOptionSeries fills the cache, the
        // result is null if no pair was built for this series.
        String commodityId = optionSeriesNo.substring(0, optionSeriesNo.lastIndexOf("|"));
        getOptionSeries(commodityId);
        return optionContractPairCache.get(optionSeriesNo);
    }

    /**
     * 根据合约编号，品种名称，合约名称搜索合约的方法。
     *
     * @param keyWord 搜索关键字。
     * @return 搜索得到的以关键字为相关内容合约列表。
     */
    public List<Contract> searchContracts(String keyWord) {
        // Results are cached per exact keyword. A hit returns the stored list, while a fresh
        // search returns a copy.
        List<Contract> contracts = contractsBySearch.get(keyWord);
        if (contracts != null)
            return contracts;

        // 搜索关键字对应的结果合约列表。
        Set<Contract> resultsSet = new HashSet<>();

        // 根据合约编号来搜索。
        List<Contract> searchResult = findContractsByContractNo(keyWord);
        // The set removes contracts found by more than one finder, using Contract's equals and
        // hashCode. The sort below then replaces the set's iteration order.
        resultsSet.addAll(searchResult);

        // 根据品种名称来搜索。
        searchResult = findContractsByCommodityName(keyWord);
        resultsSet.addAll(searchResult);

        // 根据中文名称来搜索。
        searchResult = findContractsByChineseName(keyWord);
        resultsSet.addAll(searchResult);
        contracts = new ArrayList<>(resultsSet);

        Collections.sort(contracts, new Comparator() {

            /**
             * 根据合约的交易所排序规则来对合约进行排序。
             * @param c1 合约1。
             * @param c2 合约2。
             * @return 排序结果。大于0表示合约1的交易所应该排在合约2的交易所之后，返回值小于0则相反。
             */
            public int byExchangeOrder(Contract c1, Contract c2) {
                // 先按交易所排序，同交易所的按合约号升序排列
                int exOrder = contractExchangeOrder.indexOf(c1.getCommodity().getExchange().getExchangeNo())
                        - contractExchangeOrder.indexOf(c2.getCommodity().getExchange().getExchangeNo());

                // Exchanges are ordered by their position in contractExchangeOrder, and unlisted
                // ones get -1 and sort first. Every contract must carry a commodity with an
                // exchange, or the comparison above throws.
                if (exOrder != 0)
                    return exOrder;

                // Within one exchange, contract numbers compare as strings, so X|F|Y|2109 comes
                // before X|F|Y|2110.
                return c1.getContractNo().compareTo(c2.getContractNo());
            }

            //---------------------------------------------------------------------------------

            @Override
            public int compare(Object o1, Object o2) {
                Contract c1 = (Contract) o1;
                Contract c2 = (Contract) o2;
                return byExchangeOrder(c1, c2);
            }
        });

        contractsBySearch.put(keyWord, contracts);
        return new ArrayList<>(contracts);
    }

}
