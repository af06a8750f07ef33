/*
 * Reads an "index" XML element into a list of StockBrief entries, one per child "stock" element,
 * and uses StockParser to read each one.
 */
package com.talladex.quote.fragment.list;

import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StockIndex {
    public static final String INDEX_TAG = "index";
    public List<StockBrief> stocks = new ArrayList<>();

    /**
     * Expects the parser on a start tag named index and returns the filled index at the matching
     * end tag. It returns null if the tag name differs or the document ends first. Child elements
     * with other names are passed over.
     */
    public static StockIndex parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (INDEX_TAG.equalsIgnoreCase(parser.getName())) {
            StockIndex index = new StockIndex();
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("stock".equalsIgnoreCase(parser.getName())) {
                            StockBrief stock = StockParser.parseStock(parser);
                            index.stocks.add(stock); 
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (INDEX_TAG.equalsIgnoreCase(parser.getName())) {
                            return index;
                        }
                        break;
                }
                eventType = parser.next();
            }
        }
        return null;
    }
}
