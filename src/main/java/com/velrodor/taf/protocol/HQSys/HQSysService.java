/*
 * Builds request tasks for named remote operations and defines, for each operation, a task type
 * that writes its request and a result type that holds the decoded reply. HQSysService keeps an
 * application context and an app key and passes both, unchanged, into every task it creates. It
 * holds no other state and caches nothing, so each factory call yields a new task and sends
 * nothing itself. Each task hands TafRequest its operation name in the constructor, puts its
 * stored request into a WupPacket under "stReq" in writeRequest, and in readResponse wraps the int
 * code and the "stRsp" body into its result holder. HeartBeatTask is the exception: its result
 * keeps only the code.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class HQSysService {
    /**
     * Application-wide context taken in the constructor; every task gets this one object, so no
     * task built here holds the Context the caller passed in.
     */
    private final Context context;
    /**
     * Stored as given with no checks, so a null or empty key reaches every task unchanged.
     */
    private final String appKey;

    /**
     * context must be non-null, because getApplicationContext is called on it straight away and a
     * null argument throws NullPointerException before the service exists.
     */
    public HQSysService(Context context, String appKey) {
        // Keeping the application context rather than the argument stops a long-lived service from
        // holding an Activity or other short-lived Context in memory.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }
    /**
     * Builds a QtTask for operation "qt"; createStockhq takes the same HStockHqReq type but
     * targets "stockHq", so choose by operation rather than by request type.
     */
    public QtTask createQt(HStockHqReq request) {
        return new QtTask(context, appKey, request);
    }

    /**
     * Returns a new RadarChgTask for "radarChg"; nothing is pooled, so two calls with one request
     * give two independent tasks that share that request object.
     */
    public RadarChgTask createRadarChg(HRadarChgReq request) {
        return new RadarChgTask(context, appKey, request);
    }

    /**
     * Wraps an HRadarQtReq in a RadarQtTask for "radarQt"; the request is held by reference, so
     * edits made before the packet is written still take effect.
     */
    public RadarQtTask createRadarQt(HRadarQtReq request) {
        return new RadarQtTask(context, appKey, request);
    }

    /**
     * Builds the task for "regCPTMin", whose result carries an HRegCPTMinRsp next to the code.
     */
    public RegCPTMinTask createRegCPTMin(HRegCPTMinReq request) {
        return new RegCPTMinTask(context, appKey, request);
    }

    /**
     * Builds the task for "regCodes"; the request is not checked here, so a null one goes straight
     * into the task.
     */
    public RegCodesTask createRegCodes(HRegCodesReq request) {
        return new RegCodesTask(context, appKey, request);
    }

    /**
     * Builds the task for "regKLine", whose reply is read back as an HRegKLineRsp.
     */
    public RegKLineTask createRegKLine(HRegKLineReq request) {
        return new RegKLineTask(context, appKey, request);
    }

    /**
     * Builds the task for "regMarketInit" with this service's stored context and app key.
     */
    public RegMarketInitTask createRegMarketInit(HRegMarketInitReq request) {
        return new RegMarketInitTask(context, appKey, request);
    }

    /**
     * Builds the task for "regStatus"; its result pairs the int code with an HRegStatusRsp.
     */
    public RegStatusTask createRegStatus(HRegStatusReq request) {
        return new RegStatusTask(context, appKey, request);
    }

    /**
     * Takes an HRTMinDataReq (upper-case RT) and returns a RtMinDataTask for "rtMinData".
     */
    public RtMinDataTask createRtMinData(HRTMinDataReq request) {
        return new RtMinDataTask(context, appKey, request);
    }

    /**
     * Method name ends in lower-case info, but the task sends the operation name "serverInfo".
     */
    public ServerInfoTask createServerinfo(HServerInfoReq request) {
        return new ServerInfoTask(context, appKey, request);
    }

    /**
     * The task built here is CltInfoTask, yet the operation it names is "setCltInfo", which
     * follows this method's name rather than the task's.
     */
    public CltInfoTask createSetCltinfo(HCltInfoReq request) {
        return new CltInfoTask(context, appKey, request);
    }

    /**
     * Builds the task for "sortList"; its SortListResult wraps an HSortListRsp.
     */
    public SortListTask createSortlist(HSortListReq request) {
        return new SortListTask(context, appKey, request);
    }

    /**
     * Builds the task for "stock2Block", answered with an HStock2BlockRsp.
     */
    public Stock2BlockTask createStock2block(HStock2BlockReq request) {
        return new Stock2BlockTask(context, appKey, request);
    }

    /**
     * Builds the task for "stock2Industry", answered with an HStock2IndustryRsp.
     */
    public Stock2IndustryTask createStock2industry(HStock2IndustryReq request) {
        return new Stock2IndustryTask(context, appKey, request);
    }

    /**
     * Builds the task for "stockAHList"; createStockah below uses its own request type and the
     * operation "stockAH".
     */
    public StockAHListTask createStockahlist(HStockAHListReq request) {
        return new StockAHListTask(context, appKey, request);
    }

    /**
     * Builds the task for "stockAH", answered with an HStockAHRsp.
     */
    public StockAHTask createStockah(HStockAHReq request) {
        return new StockAHTask(context, appKey, request);
    }

    /**
     * Builds the task for "stockBaseBatch", answered with an HStockBaseBatchRsp.
     */
    public StockBaseBatchTask createStockbasebatch(HStockBaseBatchReq request) {
        return new StockBaseBatchTask(context, appKey, request);
    }

    /**
     * Sends an HStockBaseInfoReq as "stockBaseInfo"; createStockstaticinfo takes the same request
     * type for "stockStaticInfo" but reads a different response type.
     */
    public StockBaseInfoTask createStockbaseinfo(HStockBaseInfoReq request) {
        return new StockBaseInfoTask(context, appKey, request);
    }

    /**
     * Builds the task for "stockBatchMFlowData", answered with an HStockBatchMFlowDataRsp.
     */
    public StockBatchMFlowDataTask createStockbatchmflowdata(HStockBatchMFlowDataReq request) {
        return new StockBatchMFlowDataTask(context, appKey, request);
    }

    /**
     * Builds the task for "stockDDEBatch", answered with an HStockDDEBatchRsp.
     */
    public StockDDEBatchTask createStockddebatch(HStockDDEBatchReq request) {
        return new StockDDEBatchTask(context, appKey, request);
    }

    /**
     * Builds the task for "stockDict", answered with an HStockDictRsp.
     */
    public StockDictTask createStockdict(HStockDictReq request) {
        return new StockDictTask(context, appKey, request);
    }

    /**
     * Same request type as createQt, but this task names "stockHq" and yields a StockHqResult
     * rather than a QtResult.
     */
    public StockHqTask createStockhq(HStockHqReq request) {
        return new StockHqTask(context, appKey, request);
    }

    /**
     * The method says kline, while the task is StockKLineDataTask and the operation
     * "stockKLineData", fed by an HStockKLineReq.
     */
    public StockKLineDataTask createStockkline(HStockKLineReq request) {
        return new StockKLineDataTask(context, appKey, request);
    }

    /**
     * Builds the task for "stockMFlow", answered with an HStockMFlowRsp.
     */
    public StockMFlowTask createStockmflow(HStockMFlowReq request) {
        return new StockMFlowTask(context, appKey, request);
    }

    /**
     * Builds the task for "stockMFlowBatch", answered with an HStockMFlowBatchRsp.
     */
    public StockMFlowBatchTask createStockmflowbatch(HStockMFlowBatchReq request) {
        return new StockMFlowBatchTask(context, appKey, request);
    }

    /**
     * Takes an HMFlowByDayReq, which has no Stock prefix, and targets "stockMFlowByDay".
     */
    public StockMFlowByDayTask createStockmflowbyday(HMFlowByDayReq request) {
        return new StockMFlowByDayTask(context, appKey, request);
    }

    /**
     * Builds the task for "stockMFlowData", answered with an HStockMFlowDataRsp.
     */
    public StockMFlowDataTask createStockmflowdata(HStockMFlowDataReq request) {
        return new StockMFlowDataTask(context, appKey, request);
    }

    /**
     * Reuses HStockBaseInfoReq, so one request object can feed both this and createStockbaseinfo;
     * here the reply is read as an HStockStaticInfoRsp under "stockStaticInfo".
     */
    public StockStaticInfoTask createStockstaticinfo(HStockBaseInfoReq request) {
        return new StockStaticInfoTask(context, appKey, request);
    }

    /**
     * Builds the task for "transData", answered with an HTransDataRsp.
     */
    public TransDataTask createTransData(HTransDataReq request) {
        return new TransDataTask(context, appKey, request);
    }

    /**
     * Builds the task for "tickData", answered with an HTickDataRsp.
     */
    public TickDataTask createTickdata(HTickDataReq request) {
        return new TickDataTask(context, appKey, request);
    }

    /**
     * Takes an HType2StockReq like createType2Stock but names "typeList"; both tasks read the body
     * as HType2StockRsp.
     */
    public TypeListTask createTypeList(HType2StockReq request) {
        return new TypeListTask(context, appKey, request);
    }

    /**
     * Builds the task for "type2Stock", answered with an HType2StockRsp.
     */
    public Type2StockTask createType2Stock(HType2StockReq request) {
        return new Type2StockTask(context, appKey, request);
    }

    /**
     * The request is the Simple variant, but the response type read back is the plain
     * HType2StockRsp.
     */
    public Type2StockSimpleTask createType2StockSimple(HType2StockSimpleReq request) {
        return new Type2StockSimpleTask(context, appKey, request);
    }

    /**
     * The operation name gets a get prefix here: "getCWVer".
     */
    public CWVerTask createCWVer(HCWVerReq request) {
        return new CWVerTask(context, appKey, request);
    }

    /**
     * Builds the task for "getCWData", answered with an HCWDataRsp.
     */
    public CWDataTask createCWData(HCWDataReq request) {
        return new CWDataTask(context, appKey, request);
    }

    /**
     * Builds the task for "getCQCX", answered with an HCQCXRsp.
     */
    public CQCXTask createCQCX(HCQCXReq request) {
        return new CQCXTask(context, appKey, request);
    }

    /**
     * Builds the task for "getCQCXInfo", answered with an HCQCXInfoRsp.
     */
    public CQCXInfoTask createCQCXInfo(HCQCXInfoReq request) {
        return new CQCXInfoTask(context, appKey, request);
    }

    /**
     * Builds the task for "dxjl", answered with an HDxjlRsp.
     */
    public DxjlTask createDxjl(HDxjlReq request) {
        return new DxjlTask(context, appKey, request);
    }

    /**
     * Builds the task for "getFile", answered with an HFileRsp.
     */
    public FileTask createFile(HFileReq request) {
        return new FileTask(context, appKey, request);
    }

    /**
     * Builds the task for "getFileBatch", answered with an HFileBatchRsp.
     */
    public FileBatchTask createFileBatch(HFileBatchReq request) {
        return new FileBatchTask(context, appKey, request);
    }

    /**
     * Unlike createFinData, this operation has no get prefix on the wire: "finBatch".
     */
    public FinBatchTask createFinBatch(HFinBatchReq request) {
        return new FinBatchTask(context, appKey, request);
    }

    /**
     * Builds the task for "getFinData", answered with an HFinDataRsp.
     */
    public FinDataTask createFinData(HFinDataReq request) {
        return new FinDataTask(context, appKey, request);
    }

    /**
     * Builds the task for "etfInfo", answered with an HEtfInfoRsp.
     */
    public EtfInfoTask createEtfInfo(HEtfInfoReq request) {
        return new EtfInfoTask(context, appKey, request);
    }

    /**
     * Sends "warrantHk"; createHkWarrant is a separate operation, "hkWarrant", with its own
     * request and response types.
     */
    public WarrantHkTask createWarrantHk(HWarrantHkReq request) {
        return new WarrantHkTask(context, appKey, request);
    }

    /**
     * Builds the task for "userLogin"; the request object is put into the packet under "stReq" as
     * given, with no changes made here.
     */
    public UserLoginTask createUserLogin(HUserLoginReq request) {
        return new UserLoginTask(context, appKey, request);
    }

    /**
     * Builds the task for "orderRec", answered with an HOrderRecRsp.
     */
    public OrderRecTask createOrderRec(HOrderRecReq request) {
        return new OrderRecTask(context, appKey, request);
    }

    /**
     * Builds the task for "orderQueue", answered with an HOrderQueueRsp.
     */
    public OrderQueueTask createOrderQueue(HOrderQueueReq request) {
        return new OrderQueueTask(context, appKey, request);
    }

    /**
     * Builds the task for "orderClassify", answered with an HOrderClassifyRsp.
     */
    public OrderClassifyTask createOrderClassify(HOrderClassifyReq request) {
        return new OrderClassifyTask(context, appKey, request);
    }

    /**
     * Builds the task for "optionStock", answered with an HOptionStockRsp.
     */
    public OptionStockTask createOptionStock(HOptionStockReq request) {
        return new OptionStockTask(context, appKey, request);
    }

    /**
     * The method name says OptionData, but the task is OptionBaseInfoTask and the operation
     * "optionBaseInfo".
     */
    public OptionBaseInfoTask createOptionDataBaseInfo(HOptionBaseInfoReq request) {
        return new OptionBaseInfoTask(context, appKey, request);
    }

    /**
     * Builds the task for "optStockHq"; createOptStockHqEx is the variant with its own request and
     * reply types.
     */
    public OptStockHqTask createOptStockHq(HOptStockHqReq request) {
        return new OptStockHqTask(context, appKey, request);
    }

    /**
     * Builds the task for "allOrderPersp", answered with an HAllOrderPerspRsp.
     */
    public AllOrderPerspTask createAllOrderPersp(HAllOrderPerspReq request) {
        return new AllOrderPerspTask(context, appKey, request);
    }

    /**
     * Builds the task for "brokerQueue", answered with an HBrokerQueueRsp.
     */
    public BrokerQueueTask createBrokerQueue(HBrokerQueueReq request) {
        return new BrokerQueueTask(context, appKey, request);
    }

    /**
     * Takes an HHotPlateReq and targets "hotPlateHq"; the reply type is HHotPlateRsp.
     */
    public HotPlateHqTask createHotPlateHq(HHotPlateReq request) {
        return new HotPlateHqTask(context, appKey, request);
    }

    /**
     * Builds the task for "hisTick", answered with an HHisTickRsp.
     */
    public HisTickTask createHisTick(HHisTickReq request) {
        return new HisTickTask(context, appKey, request);
    }

    /**
     * The request type is HHisMinuteReq; the operation is "hisRtMinute".
     */
    public HisRtMinuteTask createHisRtMinute(HHisMinuteReq request) {
        return new HisRtMinuteTask(context, appKey, request);
    }

    /**
     * Builds the task for "hkWarrant", answered with an HHkWarrantRsp.
     */
    public HkWarrantTask createHkWarrant(HHkWarrantReq request) {
        return new HkWarrantTask(context, appKey, request);
    }

    /**
     * Builds the task for "heartBeat"; its result keeps only the return code and no response body.
     */
    public HeartBeatTask createHeartBeat(HProxyHeartReq request) {
        return new HeartBeatTask(context, appKey, request);
    }

    /**
     * Shares HBlock2StockReq and HBlock2StockRsp with createBlock2Stock; only the operation name,
     * "blockList", differs.
     */
    public BlockListTask createBlockList(HBlock2StockReq request) {
        return new BlockListTask(context, appKey, request);
    }

    /**
     * Builds the task for "block2Stock" from the same request type that createBlockList takes.
     */
    public Block2StockTask createBlock2Stock(HBlock2StockReq request) {
        return new Block2StockTask(context, appKey, request);
    }

    /**
     * Builds the task for "hisMinBatch", answered with an HHisMinBatchRsp.
     */
    public HisMinBatchTask createHisMinBatch(HHisMinBatchReq request) {
        return new HisMinBatchTask(context, appKey, request);
    }

    /**
     * Builds the task for "bkLed", answered with an HBKLedRsp.
     */
    public BKLedTask createBKLed(HBKLedReq request) {
        return new BKLedTask(context, appKey, request);
    }

    /**
     * Same request type as createType2StockSimple, sent as "busList"; both read the body as
     * HType2StockRsp.
     */
    public BusListTask createBusList(HType2StockSimpleReq request) {
        return new BusListTask(context, appKey, request);
    }

    /**
     * Builds the task for "checkUserPermission" from an HUserPermissionReq.
     */
    public CheckUserPermissionTask createCheckUserPermission(HUserPermissionReq request) {
        return new CheckUserPermissionTask(context, appKey, request);
    }

    /**
     * Has its own request type, but the response is read as the shared HType2StockRsp under
     * "customType2Stock".
     */
    public CustomType2StockTask createCustomType2Stock(HCustomType2StockReq request) {
        return new CustomType2StockTask(context, appKey, request);
    }

    /**
     * Builds the task for "kLineData"; createStockkline is a different operation,
     * "stockKLineData".
     */
    public KLineDataTask createKLineData(HKLineDataReq request) {
        return new KLineDataTask(context, appKey, request);
    }

    /**
     * Builds the task for "kLineDataByPeriod", answered with an HKLineDataByPeriodRsp.
     */
    public KLineDataByPeriodTask createKLineDataByPeriod(HKLineDataByPeriodReq request) {
        return new KLineDataByPeriodTask(context, appKey, request);
    }

    /**
     * Builds the task for "getNewStockPerform", answered with an HNewStockPerformRsp.
     */
    public NewStockPerformTask createNewStockPerform(HNewStockPerformReq request) {
        return new NewStockPerformTask(context, appKey, request);
    }
    /**
     * 获取行情监控信息
     */
    public MonitorInfoTask createMonitorInfo(GetMonitorInfoReq request) {
        // Wraps a GetMonitorInfoReq in a task for "getMonitorInfo"; createSysMonitorInfo targets
        // the separate "getSysMonitorInfo".
        return new MonitorInfoTask(context, appKey, request);
    }
    /**
     * 查询交易日、休市日等行情时间相关数据
     */
    public MarketTradeCaleTask createMarketTradeCale(GetMarketTradeCaleReq request) {
        // Targets "getMarketTradeCale"; its request and response types use a Get prefix instead of
        // H.
        return new MarketTradeCaleTask(context, appKey, request);
    }

    /**
     * Builds the task for "getLTGChg", answered with an HLTGChgRsp.
     */
    public LTGChgTask createLTGChg(HLTGChgReq request) {
        return new LTGChgTask(context, appKey, request);
    }

    /**
     * Builds the task for "getInterval", answered with an HIntervalRsp.
     */
    public IntervalTask createInterval(HIntervalReq request) {
        return new IntervalTask(context, appKey, request);
    }

    /**
     * Builds the task for "getGGTRate", answered with an HGGTRateRsp.
     */
    public GGTRateTask createGGTRate(HGGTRateReq request) {
        return new GGTRateTask(context, appKey, request);
    }

    /**
     * Named get rather than create, but like the other factories it only builds the task for
     * "getGGTQXData" and sends nothing.
     */
    public GGTQXDataTask getGGTQXData(HGGTQXReq request) {
        return new GGTQXDataTask(context, appKey, request);
    }
    /**
     * 获取期货合约名称列表
     */
    public FutureNameListTask getFutureNameList(HFutureNameListReq request) {
        // Builds, without sending, the task for "getFutureNameList".
        return new FutureNameListTask(context, appKey, request);
    }

    /**
     * Builds, without sending, the task for "getFXData"; the reply type is HFXDataRsp.
     */
    public FXDataTask getFXData(HFXDataReq request) {
        return new FXDataTask(context, appKey, request);
    }

    /**
     * The request type is spelled HMFRankSimReq while the task and response say Simp; the
     * operation is "mfRankSimp".
     */
    public MFRankSimpTask createMFRankSimp(HMFRankSimReq request) {
        return new MFRankSimpTask(context, appKey, request);
    }
    /**
     * 获取个股资金流向排名列表
     */
    public MFRankTask createMFRank(HMFlowRankReq request) {
        // Builds the task for "mfRank" from an HMFlowRankReq.
        return new MFRankTask(context, appKey, request);
    }

    /**
     * Builds the task for "mfByTrade", answered with an HMFByTradeRsp.
     */
    public MFByTradeTask createMFByTrade(HMFByTradeReq request) {
        return new MFByTradeTask(context, appKey, request);
    }

    /**
     * Builds the task for "getQXInfo", answered with an HQXInfoRsp.
     */
    public QXInfoTask createQXInfo(HQXInfoReq request) {
        return new QXInfoTask(context, appKey, request);
    }
    /**
     * 沪深港通资金流向接口
     */
    public SouthMoneyFlowTask createSouthMoneyFlow(GetSouthMoneyFlowReq request) {
        // Builds the task for "getSouthMoneyFlow" from a Get-prefixed request type.
        return new SouthMoneyFlowTask(context, appKey, request);
    }

    /**
     * Builds the task for "getYYData", answered with an HYYDataRsp.
     */
    public YYDataTask createYYData(HYYDataReq request) {
        return new YYDataTask(context, appKey, request);
    }

    /**
     * Builds the task for "getTradePeriod", answered with an HTradePeriodRsp.
     */
    public TradePeriodTask createTradePeriod(HTradePeriodReq request) {
        return new TradePeriodTask(context, appKey, request);
    }

    /**
     * Builds the task for "getSysMonitorInfo" from an HSysMonitorReq.
     */
    public SysMonitorInfoTask createSysMonitorInfo(HSysMonitorReq request) {
        return new SysMonitorInfoTask(context, appKey, request);
    }

    /**
     * Builds the task for "stockDDZ", answered with an HStockDDZRsp.
     */
    public StockDDZTask createStockDDZ(HStockDDZReq request) {
        return new StockDDZTask(context, appKey, request);
    }

    /**
     * The request type is HDDERankReq; the operation is "stockDDERank".
     */
    public StockDDERankTask createStockDDERank(HDDERankReq request) {
        return new StockDDERankTask(context, appKey, request);
    }
    /**
     * 获取周期信号接口
     */
    public PeriodTask createPeriod(HPeriodReq request) {
        // Builds the task for "getPeriod", answered with an HPeriodRsp.
        return new PeriodTask(context, appKey, request);
    }

    /**
     * Builds the task for "optionUnderlyingDict", answered with an HOptionUnderlyingDictRsp.
     */
    public OptionUnderlyingDictTask createOptionUnderlyingDict(HOptionUnderlyingDictReq request) {
        return new OptionUnderlyingDictTask(context, appKey, request);
    }

    /**
     * The request type has no H prefix, OptStockHqExReq, and is sent as "optStockHqEx".
     */
    public OptStockHqExTask createOptStockHqEx(OptStockHqExReq request) {
        return new OptStockHqExTask(context, appKey, request);
    }

    /**
     * Builds the task for "priceAmount", answered with an HPriceAmountRsp.
     */
    public PriceAmountTask createPriceAmount(HPriceAmountReq request) {
        return new PriceAmountTask(context, appKey, request);
    }

    /**
     * The method says LV2, the task says L2, and the operation "L2Synt" starts with an upper-case
     * L, unlike the other l2 operations.
     */
    public L2SyntTask createLV2Synt(HSyntReq request) {
        return new L2SyntTask(context, appKey, request);
    }

    /**
     * Builds the task for "priceOrder", answered with an HPriceOrderRsp.
     */
    public PriceOrderTask createPriceOrder(HPriceOrderReq request) {
        return new PriceOrderTask(context, appKey, request);
    }

    /**
     * Builds an L2SzfyComTask for "l2SzfyCom" from an HSZFYComReq.
     */
    public L2SzfyComTask createSZFYCom(HSZFYComReq request) {
        return new L2SzfyComTask(context, appKey, request);
    }

    /**
     * Builds an L2SzfyTask for "l2Szfy" from an HLV2SZFYReq.
     */
    public L2SzfyTask createLV2SZFY(HLV2SZFYReq request) {
        return new L2SzfyTask(context, appKey, request);
    }

    /**
     * Builds the task for "zhRank", answered with an HZHRankRsp.
     */
    public ZHRankTask createZHRank(HZHRankReq request) {
        return new ZHRankTask(context, appKey, request);
    }

    /**
     * Builds the task for "l2PankouRadio" from an HPankouRadioReq.
     */
    public L2PankouRadioTask createL2PankouRadio(HPankouRadioReq request) {
        return new L2PankouRadioTask(context, appKey, request);
    }

    /**
     * Builds the task for "volPrice", answered with an HVolPriceRsp.
     */
    public VolPriceTask createVolPrice(HVolPriceReq request) {
        return new VolPriceTask(context, appKey, request);
    }

    /**
     * Builds the task for "l2Monit", answered with an HL2MonitRsp.
     */
    public L2MonitTask createL2Monit(HL2MonitReq request) {
        return new L2MonitTask(context, appKey, request);
    }
    /**
     * Pair returned by QtTask.readResponse; both fields are final, though this class does nothing
     * to freeze the HStockHqRsp they point to.
     */
    public static final class QtResult {
        /**
         * Return code read from the response
         */
        public final int code;

        /**
         * Whatever packet.get returned for the "stRsp" key.
         */
        public final HStockHqRsp rsp;

        public QtResult(int code, HStockHqRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Binds one HStockHqReq to the "qt" operation; TafRequest gets context, app key and name in
     * its constructor, and the two overrides move data into and out of a WupPacket.
     */
    public static final class QtTask extends TafRequest<QtResult> {

        private final HStockHqReq request;

        public QtTask(Context context, String appKey, HStockHqReq request) {
            // Java requires super to run first, so the operation name is fixed before the request
            // field is set and cannot be changed later.
            super(context, appKey, "qt");

            // Only a reference is stored, so edits to the request object made before writeRequest
            // runs are what get written.
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            // Uses the same "stReq" key as every other task in this service.
            packet.put("stReq", request);
        }

        @Override
        public QtResult readResponse(WupPacket packet) {
            // Java evaluates arguments left to right, so getInt runs before get; a new HStockHqRsp
            // is allocated on each call whether or not get returns it.
            return new QtResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockHqRsp()));
        }
    }

    /**
     * Result of RadarChgTask; the code and HRadarChgRsp are set once in the constructor and never
     * reassigned.
     */
    public static final class RadarChgResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HRadarChgRsp rsp;

        public RadarChgResult(int code, HRadarChgRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class RadarChgTask extends TafRequest<RadarChgResult> {

        private final HRadarChgReq request;

        public RadarChgTask(Context context, String appKey, HRadarChgReq request) {
            super(context, appKey, "radarChg");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public RadarChgResult readResponse(WupPacket packet) {
            // Reads the code before the "stRsp" body; a fresh HRadarChgRsp is built on every call
            // as get's second argument.
            return new RadarChgResult(packet.getInt("", 0),
                packet.get("stRsp", new HRadarChgRsp()));
        }
    }

    /**
     * Carries the code and HRadarQtRsp decoded for "radarQt".
     */
    public static final class RadarQtResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HRadarQtRsp rsp;

        public RadarQtResult(int code, HRadarQtRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class RadarQtTask extends TafRequest<RadarQtResult> {

        private final HRadarQtReq request;

        public RadarQtTask(Context context, String appKey, HRadarQtReq request) {
            super(context, appKey, "radarQt");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public RadarQtResult readResponse(WupPacket packet) {
            // Builds RadarQtResult from the int getInt returns, called with 0 as its second
            // argument, and the HRadarQtRsp that get returns.
            return new RadarQtResult(packet.getInt("", 0),
                packet.get("stRsp", new HRadarQtRsp()));
        }
    }

    /**
     * Output of RegCPTMinTask; the public final fields are read directly by callers.
     */
    public static final class RegCPTMinResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HRegCPTMinRsp rsp;

        public RegCPTMinResult(int code, HRegCPTMinRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class RegCPTMinTask extends TafRequest<RegCPTMinResult> {

        private final HRegCPTMinReq request;

        public RegCPTMinTask(Context context, String appKey, HRegCPTMinReq request) {
            super(context, appKey, "regCPTMin");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public RegCPTMinResult readResponse(WupPacket packet) {
            // Joins getInt's code and get's HRegCPTMinRsp into one result object.
            return new RegCPTMinResult(packet.getInt("", 0),
                packet.get("stRsp", new HRegCPTMinRsp()));
        }
    }

    /**
     * Holds the code and HRegCodesRsp for one "regCodes" reply.
     */
    public static final class RegCodesResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HRegCodesRsp rsp;

        public RegCodesResult(int code, HRegCodesRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class RegCodesTask extends TafRequest<RegCodesResult> {

        private final HRegCodesReq request;

        public RegCodesTask(Context context, String appKey, HRegCodesReq request) {
            super(context, appKey, "regCodes");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public RegCodesResult readResponse(WupPacket packet) {
            // A new HRegCodesRsp is created for each read; the code is fetched first.
            return new RegCodesResult(packet.getInt("", 0),
                packet.get("stRsp", new HRegCodesRsp()));
        }
    }

    /**
     * Holds the code and HRegKLineRsp read for "regKLine".
     */
    public static final class RegKLineResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HRegKLineRsp rsp;

        public RegKLineResult(int code, HRegKLineRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class RegKLineTask extends TafRequest<RegKLineResult> {

        private final HRegKLineReq request;

        public RegKLineTask(Context context, String appKey, HRegKLineReq request) {
            super(context, appKey, "regKLine");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public RegKLineResult readResponse(WupPacket packet) {
            // Wraps the int code and the HRegKLineRsp taken from "stRsp".
            return new RegKLineResult(packet.getInt("", 0),
                packet.get("stRsp", new HRegKLineRsp()));
        }
    }

    /**
     * Holds the code and HRegMarketInitRsp for "regMarketInit".
     */
    public static final class RegMarketInitResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HRegMarketInitRsp rsp;

        public RegMarketInitResult(int code, HRegMarketInitRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class RegMarketInitTask extends TafRequest<RegMarketInitResult> {

        private final HRegMarketInitReq request;

        public RegMarketInitTask(Context context, String appKey, HRegMarketInitReq request) {
            super(context, appKey, "regMarketInit");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public RegMarketInitResult readResponse(WupPacket packet) {
            // Reads the code, then the HRegMarketInitRsp body, into a new result.
            return new RegMarketInitResult(packet.getInt("", 0),
                packet.get("stRsp", new HRegMarketInitRsp()));
        }
    }

    /**
     * Holds the code and HRegStatusRsp for "regStatus".
     */
    public static final class RegStatusResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HRegStatusRsp rsp;

        public RegStatusResult(int code, HRegStatusRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class RegStatusTask extends TafRequest<RegStatusResult> {

        private final HRegStatusReq request;

        public RegStatusTask(Context context, String appKey, HRegStatusReq request) {
            super(context, appKey, "regStatus");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public RegStatusResult readResponse(WupPacket packet) {
            // Code first, then the HRegStatusRsp body, each read with its own key.
            return new RegStatusResult(packet.getInt("", 0),
                packet.get("stRsp", new HRegStatusRsp()));
        }
    }

    /**
     * Holds the code and HRTMinDataRsp for "rtMinData".
     */
    public static final class RtMinDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HRTMinDataRsp rsp;

        public RtMinDataResult(int code, HRTMinDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class RtMinDataTask extends TafRequest<RtMinDataResult> {

        private final HRTMinDataReq request;

        public RtMinDataTask(Context context, String appKey, HRTMinDataReq request) {
            super(context, appKey, "rtMinData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public RtMinDataResult readResponse(WupPacket packet) {
            // Reads the code and the HRTMinDataRsp body and returns them together.
            return new RtMinDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HRTMinDataRsp()));
        }
    }

    /**
     * Holds the code and HServerInfoRsp for "serverInfo".
     */
    public static final class ServerInfoResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HServerInfoRsp rsp;

        public ServerInfoResult(int code, HServerInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class ServerInfoTask extends TafRequest<ServerInfoResult> {

        private final HServerInfoReq request;

        public ServerInfoTask(Context context, String appKey, HServerInfoReq request) {
            super(context, appKey, "serverInfo");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public ServerInfoResult readResponse(WupPacket packet) {
            // Wraps the code and the HServerInfoRsp read from the packet.
            return new ServerInfoResult(packet.getInt("", 0),
                packet.get("stRsp", new HServerInfoRsp()));
        }
    }

    /**
     * Holds the code and HCltInfoRsp returned by "setCltInfo".
     */
    public static final class CltInfoResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HCltInfoRsp rsp;

        public CltInfoResult(int code, HCltInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class CltInfoTask extends TafRequest<CltInfoResult> {

        private final HCltInfoReq request;

        public CltInfoTask(Context context, String appKey, HCltInfoReq request) {
            // The wire name is "setCltInfo", not the task's own CltInfo name.
            super(context, appKey, "setCltInfo");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public CltInfoResult readResponse(WupPacket packet) {
            // Reads the code and the HCltInfoRsp body into a CltInfoResult.
            return new CltInfoResult(packet.getInt("", 0),
                packet.get("stRsp", new HCltInfoRsp()));
        }
    }

    /**
     * Holds the code and HSortListRsp for "sortList".
     */
    public static final class SortListResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HSortListRsp rsp;

        public SortListResult(int code, HSortListRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class SortListTask extends TafRequest<SortListResult> {

        private final HSortListReq request;

        public SortListTask(Context context, String appKey, HSortListReq request) {
            super(context, appKey, "sortList");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public SortListResult readResponse(WupPacket packet) {
            // Wraps the code and the HSortListRsp read under "stRsp".
            return new SortListResult(packet.getInt("", 0),
                packet.get("stRsp", new HSortListRsp()));
        }
    }

    /**
     * Holds the code and HStock2BlockRsp for "stock2Block".
     */
    public static final class Stock2BlockResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStock2BlockRsp rsp;

        public Stock2BlockResult(int code, HStock2BlockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class Stock2BlockTask extends TafRequest<Stock2BlockResult> {

        private final HStock2BlockReq request;

        public Stock2BlockTask(Context context, String appKey, HStock2BlockReq request) {
            super(context, appKey, "stock2Block");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public Stock2BlockResult readResponse(WupPacket packet) {
            // Reads the code, then the HStock2BlockRsp, and pairs them.
            return new Stock2BlockResult(packet.getInt("", 0),
                packet.get("stRsp", new HStock2BlockRsp()));
        }
    }

    /**
     * Holds the code and HStock2IndustryRsp for "stock2Industry".
     */
    public static final class Stock2IndustryResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStock2IndustryRsp rsp;

        public Stock2IndustryResult(int code, HStock2IndustryRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class Stock2IndustryTask extends TafRequest<Stock2IndustryResult> {

        private final HStock2IndustryReq request;

        public Stock2IndustryTask(Context context, String appKey, HStock2IndustryReq request) {
            super(context, appKey, "stock2Industry");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public Stock2IndustryResult readResponse(WupPacket packet) {
            // Wraps the code and the HStock2IndustryRsp from the packet.
            return new Stock2IndustryResult(packet.getInt("", 0),
                packet.get("stRsp", new HStock2IndustryRsp()));
        }
    }

    /**
     * Holds the code and HStockAHRsp for "stockAH".
     */
    public static final class StockAHResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockAHRsp rsp;

        public StockAHResult(int code, HStockAHRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockAHTask extends TafRequest<StockAHResult> {

        private final HStockAHReq request;

        public StockAHTask(Context context, String appKey, HStockAHReq request) {
            super(context, appKey, "stockAH");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockAHResult readResponse(WupPacket packet) {
            // Reads the code and the HStockAHRsp body into one result.
            return new StockAHResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockAHRsp()));
        }
    }

    /**
     * Holds the code and HStockAHListRsp for "stockAHList".
     */
    public static final class StockAHListResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockAHListRsp rsp;

        public StockAHListResult(int code, HStockAHListRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockAHListTask extends TafRequest<StockAHListResult> {

        private final HStockAHListReq request;

        public StockAHListTask(Context context, String appKey, HStockAHListReq request) {
            super(context, appKey, "stockAHList");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockAHListResult readResponse(WupPacket packet) {
            // Wraps the code and the HStockAHListRsp read under "stRsp".
            return new StockAHListResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockAHListRsp()));
        }
    }

    /**
     * Holds the code and HStockBaseBatchRsp for "stockBaseBatch".
     */
    public static final class StockBaseBatchResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockBaseBatchRsp rsp;

        public StockBaseBatchResult(int code, HStockBaseBatchRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockBaseBatchTask extends TafRequest<StockBaseBatchResult> {

        private final HStockBaseBatchReq request;

        public StockBaseBatchTask(Context context, String appKey, HStockBaseBatchReq request) {
            super(context, appKey, "stockBaseBatch");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockBaseBatchResult readResponse(WupPacket packet) {
            // Code first, then the HStockBaseBatchRsp body.
            return new StockBaseBatchResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockBaseBatchRsp()));
        }
    }

    /**
     * Holds the code and HStockBaseInfoRsp for "stockBaseInfo".
     */
    public static final class StockBaseInfoResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockBaseInfoRsp rsp;

        public StockBaseInfoResult(int code, HStockBaseInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockBaseInfoTask extends TafRequest<StockBaseInfoResult> {

        private final HStockBaseInfoReq request;

        public StockBaseInfoTask(Context context, String appKey,
                                 HStockBaseInfoReq request) {
            super(context, appKey, "stockBaseInfo");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockBaseInfoResult readResponse(WupPacket packet) {
            // Reads the body as HStockBaseInfoRsp; StockStaticInfoTask sends the same request type
            // but reads HStockStaticInfoRsp.
            return new StockBaseInfoResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockBaseInfoRsp()));
        }
    }

    /**
     * Holds the code and HStockBatchMFlowDataRsp for "stockBatchMFlowData".
     */
    public static final class StockBatchMFlowDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockBatchMFlowDataRsp rsp;

        public StockBatchMFlowDataResult(int code, HStockBatchMFlowDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockBatchMFlowDataTask extends TafRequest<StockBatchMFlowDataResult> {

        private final HStockBatchMFlowDataReq request;

        public StockBatchMFlowDataTask(Context context, String appKey,
                                       HStockBatchMFlowDataReq request) {
            super(context, appKey, "stockBatchMFlowData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockBatchMFlowDataResult readResponse(WupPacket packet) {
            // Wraps the code and the HStockBatchMFlowDataRsp body.
            return new StockBatchMFlowDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockBatchMFlowDataRsp()));
        }
    }

    /**
     * Holds the code and HStockDDEBatchRsp for "stockDDEBatch".
     */
    public static final class StockDDEBatchResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockDDEBatchRsp rsp;

        public StockDDEBatchResult(int code, HStockDDEBatchRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockDDEBatchTask extends TafRequest<StockDDEBatchResult> {

        private final HStockDDEBatchReq request;

        public StockDDEBatchTask(Context context, String appKey, HStockDDEBatchReq request) {
            super(context, appKey, "stockDDEBatch");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockDDEBatchResult readResponse(WupPacket packet) {
            // Reads the code and the HStockDDEBatchRsp body into one result.
            return new StockDDEBatchResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockDDEBatchRsp()));
        }
    }

    /**
     * Holds the code and HDDERankRsp for "stockDDERank".
     */
    public static final class StockDDERankResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HDDERankRsp rsp;

        public StockDDERankResult(int code, HDDERankRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockDDERankTask extends TafRequest<StockDDERankResult> {

        private final HDDERankReq request;

        public StockDDERankTask(Context context, String appKey, HDDERankReq request) {
            super(context, appKey, "stockDDERank");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockDDERankResult readResponse(WupPacket packet) {
            // Wraps the code and the HDDERankRsp read under "stRsp".
            return new StockDDERankResult(packet.getInt("", 0),
                packet.get("stRsp", new HDDERankRsp()));
        }
    }

    /**
     * Holds the code and HStockDDZRsp for "stockDDZ".
     */
    public static final class StockDDZResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockDDZRsp rsp;

        public StockDDZResult(int code, HStockDDZRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockDDZTask extends TafRequest<StockDDZResult> {

        private final HStockDDZReq request;

        public StockDDZTask(Context context, String appKey, HStockDDZReq request) {
            super(context, appKey, "stockDDZ");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockDDZResult readResponse(WupPacket packet) {
            // Code first, then the HStockDDZRsp body.
            return new StockDDZResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockDDZRsp()));
        }
    }

    /**
     * Holds the code and HStockDictRsp for "stockDict".
     */
    public static final class StockDictResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockDictRsp rsp;

        public StockDictResult(int code, HStockDictRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockDictTask extends TafRequest<StockDictResult> {

        private final HStockDictReq request;

        public StockDictTask(Context context, String appKey, HStockDictReq request) {
            super(context, appKey, "stockDict");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockDictResult readResponse(WupPacket packet) {
            // Reads the code and the HStockDictRsp body and pairs them.
            return new StockDictResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockDictRsp()));
        }
    }

    /**
     * Same field types as QtResult, but a separate class, so the two cannot be used in place of
     * each other.
     */
    public static final class StockHqResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockHqRsp rsp;

        public StockHqResult(int code, HStockHqRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Shares HStockHqReq and HStockHqRsp with QtTask; only the operation name, "stockHq", and the
     * result class differ.
     */
    public static final class StockHqTask extends TafRequest<StockHqResult> {

        private final HStockHqReq request;

        public StockHqTask(Context context, String appKey, HStockHqReq request) {
            super(context, appKey, "stockHq");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockHqResult readResponse(WupPacket packet) {
            // Wraps the code and the HStockHqRsp in a StockHqResult.
            return new StockHqResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockHqRsp()));
        }
    }

    /**
     * Holds the code and HStockKLineRsp for "stockKLineData".
     */
    public static final class StockKLineDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockKLineRsp rsp;

        public StockKLineDataResult(int code, HStockKLineRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockKLineDataTask extends TafRequest<StockKLineDataResult> {

        private final HStockKLineReq request;

        public StockKLineDataTask(Context context, String appKey, HStockKLineReq request) {
            super(context, appKey, "stockKLineData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockKLineDataResult readResponse(WupPacket packet) {
            // Reads the body as HStockKLineRsp, not the HKLineDataRsp used by KLineDataTask.
            return new StockKLineDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockKLineRsp()));
        }
    }

    /**
     * Holds the code and HStockMFlowRsp for "stockMFlow".
     */
    public static final class StockMFlowResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockMFlowRsp rsp;

        public StockMFlowResult(int code, HStockMFlowRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockMFlowTask extends TafRequest<StockMFlowResult> {

        private final HStockMFlowReq request;

        public StockMFlowTask(Context context, String appKey, HStockMFlowReq request) {
            super(context, appKey, "stockMFlow");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockMFlowResult readResponse(WupPacket packet) {
            // Wraps the code and the HStockMFlowRsp body.
            return new StockMFlowResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockMFlowRsp()));
        }
    }

    /**
     * Holds the code and HStockMFlowBatchRsp for "stockMFlowBatch".
     */
    public static final class StockMFlowBatchResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockMFlowBatchRsp rsp;

        public StockMFlowBatchResult(int code, HStockMFlowBatchRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockMFlowBatchTask extends TafRequest<StockMFlowBatchResult> {

        private final HStockMFlowBatchReq request;

        public StockMFlowBatchTask(Context context, String appKey, HStockMFlowBatchReq request) {
            super(context, appKey, "stockMFlowBatch");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockMFlowBatchResult readResponse(WupPacket packet) {
            // Reads the code, then the HStockMFlowBatchRsp body.
            return new StockMFlowBatchResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockMFlowBatchRsp()));
        }
    }

    /**
     * Holds the code and HMFlowByDayRsp for "stockMFlowByDay".
     */
    public static final class StockMFlowByDayResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HMFlowByDayRsp rsp;

        public StockMFlowByDayResult(int code, HMFlowByDayRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockMFlowByDayTask extends TafRequest<StockMFlowByDayResult> {

        private final HMFlowByDayReq request;

        public StockMFlowByDayTask(Context context, String appKey, HMFlowByDayReq request) {
            super(context, appKey, "stockMFlowByDay");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockMFlowByDayResult readResponse(WupPacket packet) {
            // Wraps the code and the HMFlowByDayRsp read under "stRsp".
            return new StockMFlowByDayResult(packet.getInt("", 0),
                packet.get("stRsp", new HMFlowByDayRsp()));
        }
    }

    /**
     * Holds the code and HStockMFlowDataRsp for "stockMFlowData".
     */
    public static final class StockMFlowDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockMFlowDataRsp rsp;

        public StockMFlowDataResult(int code, HStockMFlowDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockMFlowDataTask extends TafRequest<StockMFlowDataResult> {

        private final HStockMFlowDataReq request;

        public StockMFlowDataTask(Context context, String appKey,
                                  HStockMFlowDataReq request) {
            super(context, appKey, "stockMFlowData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockMFlowDataResult readResponse(WupPacket packet) {
            // Reads the code and the HStockMFlowDataRsp body into one result.
            return new StockMFlowDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockMFlowDataRsp()));
        }
    }

    /**
     * Its response type, HStockStaticInfoRsp, differs from the request type's HStockBaseInfo stem.
     */
    public static final class StockStaticInfoResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HStockStaticInfoRsp rsp;

        public StockStaticInfoResult(int code, HStockStaticInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends an HStockBaseInfoReq as "stockStaticInfo", so one request object can serve both this
     * task and StockBaseInfoTask.
     */
    public static final class StockStaticInfoTask extends TafRequest<StockStaticInfoResult> {

        private final HStockBaseInfoReq request;

        public StockStaticInfoTask(Context context, String appKey,
                                   HStockBaseInfoReq request) {
            super(context, appKey, "stockStaticInfo");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockStaticInfoResult readResponse(WupPacket packet) {
            // Reads the body as HStockStaticInfoRsp, which is where this task parts from
            // StockBaseInfoTask.
            return new StockStaticInfoResult(packet.getInt("", 0),
                packet.get("stRsp", new HStockStaticInfoRsp()));
        }
    }

    /**
     * Holds the code and HTickDataRsp for "tickData".
     */
    public static final class TickDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HTickDataRsp rsp;

        public TickDataResult(int code, HTickDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class TickDataTask extends TafRequest<TickDataResult> {

        private final HTickDataReq request;

        public TickDataTask(Context context, String appKey, HTickDataReq request) {
            super(context, appKey, "tickData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public TickDataResult readResponse(WupPacket packet) {
            // Wraps the code and the HTickDataRsp body.
            return new TickDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HTickDataRsp()));
        }
    }

    /**
     * Holds the code and HTransDataRsp for "transData".
     */
    public static final class TransDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HTransDataRsp rsp;

        public TransDataResult(int code, HTransDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class TransDataTask extends TafRequest<TransDataResult> {

        private final HTransDataReq request;

        public TransDataTask(Context context, String appKey, HTransDataReq request) {
            super(context, appKey, "transData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public TransDataResult readResponse(WupPacket packet) {
            // Reads the code and the HTransDataRsp body and pairs them.
            return new TransDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HTransDataRsp()));
        }
    }

    /**
     * Holds the code and HType2StockRsp for "type2Stock"; several other results use this same
     * response type.
     */
    public static final class Type2StockResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HType2StockRsp rsp;

        public Type2StockResult(int code, HType2StockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class Type2StockTask extends TafRequest<Type2StockResult> {

        private final HType2StockReq request;

        public Type2StockTask(Context context, String appKey, HType2StockReq request) {
            super(context, appKey, "type2Stock");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public Type2StockResult readResponse(WupPacket packet) {
            // Wraps the code and the HType2StockRsp read under "stRsp".
            return new Type2StockResult(packet.getInt("", 0),
                packet.get("stRsp", new HType2StockRsp()));
        }
    }

    /**
     * Holds an HType2StockRsp even though its task sends the Simple request type.
     */
    public static final class Type2StockSimpleResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HType2StockRsp rsp;

        public Type2StockSimpleResult(int code, HType2StockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class Type2StockSimpleTask extends TafRequest<Type2StockSimpleResult> {

        private final HType2StockSimpleReq request;

        public Type2StockSimpleTask(Context context, String appKey,
                                    HType2StockSimpleReq request) {
            super(context, appKey, "type2StockSimple");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public Type2StockSimpleResult readResponse(WupPacket packet) {
            // The body is read as the plain HType2StockRsp, the same as Type2StockTask.
            return new Type2StockSimpleResult(packet.getInt("", 0),
                packet.get("stRsp", new HType2StockRsp()));
        }
    }

    /**
     * Holds an HType2StockRsp; TypeListTask and Type2StockTask differ only in operation name.
     */
    public static final class TypeListResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HType2StockRsp rsp;

        public TypeListResult(int code, HType2StockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends an HType2StockReq as "typeList".
     */
    public static final class TypeListTask extends TafRequest<TypeListResult> {

        private final HType2StockReq request;

        public TypeListTask(Context context, String appKey, HType2StockReq request) {
            super(context, appKey, "typeList");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public TypeListResult readResponse(WupPacket packet) {
            // Reads the code and the HType2StockRsp body into a TypeListResult.
            return new TypeListResult(packet.getInt("", 0),
                packet.get("stRsp", new HType2StockRsp()));
        }
    }

    /**
     * Holds the code and HUserLoginRsp for "userLogin".
     */
    public static final class UserLoginResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HUserLoginRsp rsp;

        public UserLoginResult(int code, HUserLoginRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class UserLoginTask extends TafRequest<UserLoginResult> {

        private final HUserLoginReq request;

        public UserLoginTask(Context context, String appKey, HUserLoginReq request) {
            super(context, appKey, "userLogin");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public UserLoginResult readResponse(WupPacket packet) {
            // Wraps the code and the HUserLoginRsp body.
            return new UserLoginResult(packet.getInt("", 0),
                packet.get("stRsp", new HUserLoginRsp()));
        }
    }

    /**
     * Holds the code and HWarrantHkRsp for "warrantHk".
     */
    public static final class WarrantHkResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HWarrantHkRsp rsp;

        public WarrantHkResult(int code, HWarrantHkRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class WarrantHkTask extends TafRequest<WarrantHkResult> {

        private final HWarrantHkReq request;

        public WarrantHkTask(Context context, String appKey, HWarrantHkReq request) {
            super(context, appKey, "warrantHk");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public WarrantHkResult readResponse(WupPacket packet) {
            // Reads the body as HWarrantHkRsp, not the HHkWarrantRsp used by HkWarrantTask.
            return new WarrantHkResult(packet.getInt("", 0),
                packet.get("stRsp", new HWarrantHkRsp()));
        }
    }

    /**
     * Holds the code and HCQCXRsp for "getCQCX".
     */
    public static final class CQCXResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HCQCXRsp rsp;

        public CQCXResult(int code, HCQCXRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class CQCXTask extends TafRequest<CQCXResult> {

        private final HCQCXReq request;

        public CQCXTask(Context context, String appKey, HCQCXReq request) {
            super(context, appKey, "getCQCX");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public CQCXResult readResponse(WupPacket packet) {
            // Wraps the code and the HCQCXRsp read under "stRsp".
            return new CQCXResult(packet.getInt("", 0),
                packet.get("stRsp", new HCQCXRsp()));
        }
    }

    /**
     * Holds the code and HCQCXInfoRsp for "getCQCXInfo".
     */
    public static final class CQCXInfoResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HCQCXInfoRsp rsp;

        public CQCXInfoResult(int code, HCQCXInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class CQCXInfoTask extends TafRequest<CQCXInfoResult> {

        private final HCQCXInfoReq request;

        public CQCXInfoTask(Context context, String appKey, HCQCXInfoReq request) {
            super(context, appKey, "getCQCXInfo");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public CQCXInfoResult readResponse(WupPacket packet) {
            // Reads the code and the HCQCXInfoRsp body into one result.
            return new CQCXInfoResult(packet.getInt("", 0),
                packet.get("stRsp", new HCQCXInfoRsp()));
        }
    }

    /**
     * Holds the code and HCWDataRsp for "getCWData".
     */
    public static final class CWDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HCWDataRsp rsp;

        public CWDataResult(int code, HCWDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class CWDataTask extends TafRequest<CWDataResult> {

        private final HCWDataReq request;

        public CWDataTask(Context context, String appKey, HCWDataReq request) {
            super(context, appKey, "getCWData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public CWDataResult readResponse(WupPacket packet) {
            // Code first, then the HCWDataRsp body.
            return new CWDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HCWDataRsp()));
        }
    }

    /**
     * Holds the code and HCWVerRsp for "getCWVer".
     */
    public static final class CWVerResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HCWVerRsp rsp;

        public CWVerResult(int code, HCWVerRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class CWVerTask extends TafRequest<CWVerResult> {

        private final HCWVerReq request;

        public CWVerTask(Context context, String appKey, HCWVerReq request) {
            super(context, appKey, "getCWVer");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public CWVerResult readResponse(WupPacket packet) {
            // Wraps the code and the HCWVerRsp body.
            return new CWVerResult(packet.getInt("", 0),
                packet.get("stRsp", new HCWVerRsp()));
        }
    }

    /**
     * Holds the code and HFXDataRsp for "getFXData".
     */
    public static final class FXDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HFXDataRsp rsp;

        public FXDataResult(int code, HFXDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class FXDataTask extends TafRequest<FXDataResult> {

        private final HFXDataReq request;

        public FXDataTask(Context context, String appKey, HFXDataReq request) {
            super(context, appKey, "getFXData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public FXDataResult readResponse(WupPacket packet) {
            // Reads the code and the HFXDataRsp body and pairs them.
            return new FXDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HFXDataRsp()));
        }
    }

    /**
     * Holds the code and HFileBatchRsp for "getFileBatch".
     */
    public static final class FileBatchResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HFileBatchRsp rsp;

        public FileBatchResult(int code, HFileBatchRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class FileBatchTask extends TafRequest<FileBatchResult> {

        private final HFileBatchReq request;

        public FileBatchTask(Context context, String appKey, HFileBatchReq request) {
            super(context, appKey, "getFileBatch");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public FileBatchResult readResponse(WupPacket packet) {
            // Wraps the code and the HFileBatchRsp read under "stRsp".
            return new FileBatchResult(packet.getInt("", 0),
                packet.get("stRsp", new HFileBatchRsp()));
        }
    }

    /**
     * Holds the code and HFileRsp for "getFile".
     */
    public static final class FileResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HFileRsp rsp;

        public FileResult(int code, HFileRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class FileTask extends TafRequest<FileResult> {

        private final HFileReq request;

        public FileTask(Context context, String appKey, HFileReq request) {
            super(context, appKey, "getFile");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public FileResult readResponse(WupPacket packet) {
            // Reads the code, then the HFileRsp body.
            return new FileResult(packet.getInt("", 0),
                packet.get("stRsp", new HFileRsp()));
        }
    }

    /**
     * Holds the code and HFinDataRsp for "getFinData".
     */
    public static final class FinDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HFinDataRsp rsp;

        public FinDataResult(int code, HFinDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class FinDataTask extends TafRequest<FinDataResult> {

        private final HFinDataReq request;

        public FinDataTask(Context context, String appKey, HFinDataReq request) {
            super(context, appKey, "getFinData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public FinDataResult readResponse(WupPacket packet) {
            // Wraps the code and the HFinDataRsp body.
            return new FinDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HFinDataRsp()));
        }
    }

    /**
     * Holds the code and HFutureNameListRsp for "getFutureNameList".
     */
    public static final class FutureNameListResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HFutureNameListRsp rsp;

        public FutureNameListResult(int code, HFutureNameListRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class FutureNameListTask extends TafRequest<FutureNameListResult> {

        private final HFutureNameListReq request;

        public FutureNameListTask(Context context, String appKey, HFutureNameListReq request) {
            super(context, appKey, "getFutureNameList");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public FutureNameListResult readResponse(WupPacket packet) {
            // Reads the code and the HFutureNameListRsp body into one result.
            return new FutureNameListResult(packet.getInt("", 0),
                packet.get("stRsp", new HFutureNameListRsp()));
        }
    }

    /**
     * Holds the code and HGGTQXRsp for "getGGTQXData".
     */
    public static final class GGTQXDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HGGTQXRsp rsp;

        public GGTQXDataResult(int code, HGGTQXRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class GGTQXDataTask extends TafRequest<GGTQXDataResult> {

        private final HGGTQXReq request;

        public GGTQXDataTask(Context context, String appKey, HGGTQXReq request) {
            super(context, appKey, "getGGTQXData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public GGTQXDataResult readResponse(WupPacket packet) {
            // Wraps the code and the HGGTQXRsp read under "stRsp".
            return new GGTQXDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HGGTQXRsp()));
        }
    }

    /**
     * Holds the code and HGGTRateRsp for "getGGTRate".
     */
    public static final class GGTRateResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HGGTRateRsp rsp;

        public GGTRateResult(int code, HGGTRateRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class GGTRateTask extends TafRequest<GGTRateResult> {

        private final HGGTRateReq request;

        public GGTRateTask(Context context, String appKey, HGGTRateReq request) {
            super(context, appKey, "getGGTRate");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public GGTRateResult readResponse(WupPacket packet) {
            // Code first, then the HGGTRateRsp body.
            return new GGTRateResult(packet.getInt("", 0),
                packet.get("stRsp", new HGGTRateRsp()));
        }
    }

    /**
     * Holds the code and HIntervalRsp for "getInterval".
     */
    public static final class IntervalResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HIntervalRsp rsp;

        public IntervalResult(int code, HIntervalRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class IntervalTask extends TafRequest<IntervalResult> {

        private final HIntervalReq request;

        public IntervalTask(Context context, String appKey, HIntervalReq request) {
            super(context, appKey, "getInterval");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public IntervalResult readResponse(WupPacket packet) {
            // Reads the code and the HIntervalRsp body and pairs them.
            return new IntervalResult(packet.getInt("", 0),
                packet.get("stRsp", new HIntervalRsp()));
        }
    }

    /**
     * Holds the code and HLTGChgRsp for "getLTGChg".
     */
    public static final class LTGChgResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HLTGChgRsp rsp;

        public LTGChgResult(int code, HLTGChgRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class LTGChgTask extends TafRequest<LTGChgResult> {

        private final HLTGChgReq request;

        public LTGChgTask(Context context, String appKey, HLTGChgReq request) {
            super(context, appKey, "getLTGChg");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public LTGChgResult readResponse(WupPacket packet) {
            // Wraps the code and the HLTGChgRsp body.
            return new LTGChgResult(packet.getInt("", 0),
                packet.get("stRsp", new HLTGChgRsp()));
        }
    }

    /**
     * Holds the code and GetMarketTradeCaleRsp for "getMarketTradeCale".
     */
    public static final class MarketTradeCaleResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final GetMarketTradeCaleRsp rsp;

        public MarketTradeCaleResult(int code, GetMarketTradeCaleRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class MarketTradeCaleTask extends TafRequest<MarketTradeCaleResult> {

        private final GetMarketTradeCaleReq request;

        public MarketTradeCaleTask(Context context, String appKey, GetMarketTradeCaleReq request) {
            super(context, appKey, "getMarketTradeCale");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public MarketTradeCaleResult readResponse(WupPacket packet) {
            // Reads the body as GetMarketTradeCaleRsp, one of the few response types here with a
            // Get prefix.
            return new MarketTradeCaleResult(packet.getInt("", 0),
                packet.get("stRsp", new GetMarketTradeCaleRsp()));
        }
    }

    /**
     * Holds the code and GetMonitorInfoRsp for "getMonitorInfo".
     */
    public static final class MonitorInfoResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final GetMonitorInfoRsp rsp;

        public MonitorInfoResult(int code, GetMonitorInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class MonitorInfoTask extends TafRequest<MonitorInfoResult> {

        private final GetMonitorInfoReq request;

        public MonitorInfoTask(Context context, String appKey, GetMonitorInfoReq request) {
            super(context, appKey, "getMonitorInfo");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public MonitorInfoResult readResponse(WupPacket packet) {
            // Wraps the code and the GetMonitorInfoRsp read under "stRsp".
            return new MonitorInfoResult(packet.getInt("", 0),
                packet.get("stRsp", new GetMonitorInfoRsp()));
        }
    }

    /**
     * Holds the code and HNewStockPerformRsp for "getNewStockPerform".
     */
    public static final class NewStockPerformResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HNewStockPerformRsp rsp;

        public NewStockPerformResult(int code, HNewStockPerformRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class NewStockPerformTask extends TafRequest<NewStockPerformResult> {

        private final HNewStockPerformReq request;

        public NewStockPerformTask(Context context, String appKey,
                                   HNewStockPerformReq request) {
            super(context, appKey, "getNewStockPerform");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public NewStockPerformResult readResponse(WupPacket packet) {
            // Reads the code and the HNewStockPerformRsp body into one result.
            return new NewStockPerformResult(packet.getInt("", 0),
                packet.get("stRsp", new HNewStockPerformRsp()));
        }
    }

    /**
     * Holds the code and HPeriodRsp for "getPeriod".
     */
    public static final class PeriodResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HPeriodRsp rsp;

        public PeriodResult(int code, HPeriodRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class PeriodTask extends TafRequest<PeriodResult> {

        private final HPeriodReq request;

        public PeriodTask(Context context, String appKey, HPeriodReq request) {
            super(context, appKey, "getPeriod");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public PeriodResult readResponse(WupPacket packet) {
            // Code first, then the HPeriodRsp body.
            return new PeriodResult(packet.getInt("", 0),
                packet.get("stRsp", new HPeriodRsp()));
        }
    }

    /**
     * Holds the code and HQXInfoRsp for "getQXInfo".
     */
    public static final class QXInfoResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HQXInfoRsp rsp;

        public QXInfoResult(int code, HQXInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class QXInfoTask extends TafRequest<QXInfoResult> {

        private final HQXInfoReq request;

        public QXInfoTask(Context context, String appKey, HQXInfoReq request) {
            super(context, appKey, "getQXInfo");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public QXInfoResult readResponse(WupPacket packet) {
            // Wraps the code and the HQXInfoRsp body.
            return new QXInfoResult(packet.getInt("", 0),
                packet.get("stRsp", new HQXInfoRsp()));
        }
    }

    /**
     * Holds the code and GetSouthMoneyFlowRsp for "getSouthMoneyFlow".
     */
    public static final class SouthMoneyFlowResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final GetSouthMoneyFlowRsp rsp;

        public SouthMoneyFlowResult(int code, GetSouthMoneyFlowRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class SouthMoneyFlowTask extends TafRequest<SouthMoneyFlowResult> {

        private final GetSouthMoneyFlowReq request;

        public SouthMoneyFlowTask(Context context, String appKey, GetSouthMoneyFlowReq request) {
            super(context, appKey, "getSouthMoneyFlow");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public SouthMoneyFlowResult readResponse(WupPacket packet) {
            // Reads the code and the GetSouthMoneyFlowRsp body and pairs them.
            return new SouthMoneyFlowResult(packet.getInt("", 0),
                packet.get("stRsp", new GetSouthMoneyFlowRsp()));
        }
    }

    /**
     * Holds the code and HSysMonitorRsp for "getSysMonitorInfo".
     */
    public static final class SysMonitorInfoResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HSysMonitorRsp rsp;

        public SysMonitorInfoResult(int code, HSysMonitorRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class SysMonitorInfoTask extends TafRequest<SysMonitorInfoResult> {

        private final HSysMonitorReq request;

        public SysMonitorInfoTask(Context context, String appKey, HSysMonitorReq request) {
            super(context, appKey, "getSysMonitorInfo");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public SysMonitorInfoResult readResponse(WupPacket packet) {
            // Reads the body as HSysMonitorRsp, not the GetMonitorInfoRsp that MonitorInfoTask
            // uses.
            return new SysMonitorInfoResult(packet.getInt("", 0),
                packet.get("stRsp", new HSysMonitorRsp()));
        }
    }

    /**
     * Holds the code and HTradePeriodRsp for "getTradePeriod".
     */
    public static final class TradePeriodResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HTradePeriodRsp rsp;

        public TradePeriodResult(int code, HTradePeriodRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class TradePeriodTask extends TafRequest<TradePeriodResult> {

        private final HTradePeriodReq request;

        public TradePeriodTask(Context context, String appKey, HTradePeriodReq request) {
            super(context, appKey, "getTradePeriod");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public TradePeriodResult readResponse(WupPacket packet) {
            // Wraps the code and the HTradePeriodRsp read under "stRsp".
            return new TradePeriodResult(packet.getInt("", 0),
                packet.get("stRsp", new HTradePeriodRsp()));
        }
    }

    /**
     * Holds the code and HYYDataRsp for "getYYData".
     */
    public static final class YYDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HYYDataRsp rsp;

        public YYDataResult(int code, HYYDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class YYDataTask extends TafRequest<YYDataResult> {

        private final HYYDataReq request;

        public YYDataTask(Context context, String appKey, HYYDataReq request) {
            super(context, appKey, "getYYData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public YYDataResult readResponse(WupPacket packet) {
            // Reads the code and the HYYDataRsp body into one result.
            return new YYDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HYYDataRsp()));
        }
    }

    /**
     * Unlike every other result here, only the code is kept; HeartBeatTask never reads an "stRsp"
     * body.
     */
    public static final class HeartBeatResult {
        /**
         * Return code read from the response
         */
        public final int code;

        /**
         * Takes a single argument because there is no response object to store.
         */
        public HeartBeatResult(int code) {
            this.code = code;
        }
    }

    /**
     * Writes its HProxyHeartReq the same way as the other tasks but reads back only the code.
     */
    public static final class HeartBeatTask extends TafRequest<HeartBeatResult> {

        private final HProxyHeartReq request;

        public HeartBeatTask(Context context, String appKey, HProxyHeartReq request) {
            super(context, appKey, "heartBeat");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public HeartBeatResult readResponse(WupPacket packet) {
            // There is no get call, so no response object is allocated when a heartbeat reply is
            // read.
            return new HeartBeatResult(packet.getInt("", 0));
        }
    }

    /**
     * Holds the code and HHisMinBatchRsp for "hisMinBatch".
     */
    public static final class HisMinBatchResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HHisMinBatchRsp rsp;

        public HisMinBatchResult(int code, HHisMinBatchRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class HisMinBatchTask extends TafRequest<HisMinBatchResult> {

        private final HHisMinBatchReq request;

        public HisMinBatchTask(Context context, String appKey, HHisMinBatchReq request) {
            super(context, appKey, "hisMinBatch");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public HisMinBatchResult readResponse(WupPacket packet) {
            // Wraps the code and the HHisMinBatchRsp body.
            return new HisMinBatchResult(packet.getInt("", 0),
                packet.get("stRsp", new HHisMinBatchRsp()));
        }
    }

    /**
     * Holds the code and HHisMinuteRsp for "hisRtMinute".
     */
    public static final class HisRtMinuteResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HHisMinuteRsp rsp;

        public HisRtMinuteResult(int code, HHisMinuteRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class HisRtMinuteTask extends TafRequest<HisRtMinuteResult> {

        private final HHisMinuteReq request;

        public HisRtMinuteTask(Context context, String appKey, HHisMinuteReq request) {
            super(context, appKey, "hisRtMinute");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public HisRtMinuteResult readResponse(WupPacket packet) {
            // Reads the body as HHisMinuteRsp, matching the HHisMinuteReq this task sends.
            return new HisRtMinuteResult(packet.getInt("", 0),
                packet.get("stRsp", new HHisMinuteRsp()));
        }
    }

    /**
     * Holds the code and HHisTickRsp for "hisTick".
     */
    public static final class HisTickResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HHisTickRsp rsp;

        public HisTickResult(int code, HHisTickRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class HisTickTask extends TafRequest<HisTickResult> {

        private final HHisTickReq request;

        public HisTickTask(Context context, String appKey, HHisTickReq request) {
            super(context, appKey, "hisTick");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public HisTickResult readResponse(WupPacket packet) {
            // Code first, then the HHisTickRsp body.
            return new HisTickResult(packet.getInt("", 0),
                packet.get("stRsp", new HHisTickRsp()));
        }
    }

    /**
     * Holds the code and HHkWarrantRsp for "hkWarrant".
     */
    public static final class HkWarrantResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HHkWarrantRsp rsp;

        public HkWarrantResult(int code, HHkWarrantRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class HkWarrantTask extends TafRequest<HkWarrantResult> {

        private final HHkWarrantReq request;

        public HkWarrantTask(Context context, String appKey, HHkWarrantReq request) {
            super(context, appKey, "hkWarrant");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public HkWarrantResult readResponse(WupPacket packet) {
            // Wraps the code and the HHkWarrantRsp read under "stRsp".
            return new HkWarrantResult(packet.getInt("", 0),
                packet.get("stRsp", new HHkWarrantRsp()));
        }
    }

    /**
     * Holds the code and HHotPlateRsp for "hotPlateHq".
     */
    public static final class HotPlateHqResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HHotPlateRsp rsp;

        public HotPlateHqResult(int code, HHotPlateRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class HotPlateHqTask extends TafRequest<HotPlateHqResult> {

        private final HHotPlateReq request;

        public HotPlateHqTask(Context context, String appKey, HHotPlateReq request) {
            super(context, appKey, "hotPlateHq");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public HotPlateHqResult readResponse(WupPacket packet) {
            // Reads the code and the HHotPlateRsp body and pairs them.
            return new HotPlateHqResult(packet.getInt("", 0),
                packet.get("stRsp", new HHotPlateRsp()));
        }
    }

    /**
     * Holds the code and HKLineDataByPeriodRsp for "kLineDataByPeriod".
     */
    public static final class KLineDataByPeriodResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HKLineDataByPeriodRsp rsp;

        public KLineDataByPeriodResult(int code, HKLineDataByPeriodRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class KLineDataByPeriodTask extends TafRequest<KLineDataByPeriodResult> {

        private final HKLineDataByPeriodReq request;

        public KLineDataByPeriodTask(Context context, String appKey, HKLineDataByPeriodReq request) {
            super(context, appKey, "kLineDataByPeriod");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public KLineDataByPeriodResult readResponse(WupPacket packet) {
            // Wraps the code and the HKLineDataByPeriodRsp body.
            return new KLineDataByPeriodResult(packet.getInt("", 0),
                packet.get("stRsp", new HKLineDataByPeriodRsp()));
        }
    }

    /**
     * Holds the code and HKLineDataRsp for "kLineData".
     */
    public static final class KLineDataResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HKLineDataRsp rsp;

        public KLineDataResult(int code, HKLineDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class KLineDataTask extends TafRequest<KLineDataResult> {

        private final HKLineDataReq request;

        public KLineDataTask(Context context, String appKey, HKLineDataReq request) {
            super(context, appKey, "kLineData");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public KLineDataResult readResponse(WupPacket packet) {
            // Reads the code and the HKLineDataRsp body into one result.
            return new KLineDataResult(packet.getInt("", 0),
                packet.get("stRsp", new HKLineDataRsp()));
        }
    }

    /**
     * Holds the code and HL2MonitRsp for "l2Monit".
     */
    public static final class L2MonitResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HL2MonitRsp rsp;

        public L2MonitResult(int code, HL2MonitRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class L2MonitTask extends TafRequest<L2MonitResult> {

        private final HL2MonitReq request;

        public L2MonitTask(Context context, String appKey, HL2MonitReq request) {
            super(context, appKey, "l2Monit");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public L2MonitResult readResponse(WupPacket packet) {
            // Code first, then the HL2MonitRsp body.
            return new L2MonitResult(packet.getInt("", 0),
                packet.get("stRsp", new HL2MonitRsp()));
        }
    }

    /**
     * Holds the code and HPankouRadioRsp for "l2PankouRadio".
     */
    public static final class L2PankouRadioResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HPankouRadioRsp rsp;

        public L2PankouRadioResult(int code, HPankouRadioRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class L2PankouRadioTask extends TafRequest<L2PankouRadioResult> {

        private final HPankouRadioReq request;

        public L2PankouRadioTask(Context context, String appKey,
                                 HPankouRadioReq request) {
            super(context, appKey, "l2PankouRadio");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public L2PankouRadioResult readResponse(WupPacket packet) {
            // Wraps the code and the HPankouRadioRsp read under "stRsp".
            return new L2PankouRadioResult(packet.getInt("", 0),
                packet.get("stRsp", new HPankouRadioRsp()));
        }
    }

    /**
     * Holds the code and HSyntRsp for "L2Synt".
     */
    public static final class L2SyntResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HSyntRsp rsp;

        public L2SyntResult(int code, HSyntRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class L2SyntTask extends TafRequest<L2SyntResult> {

        private final HSyntReq request;

        public L2SyntTask(Context context, String appKey, HSyntReq request) {
            // This operation name starts with an upper-case L, while the other l2 names here start
            // lower-case; a lookup by name has to match that case exactly.
            super(context, appKey, "L2Synt");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public L2SyntResult readResponse(WupPacket packet) {
            // Reads the code and the HSyntRsp body and pairs them.
            return new L2SyntResult(packet.getInt("", 0),
                packet.get("stRsp", new HSyntRsp()));
        }
    }

    /**
     * Holds the code and HLV2SZFYRsp for "l2Szfy".
     */
    public static final class L2SzfyResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HLV2SZFYRsp rsp;

        public L2SzfyResult(int code, HLV2SZFYRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class L2SzfyTask extends TafRequest<L2SzfyResult> {

        private final HLV2SZFYReq request;

        public L2SzfyTask(Context context, String appKey, HLV2SZFYReq request) {
            super(context, appKey, "l2Szfy");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public L2SzfyResult readResponse(WupPacket packet) {
            // Wraps the code and the HLV2SZFYRsp body.
            return new L2SzfyResult(packet.getInt("", 0),
                packet.get("stRsp", new HLV2SZFYRsp()));
        }
    }

    /**
     * Holds the code and HSZFYComRsp for "l2SzfyCom".
     */
    public static final class L2SzfyComResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HSZFYComRsp rsp;

        public L2SzfyComResult(int code, HSZFYComRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class L2SzfyComTask extends TafRequest<L2SzfyComResult> {

        private final HSZFYComReq request;

        public L2SzfyComTask(Context context, String appKey, HSZFYComReq request) {
            super(context, appKey, "l2SzfyCom");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public L2SzfyComResult readResponse(WupPacket packet) {
            // Reads the code and the HSZFYComRsp body into one result.
            return new L2SzfyComResult(packet.getInt("", 0),
                packet.get("stRsp", new HSZFYComRsp()));
        }
    }

    /**
     * Holds the code and HMFByTradeRsp for "mfByTrade".
     */
    public static final class MFByTradeResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HMFByTradeRsp rsp;

        public MFByTradeResult(int code, HMFByTradeRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class MFByTradeTask extends TafRequest<MFByTradeResult> {

        private final HMFByTradeReq request;

        public MFByTradeTask(Context context, String appKey, HMFByTradeReq request) {
            super(context, appKey, "mfByTrade");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public MFByTradeResult readResponse(WupPacket packet) {
            // Code first, then the HMFByTradeRsp body.
            return new MFByTradeResult(packet.getInt("", 0),
                packet.get("stRsp", new HMFByTradeRsp()));
        }
    }

    /**
     * Holds the code and HMFlowRankRsp for "mfRank".
     */
    public static final class MFRankResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HMFlowRankRsp rsp;

        public MFRankResult(int code, HMFlowRankRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class MFRankTask extends TafRequest<MFRankResult> {

        private final HMFlowRankReq request;

        public MFRankTask(Context context, String appKey, HMFlowRankReq request) {
            super(context, appKey, "mfRank");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public MFRankResult readResponse(WupPacket packet) {
            // Wraps the code and the HMFlowRankRsp read under "stRsp".
            return new MFRankResult(packet.getInt("", 0),
                packet.get("stRsp", new HMFlowRankRsp()));
        }
    }

    /**
     * Holds the code and HMFRankSimpRsp for "mfRankSimp".
     */
    public static final class MFRankSimpResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HMFRankSimpRsp rsp;

        public MFRankSimpResult(int code, HMFRankSimpRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class MFRankSimpTask extends TafRequest<MFRankSimpResult> {

        private final HMFRankSimReq request;

        public MFRankSimpTask(Context context, String appKey, HMFRankSimReq request) {
            super(context, appKey, "mfRankSimp");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public MFRankSimpResult readResponse(WupPacket packet) {
            // Reads the body as HMFRankSimpRsp, though the request type is spelled HMFRankSimReq.
            return new MFRankSimpResult(packet.getInt("", 0),
                packet.get("stRsp", new HMFRankSimpRsp()));
        }
    }

    /**
     * Holds the code and HOptStockHqRsp for "optStockHq".
     */
    public static final class OptStockHqResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HOptStockHqRsp rsp;

        public OptStockHqResult(int code, HOptStockHqRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class OptStockHqTask extends TafRequest<OptStockHqResult> {

        private final HOptStockHqReq request;

        public OptStockHqTask(Context context, String appKey, HOptStockHqReq request) {
            super(context, appKey, "optStockHq");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public OptStockHqResult readResponse(WupPacket packet) {
            // Wraps the code and the HOptStockHqRsp body.
            return new OptStockHqResult(packet.getInt("", 0),
                packet.get("stRsp", new HOptStockHqRsp()));
        }
    }

    /**
     * Holds the code and OptStockHqExRsp for "optStockHqEx".
     */
    public static final class OptStockHqExResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final OptStockHqExRsp rsp;

        public OptStockHqExResult(int code, OptStockHqExRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class OptStockHqExTask extends TafRequest<OptStockHqExResult> {

        private final OptStockHqExReq request;

        public OptStockHqExTask(Context context, String appKey,
                                OptStockHqExReq request) {
            super(context, appKey, "optStockHqEx");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public OptStockHqExResult readResponse(WupPacket packet) {
            // Reads the code and the OptStockHqExRsp body and pairs them.
            return new OptStockHqExResult(packet.getInt("", 0),
                packet.get("stRsp", new OptStockHqExRsp()));
        }
    }

    /**
     * Holds the code and HOptionBaseInfoRsp for "optionBaseInfo".
     */
    public static final class OptionBaseInfoResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HOptionBaseInfoRsp rsp;

        public OptionBaseInfoResult(int code, HOptionBaseInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class OptionBaseInfoTask extends TafRequest<OptionBaseInfoResult> {

        private final HOptionBaseInfoReq request;

        public OptionBaseInfoTask(Context context, String appKey,
                                  HOptionBaseInfoReq request) {
            super(context, appKey, "optionBaseInfo");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public OptionBaseInfoResult readResponse(WupPacket packet) {
            // Wraps the code and the HOptionBaseInfoRsp read under "stRsp".
            return new OptionBaseInfoResult(packet.getInt("", 0),
                packet.get("stRsp", new HOptionBaseInfoRsp()));
        }
    }

    /**
     * Holds the code and HOptionStockRsp for "optionStock".
     */
    public static final class OptionStockResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HOptionStockRsp rsp;

        public OptionStockResult(int code, HOptionStockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class OptionStockTask extends TafRequest<OptionStockResult> {

        private final HOptionStockReq request;

        public OptionStockTask(Context context, String appKey, HOptionStockReq request) {
            super(context, appKey, "optionStock");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public OptionStockResult readResponse(WupPacket packet) {
            // Code first, then the HOptionStockRsp body.
            return new OptionStockResult(packet.getInt("", 0),
                packet.get("stRsp", new HOptionStockRsp()));
        }
    }

    /**
     * Holds the code and HOptionUnderlyingDictRsp for "optionUnderlyingDict".
     */
    public static final class OptionUnderlyingDictResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HOptionUnderlyingDictRsp rsp;

        public OptionUnderlyingDictResult(int code, HOptionUnderlyingDictRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class OptionUnderlyingDictTask extends TafRequest<OptionUnderlyingDictResult> {

        private final HOptionUnderlyingDictReq request;

        public OptionUnderlyingDictTask(Context context, String appKey,
                                        HOptionUnderlyingDictReq request) {
            super(context, appKey, "optionUnderlyingDict");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public OptionUnderlyingDictResult readResponse(WupPacket packet) {
            // Reads the code and the HOptionUnderlyingDictRsp body into one result.
            return new OptionUnderlyingDictResult(packet.getInt("", 0),
                packet.get("stRsp", new HOptionUnderlyingDictRsp()));
        }
    }

    /**
     * Holds the code and HOrderClassifyRsp for "orderClassify".
     */
    public static final class OrderClassifyResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HOrderClassifyRsp rsp;

        public OrderClassifyResult(int code, HOrderClassifyRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class OrderClassifyTask extends TafRequest<OrderClassifyResult> {

        private final HOrderClassifyReq request;

        public OrderClassifyTask(Context context, String appKey,
                                 HOrderClassifyReq request) {
            super(context, appKey, "orderClassify");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public OrderClassifyResult readResponse(WupPacket packet) {
            // Wraps the code and the HOrderClassifyRsp body.
            return new OrderClassifyResult(packet.getInt("", 0),
                packet.get("stRsp", new HOrderClassifyRsp()));
        }
    }

    /**
     * Holds the code and HOrderQueueRsp for "orderQueue".
     */
    public static final class OrderQueueResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HOrderQueueRsp rsp;

        public OrderQueueResult(int code, HOrderQueueRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class OrderQueueTask extends TafRequest<OrderQueueResult> {

        private final HOrderQueueReq request;

        public OrderQueueTask(Context context, String appKey, HOrderQueueReq request) {
            super(context, appKey, "orderQueue");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public OrderQueueResult readResponse(WupPacket packet) {
            // Reads the code and the HOrderQueueRsp body and pairs them.
            return new OrderQueueResult(packet.getInt("", 0),
                packet.get("stRsp", new HOrderQueueRsp()));
        }
    }

    /**
     * Holds the code and HOrderRecRsp for "orderRec".
     */
    public static final class OrderRecResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HOrderRecRsp rsp;

        public OrderRecResult(int code, HOrderRecRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class OrderRecTask extends TafRequest<OrderRecResult> {

        private final HOrderRecReq request;

        public OrderRecTask(Context context, String appKey, HOrderRecReq request) {
            super(context, appKey, "orderRec");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public OrderRecResult readResponse(WupPacket packet) {
            // Wraps the code and the HOrderRecRsp read under "stRsp".
            return new OrderRecResult(packet.getInt("", 0),
                packet.get("stRsp", new HOrderRecRsp()));
        }
    }

    /**
     * Holds the code and HPriceAmountRsp for "priceAmount".
     */
    public static final class PriceAmountResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HPriceAmountRsp rsp;

        public PriceAmountResult(int code, HPriceAmountRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class PriceAmountTask extends TafRequest<PriceAmountResult> {

        private final HPriceAmountReq request;

        public PriceAmountTask(Context context, String appKey, HPriceAmountReq request) {
            super(context, appKey, "priceAmount");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public PriceAmountResult readResponse(WupPacket packet) {
            // Code first, then the HPriceAmountRsp body.
            return new PriceAmountResult(packet.getInt("", 0),
                packet.get("stRsp", new HPriceAmountRsp()));
        }
    }

    /**
     * Holds the code and HPriceOrderRsp for "priceOrder".
     */
    public static final class PriceOrderResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HPriceOrderRsp rsp;

        public PriceOrderResult(int code, HPriceOrderRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class PriceOrderTask extends TafRequest<PriceOrderResult> {

        private final HPriceOrderReq request;

        public PriceOrderTask(Context context, String appKey, HPriceOrderReq request) {
            super(context, appKey, "priceOrder");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public PriceOrderResult readResponse(WupPacket packet) {
            // Reads the code and the HPriceOrderRsp body into one result.
            return new PriceOrderResult(packet.getInt("", 0),
                packet.get("stRsp", new HPriceOrderRsp()));
        }
    }

    /**
     * Holds the code and HAllOrderPerspRsp for "allOrderPersp".
     */
    public static final class AllOrderPerspResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HAllOrderPerspRsp rsp;

        public AllOrderPerspResult(int code, HAllOrderPerspRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class AllOrderPerspTask extends TafRequest<AllOrderPerspResult> {

        private final HAllOrderPerspReq request;

        public AllOrderPerspTask(Context context, String appKey, HAllOrderPerspReq request) {
            super(context, appKey, "allOrderPersp");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public AllOrderPerspResult readResponse(WupPacket packet) {
            // Wraps the code and the HAllOrderPerspRsp body.
            return new AllOrderPerspResult(packet.getInt("", 0),
                packet.get("stRsp", new HAllOrderPerspRsp()));
        }
    }

    /**
     * Holds the code and HBlock2StockRsp for "block2Stock"; BlockListResult holds the same type.
     */
    public static final class Block2StockResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HBlock2StockRsp rsp;

        public Block2StockResult(int code, HBlock2StockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class Block2StockTask extends TafRequest<Block2StockResult> {

        private final HBlock2StockReq request;

        public Block2StockTask(Context context, String appKey, HBlock2StockReq request) {
            super(context, appKey, "block2Stock");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public Block2StockResult readResponse(WupPacket packet) {
            // Reads the code and the HBlock2StockRsp body and pairs them.
            return new Block2StockResult(packet.getInt("", 0),
                packet.get("stRsp", new HBlock2StockRsp()));
        }
    }

    /**
     * Holds the code and HBKLedRsp for "bkLed".
     */
    public static final class BKLedResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HBKLedRsp rsp;

        public BKLedResult(int code, HBKLedRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class BKLedTask extends TafRequest<BKLedResult> {

        private final HBKLedReq request;

        public BKLedTask(Context context, String appKey, HBKLedReq request) {
            super(context, appKey, "bkLed");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BKLedResult readResponse(WupPacket packet) {
            // Wraps the code and the HBKLedRsp read under "stRsp".
            return new BKLedResult(packet.getInt("", 0),
                packet.get("stRsp", new HBKLedRsp()));
        }
    }

    /**
     * Same field types as Block2StockResult but a separate class tied to "blockList".
     */
    public static final class BlockListResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HBlock2StockRsp rsp;

        public BlockListResult(int code, HBlock2StockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Identical to Block2StockTask apart from the name "blockList" and the result class.
     */
    public static final class BlockListTask extends TafRequest<BlockListResult> {

        private final HBlock2StockReq request;

        public BlockListTask(Context context, String appKey, HBlock2StockReq request) {
            super(context, appKey, "blockList");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BlockListResult readResponse(WupPacket packet) {
            // Reads the body as HBlock2StockRsp, as Block2StockTask does.
            return new BlockListResult(packet.getInt("", 0),
                packet.get("stRsp", new HBlock2StockRsp()));
        }
    }

    /**
     * Holds the code and HBrokerQueueRsp for "brokerQueue".
     */
    public static final class BrokerQueueResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HBrokerQueueRsp rsp;

        public BrokerQueueResult(int code, HBrokerQueueRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class BrokerQueueTask extends TafRequest<BrokerQueueResult> {

        private final HBrokerQueueReq request;

        public BrokerQueueTask(Context context, String appKey, HBrokerQueueReq request) {
            super(context, appKey, "brokerQueue");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BrokerQueueResult readResponse(WupPacket packet) {
            // Code first, then the HBrokerQueueRsp body.
            return new BrokerQueueResult(packet.getInt("", 0),
                packet.get("stRsp", new HBrokerQueueRsp()));
        }
    }

    /**
     * Holds an HType2StockRsp for "busList", the same response type as the type2Stock family.
     */
    public static final class BusListResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HType2StockRsp rsp;

        public BusListResult(int code, HType2StockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends an HType2StockSimpleReq, the same request type as Type2StockSimpleTask, under the name
     * "busList".
     */
    public static final class BusListTask extends TafRequest<BusListResult> {

        private final HType2StockSimpleReq request;

        public BusListTask(Context context, String appKey, HType2StockSimpleReq request) {
            super(context, appKey, "busList");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BusListResult readResponse(WupPacket packet) {
            // Reads the body as HType2StockRsp into a BusListResult.
            return new BusListResult(packet.getInt("", 0),
                packet.get("stRsp", new HType2StockRsp()));
        }
    }

    /**
     * Holds the code and HUserPermissionRsp for "checkUserPermission".
     */
    public static final class CheckUserPermissionResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HUserPermissionRsp rsp;

        public CheckUserPermissionResult(int code, HUserPermissionRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class CheckUserPermissionTask extends TafRequest<CheckUserPermissionResult> {

        private final HUserPermissionReq request;

        public CheckUserPermissionTask(Context context, String appKey,
                                       HUserPermissionReq request) {
            super(context, appKey, "checkUserPermission");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public CheckUserPermissionResult readResponse(WupPacket packet) {
            // Wraps the code and the HUserPermissionRsp body.
            return new CheckUserPermissionResult(packet.getInt("", 0),
                packet.get("stRsp", new HUserPermissionRsp()));
        }
    }

    /**
     * Holds the shared HType2StockRsp even though the request type is custom.
     */
    public static final class CustomType2StockResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HType2StockRsp rsp;

        public CustomType2StockResult(int code, HType2StockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends an HCustomType2StockReq as "customType2Stock".
     */
    public static final class CustomType2StockTask extends TafRequest<CustomType2StockResult> {

        private final HCustomType2StockReq request;

        public CustomType2StockTask(Context context, String appKey,
                                    HCustomType2StockReq request) {
            super(context, appKey, "customType2Stock");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public CustomType2StockResult readResponse(WupPacket packet) {
            // Reads the body as HType2StockRsp, like the other type2Stock-family tasks.
            return new CustomType2StockResult(packet.getInt("", 0),
                packet.get("stRsp", new HType2StockRsp()));
        }
    }

    /**
     * Holds the code and HDxjlRsp for "dxjl".
     */
    public static final class DxjlResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HDxjlRsp rsp;

        public DxjlResult(int code, HDxjlRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class DxjlTask extends TafRequest<DxjlResult> {

        private final HDxjlReq request;

        public DxjlTask(Context context, String appKey, HDxjlReq request) {
            super(context, appKey, "dxjl");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public DxjlResult readResponse(WupPacket packet) {
            // Reads the code and the HDxjlRsp body and pairs them.
            return new DxjlResult(packet.getInt("", 0),
                packet.get("stRsp", new HDxjlRsp()));
        }
    }

    /**
     * Holds the code and HEtfInfoRsp for "etfInfo".
     */
    public static final class EtfInfoResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HEtfInfoRsp rsp;

        public EtfInfoResult(int code, HEtfInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class EtfInfoTask extends TafRequest<EtfInfoResult> {

        private final HEtfInfoReq request;

        public EtfInfoTask(Context context, String appKey, HEtfInfoReq request) {
            super(context, appKey, "etfInfo");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public EtfInfoResult readResponse(WupPacket packet) {
            // Wraps the code and the HEtfInfoRsp read under "stRsp".
            return new EtfInfoResult(packet.getInt("", 0),
                packet.get("stRsp", new HEtfInfoRsp()));
        }
    }

    /**
     * Holds the code and HFinBatchRsp for "finBatch".
     */
    public static final class FinBatchResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HFinBatchRsp rsp;

        public FinBatchResult(int code, HFinBatchRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class FinBatchTask extends TafRequest<FinBatchResult> {

        private final HFinBatchReq request;

        public FinBatchTask(Context context, String appKey, HFinBatchReq request) {
            super(context, appKey, "finBatch");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public FinBatchResult readResponse(WupPacket packet) {
            // Code first, then the HFinBatchRsp body.
            return new FinBatchResult(packet.getInt("", 0),
                packet.get("stRsp", new HFinBatchRsp()));
        }
    }

    /**
     * Holds the code and HZHRankRsp for "zhRank".
     */
    public static final class ZHRankResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HZHRankRsp rsp;

        public ZHRankResult(int code, HZHRankRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class ZHRankTask extends TafRequest<ZHRankResult> {

        private final HZHRankReq request;

        public ZHRankTask(Context context, String appKey, HZHRankReq request) {
            super(context, appKey, "zhRank");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public ZHRankResult readResponse(WupPacket packet) {
            // Reads the code and the HZHRankRsp body into one result.
            return new ZHRankResult(packet.getInt("", 0),
                packet.get("stRsp", new HZHRankRsp()));
        }
    }

    /**
     * Holds the code and HVolPriceRsp for "volPrice".
     */
    public static final class VolPriceResult {
        /**
         * Return code read from the response
         */
        public final int code;

        public final HVolPriceRsp rsp;

        public VolPriceResult(int code, HVolPriceRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Like the other tasks, it stores the request, writes it under "stReq" and reads back a code
     * and body.
     */
    public static final class VolPriceTask extends TafRequest<VolPriceResult> {

        private final HVolPriceReq request;

        public VolPriceTask(Context context, String appKey, HVolPriceReq request) {
            super(context, appKey, "volPrice");

            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public VolPriceResult readResponse(WupPacket packet) {
            // Wraps the code and the HVolPriceRsp body into a VolPriceResult.
            return new VolPriceResult(packet.getInt("", 0),
                packet.get("stRsp", new HVolPriceRsp()));
        }
    }
}
