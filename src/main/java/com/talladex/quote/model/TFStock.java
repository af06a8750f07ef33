/*
 * Turns a "stock" element read through an XmlPullParser into a StockQuote. The parser must sit on
 * the element's start tag. The method copies the name and code attributes, parses setCodes and
 * category with Integer.decode, which also accepts hex and octal forms, and then advances the
 * parser to the matching end tag. It returns null when the current tag is not "stock" or when the
 * document ends before that tag closes. A missing or non-numeric setCodes or category value makes
 * Integer.decode throw.
 */
package com.talladex.quote.model;

import com.velrodor.sdk.market.StockQuote;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TFStock {

    public static final String CONFIG_TAG = "stock";

    private static final String CONFIG_ATTR_NAME = "name";

    private static final String CONFIG_ATTR_SETCODES = "setCodes";

    private static final String CONFIG_ATTR_CODE = "code";

    private static final String CONFIG_ATTR_CATEGORY = "category";


    public static StockQuote fromXmlNode(XmlPullParser pullParser) throws XmlPullParserException, IOException {
        StockQuote stock;
        int eventType;
        // The tag name is matched without regard to case, here and at the closing tag.
        if (CONFIG_TAG.equalsIgnoreCase(pullParser.getName())) {
            stock = new StockQuote();
            stock.name = pullParser.getAttributeValue(null, CONFIG_ATTR_NAME);
            stock.setCode = Integer.decode(pullParser.getAttributeValue(null, CONFIG_ATTR_SETCODES));
            stock.code = pullParser.getAttributeValue(null, CONFIG_ATTR_CODE);
            stock.category = Integer.decode(pullParser.getAttributeValue(null, CONFIG_ATTR_CATEGORY));

            // Skips any nested content and stops at the first end tag named "stock", leaving the
            // parser on it for the caller to continue from.
            eventType = pullParser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.END_TAG) {
                    if (CONFIG_TAG.equalsIgnoreCase(pullParser.getName())) {
                        return stock;
                    }
                }
                eventType = pullParser.next();
            }
        }
        return null;
    }
}
