/*
 * Reads one stock element from an XmlPullParser into a StockBrief. It must be called while the
 * parser sits on that element's start tag: it copies four attributes, advances to the matching end
 * tag and returns there. Any other current tag returns null without moving the parser.
 */
package com.talladex.quote.fragment.list;

import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StockParser {
    private static final String NAME_ATTR = "name";
    private static final String CODE_ATTR = "code";
    private static final String MARKET_ID_ATTR = "marketId";
    private static final String EXCHANGE_ID_ATTR = "exchangeId";

    public static final String STOCK_TAG = "stock";


    public static StockBrief parseStock(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = "stock";
        if (tag.equalsIgnoreCase(parser.getName())) {
            StockBrief item = new StockBrief();
            item.extraInfo = parser.getAttributeValue(null, NAME_ATTR);
            // Integer.decode accepts decimal, 0x hex and leading-zero octal, e.g. "0x1F" gives 31
            // and "010" gives 8; a missing attribute or malformed number throws.
            item.exchangeId = Integer.decode(parser.getAttributeValue(null, MARKET_ID_ATTR));
            item.stockCode = parser.getAttributeValue(null, CODE_ATTR);
            item.marketCode = Integer.decode(parser.getAttributeValue(null, EXCHANGE_ID_ATTR));

            parser.next();

            int eventType = parser.getEventType();
            // Returns at the first end tag named stock, case-insensitively, leaving the parser on
            // it; reaching the document end first returns null.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.END_TAG) {
                    if (tag.equalsIgnoreCase(parser.getName())) {
                        return item;
                    }
                }
                eventType = parser.next();
            }

        }
        return null;


    }
}
