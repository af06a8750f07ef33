package com.talladex.component.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talladex.component.R;
import com.talladex.component.entity.ComponentItem;
import com.talladex.component.model.CardDataVo;
import com.talladex.component.model.UnitFunctionWallVo;
import com.talladex.component.model.UnitImgVo;
import com.talladex.component.view.functionwall.FunctionWallUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A component page's card list as the server sends it, parsed and mapped to card layouts. */
@RunWith(RobolectricTestRunner.class)
public class ComponentCardsTest {

    private static String unit(int subType, String fills) {
        return "{\"id\":7,\"unitTitle\":\"u\",\"unitDesc\":\"\",\"unitType\":1,\"unitSubType\":" + subType
                + ",\"idx\":0,\"bgImg\":\"\",\"jumpUrl\":\"\",\"jumpDesc\":\"\",\"version\":\"1\",\"ucLogin\":0,"
                + "\"tradeLogin\":0,\"updateTime\":\"\",\"style\":{\"styleId\":9,\"unitId\":7,\"version\":\"1\"},"
                + "\"fills\":" + fills + "}";
    }

    private static String card(int id, int type, int style, String units) {
        String body = type == 2
                ? "\"tabs\":[{\"id\":1,\"tabTitle\":\"t\",\"tabDesc\":\"\",\"idx\":0,\"version\":\"1\",\"ucLogin\":0,"
                        + "\"tradeLogin\":0,\"updateTime\":\"\",\"units\":[" + units + "]}]"
                : "\"units\":[" + units + "]";
        return "{\"id\":" + id + ",\"cardTitle\":\"c" + id + "\",\"cardDesc\":\"\",\"cardType\":" + type + ",\"cardStyle\":"
                + style + ",\"idx\":0,\"bgImg\":\"\",\"jumpUrl\":\"\",\"jumpDesc\":\"\",\"version\":\"1\",\"ucLogin\":1,"
                + "\"tradeLogin\":0,\"updateTime\":\"\"," + body + "}";
    }

    @Test
    public void cardsParseWithTypedFillsAndPickTheirLayouts() {
        String img = unit(2, "[{\"imgUrl\":\"http://localhost/a.png\",\"jumpUrl\":\"talladex://x\",\"version\":\"1\"}]");
        ArrayList<CardDataVo> cards = TFComponentUtils.parseCardList("{\"code\":200,\"data\":["
                + card(1, 1, ComponentItem.CARD_STYLE_MAIN, img) + "," + card(2, 2, ComponentItem.CARD_STYLE_TAB, img) + "]}");

        assertEquals(2, cards.size());
        CardDataVo main = cards.get(0);
        assertEquals("c1", main.getCardTitle());
        assertEquals(1, main.getUcLogin());
        UnitImgVo fill = (UnitImgVo) main.getUnits().get(0).getFills().get(0);
        assertEquals("http://localhost/a.png", fill.getImgUrl());
        assertEquals(9, main.getUnits().get(0).getStyle().getStyleId());
        // A tab card keeps its units inside its tabs.
        assertEquals(1, cards.get(1).getTabs().get(0).getUnits().size());

        assertEquals(R.layout.component_card_main, ComponentItem.getLayoutRes(new ComponentItem(main.getCardStyle(), main).getItemType()));
        assertEquals(R.layout.component_card_tab, ComponentItem.getLayoutRes(cards.get(1).getCardStyle()));
        assertEquals(-1, ComponentItem.getLayoutRes(99));
    }

    @Test
    public void failedAnswerGivesNullAndABrokenCardEndsTheList() {
        assertNull(TFComponentUtils.parseCardList("{\"code\":500,\"data\":[]}"));
        String broken = "{\"id\":3,\"cardTitle\":\"c3\"}";
        ArrayList<CardDataVo> cards = TFComponentUtils.parseCardList("{\"code\":200,\"data\":["
                + card(1, 1, 1, "") + "," + broken + "," + card(2, 1, 1, "") + "]}");
        assertEquals(1, cards.size());
        assertTrue(cards.get(0).getUnits().isEmpty());
    }

    @Test
    public void aUnitWithoutAStyleKeepsItsCardAndTheNextOnes() {
        String plain = unit(2, "[]").replace(",\"style\":{\"styleId\":9,\"unitId\":7,\"version\":\"1\"}", "");
        ArrayList<CardDataVo> cards = TFComponentUtils.parseCardList("{\"code\":200,\"data\":["
                + card(1, 1, 1, plain) + "," + card(2, 1, 1, "") + "]}");
        assertEquals(2, cards.size());
        assertEquals(1, cards.get(0).getUnits().size());
        assertNull(cards.get(0).getUnits().get(0).getStyle());
    }

    @Test
    public void aFunctionListDiffersFromAnEmptyOne() {
        ArrayList<UnitFunctionWallVo> functions = new ArrayList<>();
        functions.add(new UnitFunctionWallVo());
        assertTrue(FunctionWallUtils.isDifferent(new ArrayList<UnitFunctionWallVo>(), functions));
    }
}
