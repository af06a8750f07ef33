package com.zenbenia.database.codetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.database.DatabaseManager;
import com.zenbenia.database.ZenbeniaDatabaseRule;
import com.zenbenia.database.codetable.cache.CodeTableCache;
import com.zenbenia.database.codetable.strategy.TCommodityCodeInfo;
import com.zenbenia.database.gen.DaoSession;
import com.zenbenia.database.gen.TCommodityDao;

import entity.CommodityData;
import entity.ContractEntity;
import entity.CurrencyEntity;
import entity.ExchangeEntity;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodeTableTest {

    @Rule
    public ZenbeniaDatabaseRule database = new ZenbeniaDatabaseRule();

    private DaoSession session;
    private CodeTableCache cache;

    @Before
    public void setUp() {
        EsDataApi.setLanguageType(0);
        session = DatabaseManager.getInstance().getDaoSession();
        session.getTExchangeDao().insert(new ExchangeEntity(null, "ZCE", "Zhengzhou"));
        session.getTCurrencyDao().insert(new CurrencyEntity(null, "CNY", 1.0, 0.015));
        session.getTCommodityDao().insert(commodity("ZCE|F|SR", "白糖", 1.0, 1));
        session.getTCommodityDao().insert(commodity("ZCE|F|CF", "棉花", 5.0, 4));
        session.getTContractDao().insert(new ContractEntity(null, "ZCE|F|SR|2409", "ZCE|F|SR", "", "ZCE|F|SR|2409"));
        session.getTContractDao().insert(new ContractEntity(null, "ZCE|F|SR|MAIN", "ZCE|F|SR", "", "ZCE|F|SR|2409"));
        session.getTContractDao().insert(new ContractEntity(null, "ZCE|F|CF|2501", "ZCE|F|CF", "Cotton 2501", "ZCE|F|CF|2501"));
        cache = new CodeTableCache(RuntimeEnvironment.getApplication());
    }

    private static CommodityData commodity(String id, String name, double priceTick, int priceDeno) {
        CommodityData data = new CommodityData();
        data.setCommodityId(id);
        data.setExchangeNo("ZCE");
        data.setCurrencyNo("CNY");
        data.setCHSName(name);
        data.setOptionType("N");
        data.setSpreadDirect("N");
        data.setExecuteWay("N");
        data.setCoverMode("N");
        data.setPriceTick(priceTick);
        data.setPriceDeno(priceDeno);
        data.setPriceMultiple(10f);
        // Rows from the native side carry empty strings, not nulls, for the fields they lack.
        data.setRCommodityId1("");
        data.setRCommodityId2("");
        return data;
    }

    @Test
    public void findsStoredContractsByCode() {
        Contract contract = cache.getContract("ZCE|F|SR|2409", false);

        assertEquals("白糖2409", contract.getContractName());
        Commodity commodity = contract.getCommodity();
        assertEquals("ZCE|F|SR", commodity.getCommodityNo());
        assertEquals("Zhengzhou", commodity.getExchange().getExchangeName());
        assertEquals(0.015, commodity.getCurrency().getInterestRate(), 0);
        assertEquals(10f, commodity.getPriceMultiple(), 0);
        assertSame(contract, cache.getContract("ZCE|F|SR|2409", false));
        assertNull(cache.getContract("ZCE|F|SR|2501", false));
        assertNull(cache.getCommodity("ZCE|F|XX"));
    }

    @Test
    public void tickIsNumeratorOverDenominatorAndNamesFollowLanguage() {
        assertEquals(1.25, cache.getCommodity("ZCE|F|CF").getPriceTick(), 0);
        assertEquals("白糖主连", cache.getContract("ZCE|F|SR|MAIN", false).getContractName());
        // A stored name wins over the built one.
        assertEquals("Cotton 2501", cache.getContract("ZCE|F|CF|2501", false).getContractName());
    }

    @Test
    public void replacementLookupGivesTheTargetContract() {
        Contract target = cache.getContract("ZCE|F|SR|MAIN", true);

        assertEquals("ZCE|F|SR|2409", target.getContractNo());
        assertSame(cache.getContract("ZCE|F|SR|2409", false), cache.getContract("ZCE|F|SR|MAIN", true));
    }

    @Test
    public void commoditiesOfAnExchangeCarryNumeratorOverDenominatorTick() {
        for (Commodity commodity : cache.getCommoditiesByExchange("ZCE")) {
            if ("ZCE|F|CF".equals(commodity.getCommodityNo())) {
                assertEquals(1.25, commodity.getPriceTick(), 0);
                return;
            }
        }
        throw new AssertionError("ZCE|F|CF not listed");
    }

    @Test
    public void plainLookupAfterReplacementLookupKeepsTheContractsOwnNumber() {
        cache.getContract("ZCE|F|SR|MAIN", true);

        assertEquals("ZCE|F|SR|MAIN", cache.getContract("ZCE|F|SR|MAIN", false).getContractNo());
    }

    @Test
    public void searchFindsPlainContractsByNumberAndName() {
        List<Contract> byNumber = cache.searchContracts("SR|24");
        List<Contract> byName = cache.searchContracts("白糖");
        List<Contract> byNameAndMonth = cache.searchContracts("棉花2501");

        assertEquals(1, byNumber.size());
        assertEquals("ZCE|F|SR|2409", byNumber.get(0).getContractNo());
        assertEquals(1, byName.size());
        assertEquals("ZCE|F|SR|2409", byName.get(0).getContractNo());
        assertEquals(1, byNameAndMonth.size());
        assertEquals("ZCE|F|CF|2501", byNameAndMonth.get(0).getContractNo());
    }

    @Test
    public void commodityUpdateFromNativeSideStoresTheSyncedRecords() {
        // Loading a commodity syncs its record to the native side.
        cache.getCommodity("ZCE|F|CF");
        cache.clearTable("TCommodity");
        assertEquals(0, session.getTCommodityDao().count());

        new TCommodityCodeInfo().updateFromServer();

        CommodityData stored = session.getTCommodityDao().queryBuilder()
                .where(TCommodityDao.Properties.CommodityId.eq("ZCE|F|CF")).unique();
        assertEquals("棉花", stored.getCHSName());
        assertEquals(5.0, stored.getPriceTick(), 0);
        assertEquals(4, stored.getPriceDeno());
        assertEquals("CNY", stored.getCurrencyNo());
        // The update is recorded as finished and current, so the update code carries its bit.
        CodeTable.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(1 << 2, CodeTable.getInstance().getUpdateCode());
        byte[] packed = new TCommodityCodeInfo().buildCommodityBytes(stored.getUpdateId());
        // One 384-byte record a stored row; the native side may hold commodities of other tests.
        assertEquals(session.getTCommodityDao().count() * 384, packed.length);
        assertTrue(new String(packed, java.nio.charset.StandardCharsets.ISO_8859_1).contains("ZCE|F|CF"));
    }
}
