/*
 * Reads an index element from a pull parser into a list of stocks, delegating each nested stock
 * element to TFStock.
 */
package com.talladex.quote.model;

import com.velrodor.sdk.market.StockQuote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TFIndex {
    public static final String CONFIG_TAG = "index";

    private List<StockQuote> stocks = new ArrayList<StockQuote>();

    /**
     * Must be called with the parser on the index start tag; otherwise it returns null without
     * moving the parser. On success the parser is left on the closing index tag. Reaching the end
     * of the document first returns null, discarding any stocks already read.
     */
    public static TFIndex fromXmlNode(XmlPullParser parser) throws XmlPullParserException,IOException{
        TFIndex index = null;
        if(CONFIG_TAG.equalsIgnoreCase(parser.getName())){
            int eventType;
            index = new TFIndex();
            parser.next();
            while(true){
                eventType = parser.getEventType();
                if(eventType == XmlPullParser.END_DOCUMENT){
                    break;
                }
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        // Names match case-insensitively, so Stock also counts.
                        if("stock".equalsIgnoreCase(parser.getName())){
                            index.stocks.add(TFStock.fromXmlNode(parser));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(CONFIG_TAG.equalsIgnoreCase(parser.getName())){
                            return index;
                        }
                        break;
                    default:
                        break;
                }
                parser.next();
            }
        }
        return null;
    }

    public List<StockQuote> getStocks() {
        return stocks;
    }
}
