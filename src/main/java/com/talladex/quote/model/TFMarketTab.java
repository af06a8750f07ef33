/*
 * Parses one tab element of the market configuration into a name, an optional index and markets
 * bucketed by their group attribute. fromXmlNode walks the children with a pull parser and hands
 * each index or market start tag to that class's own fromXmlNode. Each of those consumes the child
 * through its end tag before the loop advances past it.
 */
package com.talladex.quote.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TFMarketTab {
    public static final String CONFIG_TAG = "tab";
    private static final String CONFIG_ATTR_NAME = "name";

    private String name;
    private HashMap<String,ArrayList<TFMarket>> markets = new HashMap<String,ArrayList<TFMarket>>();
    private TFIndex index;

    /**
     * Returns null unless the parser is on a tab start tag, and also when the document ends before
     * the closing tab tag.
     */
    public static TFMarketTab fromXmlNode(XmlPullParser parser) throws XmlPullParserException,IOException{
        TFMarketTab tab = null;
        if(CONFIG_TAG.equalsIgnoreCase(parser.getName())){
            tab = new TFMarketTab();
            tab.name = parser.getAttributeValue(null, CONFIG_ATTR_NAME);
            int eventType;
            parser.next();
            while(true){
                eventType = parser.getEventType();
                if(eventType == XmlPullParser.END_DOCUMENT){
                    break;
                }
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if(TFIndex.CONFIG_TAG.equalsIgnoreCase(tag)){
                            // A later index element replaces an earlier one; a child that fails to
                            // parse stores null here.
                            tab.index = TFIndex.fromXmlNode(parser);
                        }else if(TFMarket.CONFIG_TAG.equalsIgnoreCase(tag)){
                            TFMarket market = TFMarket.fromXmlNode(parser);
                            if(market != null){
                                // Markets keep document order within their group, and a market
                                // with no group attribute goes under the null key, which HashMap
                                // allows; two markets with group A and one with B give A mapped to
                                // two entries and B to one.
                                ArrayList<TFMarket> groupMarkets = tab.markets.get(market.getGroup());
                                if(groupMarkets == null){
                                    groupMarkets = new ArrayList<TFMarket>();
                                }
                                groupMarkets.add(market);
                                tab.markets.put(market.getGroup(),groupMarkets);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(CONFIG_TAG.equalsIgnoreCase(parser.getName())){
                            return tab;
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

    public TFIndex getIndex() {
        return index;
    }

    public HashMap<String, ArrayList<TFMarket>> getMarkets() {
        return markets;
    }

    public String getName() {
        return name;
    }

    public void setIndex(TFIndex index) {
        this.index = index;
    }

    public void setMarkets(HashMap<String, ArrayList<TFMarket>> markets) {
        this.markets = markets;
    }

    public void setName(String name) {
        this.name = name;
    }

}
