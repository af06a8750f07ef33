/*
 * Parses one tab element and its children from an XmlPullParser into a TabParser instance that
 * doubles as the result: the tab name, an index block, market configs grouped by their group
 * value, and optional stocks. parseTab walks events from the tab start tag to its end tag and
 * hands each index, market or optional start tag to the matching parser. parseOptional reads one
 * optional element the same way StockParser reads a stock.
 */
package com.talladex.quote.fragment.list;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TabParser {
    private static final String NAME_ATTR = "name";
    public static final String TAB_TAG = "tab";

    public String name;

    /**
     * Maps each group value to its configs in document order.
     */
    public HashMap<String, ArrayList<MarketConfig>> markets = new HashMap<>();

    public List<DzOptionalStock> optionals = new ArrayList<>();
    /**
     * A later index element replaces an earlier one.
     */
    public StockIndex indexInfo;

    public static DzOptionalStock parseOptional(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tagKey = "optional";
        if (tagKey.equalsIgnoreCase(parser.getName())) {
            DzOptionalStock item = new DzOptionalStock();
            item.stockCode = parser.getAttributeValue(null, "stockCode");
            item.stockName = parser.getAttributeValue(null, "stockName");
            // Three numeric attributes go through Integer.decode, so a missing or malformed one
            // throws and aborts the whole tab parse.
            item.exchangeId = Integer.decode(parser.getAttributeValue(null, "exchangeId"));
            item.marketCode = Integer.decode(parser.getAttributeValue(null, "marketCode"));
            item.symbolFlag = Integer.decode(parser.getAttributeValue(null, "symbolFlag"));

            parser.next();

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.END_TAG) {

                    // Stops on the first end tag named optional and leaves the parser there;
                    // parseTab's next call then moves past it.
                    if (tagKey.equalsIgnoreCase(parser.getName())) {
                        return item;
                    }
                }

                eventType = parser.next();
            }
        }
        return null;

    }

    public static TabParser parseTab(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tab = "tab";
        if (tab.equalsIgnoreCase(parser.getName())) {
            TabParser parseResult = new TabParser();
            parseResult.name = parser.getAttributeValue(null, NAME_ATTR);

            parser.next();

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Child names match case-insensitively; other start tags, text and end tags are
                // skipped.
                if (eventType == XmlPullParser.START_TAG) {

                    String name = parser.getName();
                    if ("index".equalsIgnoreCase(name)) {
                        parseResult.indexInfo = StockIndex.parse(parser);
                    } else if ("market".equalsIgnoreCase(name)) {
                        MarketConfig config = MarketConfig.parse(parser);
                        if (config != null) {
                            // Example: two markets with group "X" end up as one map entry holding
                            // both; put stores the same list again when it already existed.
                            ArrayList<MarketConfig> rows = parseResult.markets.get(config.group);
                            if (rows == null) {
                                rows = new ArrayList<>();
                            }
                            rows.add(config);
                            parseResult.markets.put(config.group, rows);
                        }
                    } else if ("optional".equalsIgnoreCase(name)) {
                        // A null result is dropped.
                        DzOptionalStock stock = parseOptional(parser);

                        if (stock != null) {
                            parseResult.optionals.add(stock);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // The first end tag named tab returns the result; if the document ends first,
                    // everything collected is lost and null is returned.
                    if (tab.equalsIgnoreCase(parser.getName())) {
                        return parseResult;
                    }
                }
                eventType = parser.next();
            }

        }
        // Also returned when called off a tab start tag, without moving the parser.
        return null;


    }
}
