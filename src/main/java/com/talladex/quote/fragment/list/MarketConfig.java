/*
 * Holds one market's list settings read from a "market" XML element: name, numeric id, type, sort
 * field and direction, row count and group. parse reads the attributes from the current start tag,
 * then advances the pull parser up to the element's closing tag. The caller's next read therefore
 * continues after the element.
 */
package com.talladex.quote.fragment.list;

import java.io.IOException;

import net.valvarex.quote.sdk.Field;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 市场配置
 *
 */
public class MarketConfig {
    public static final String MARKET_TAG = "market";

    private static final String TYPE_ATTR = "type";
    private static final String NAME_ATTR = "name";
    private static final String COUNT_ATTR = "count";
    private static final String MARKET_ID_ATTR = "marketId";
    private static final String DESC_ATTR = "desc";
    private static final String SORT_COLUMN_ATTR = "sortColumn";
    private static final String GROUP_ATTR = "group";

    public String marketName;
    public int marketId;
    public String type;

    /**
     * 排序字段
     */
    public Field sortField;
    /**
     * 降序
     */
    public boolean descending;
    /**
     * 展示的数量 
     */
    public int count;

    /**
     * 分组
     */
    public String group;

    /**
     * Expects the parser on a start tag named market, in any letter case; otherwise, or if the
     * document ends before the closing tag, it returns null. Integer.decode accepts decimal, 0x
     * hex and leading-zero octal, so sortColumn "0x5" selects amount. A missing marketId,
     * sortColumn or count attribute throws. A sortColumn other than 5, 1 or 2 leaves sortField
     * null, and desc counts as true only for "true" in any letter case.
     */
    public static MarketConfig parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (MARKET_TAG.equalsIgnoreCase(parser.getName())) {
            MarketConfig marketConfig = new MarketConfig();
            marketConfig.marketName = parser.getAttributeValue(null, NAME_ATTR);
            marketConfig.marketId = Integer.decode(parser.getAttributeValue(null, MARKET_ID_ATTR));
            marketConfig.type = parser.getAttributeValue(null, TYPE_ATTR);

            if (Integer.decode(parser.getAttributeValue(null, SORT_COLUMN_ATTR)) == 5) {
                marketConfig.sortField = Field.amount;
            } else if (Integer.decode(parser.getAttributeValue(null, SORT_COLUMN_ATTR)) == 1) {
                marketConfig.sortField = Field.priceRiseRate;
            } else if (Integer.decode(parser.getAttributeValue(null, SORT_COLUMN_ATTR)) == 2) {
                marketConfig.sortField = Field.haPremiumRate;
            }  

            marketConfig.descending = Boolean.parseBoolean(parser.getAttributeValue(null, DESC_ATTR));
            marketConfig.count = Integer.decode(parser.getAttributeValue(null, COUNT_ATTR));
            marketConfig.group = parser.getAttributeValue(null, GROUP_ATTR);
            // Child content is skipped; only an end tag named market stops the loop.
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_TAG:
                        if (MARKET_TAG.equalsIgnoreCase(parser.getName())) {
                            return marketConfig;
                        }
                        break;
                }
                eventType = parser.next();
            }
        }
        return null;
    }

}
