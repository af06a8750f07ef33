package com.talladex.common.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.optional.db.OptionalStockDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The watch list kept on the device: stocks saved with their groups, read back per group in order. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockStoreTest {

    private static TFOptionalStock stock(String code, int setCode, String groupIds, String groupPositions) {
        TFOptionalStock s = new TFOptionalStock();
        s.code = code;
        s.setCode = setCode;
        s.name = code;
        s.groupId = groupIds;
        s.groupPosition = groupPositions;
        s.needSync = "0";
        return s;
    }

    @Test
    public void savedStocksComeBackByGroupInOrder() {
        OptionalStockDao dao = OptionalStockDao.getInstance();
        dao.open(RuntimeEnvironment.getApplication());
        dao.insertDefaultGroups();
        assertTrue(dao.hasGroups());

        OptionalStockManager manager = OptionalStockManager.getInstance();
        List<TFOptionalStock> stocks = new ArrayList<>();
        stocks.add(stock("00700", 2000, "1,5", "1_1,5_1"));
        stocks.add(stock("AAPL", 74, "5", "5_2"));
        stocks.add(stock("00700", 2000, "1", "1_1"));
        manager.saveStocks(stocks);

        // The repeated stock is stored once; group 5 is ordered by its own position, highest first.
        assertEquals(2, manager.getStocks().size());
        ArrayList<TFOptionalStock> group5 = manager.getStocksInGroup("5");
        assertEquals(2, group5.size());
        assertEquals("AAPL", group5.get(0).code);
        assertEquals("00700", group5.get(1).code);
        assertEquals(1, manager.getStocksInGroup("0").size());
        assertTrue(manager.hasStock("AAPL", 74));

        dao.deleteStock("AAPL", 74);
        manager.refreshGroupMap(true);
        assertFalse(manager.hasStock("AAPL", 74));
        assertEquals(1, manager.getStocksInGroup("5").size());
    }

    @Test
    public void aSavedStockKeepsItsCategory() {
        OptionalStockDao.getInstance().open(RuntimeEnvironment.getApplication());
        TFOptionalStock etf = stock("02800", 2000, "1", "1_1");
        etf.category = 7;
        List<TFOptionalStock> stocks = new ArrayList<>();
        stocks.add(etf);
        OptionalStockManager.getInstance().saveStocks(stocks);

        assertEquals(7, OptionalStockManager.getInstance().getStocksInGroup("1").get(0).category);
    }
}
