/*
 * Holds one market's configuration read from an XML market element: display name, type, set code,
 * default sort column and order, row count and a group label. fromXmlNode fills every field from
 * attributes of the start tag, then skips child content up to the matching end tag. The quote
 * services read the set code and type when building requests.
 */
package com.talladex.quote.model;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TFMarket {
    public static final String CONFIG_TAG = "market";
    private static final String CONFIG_ATTR_NAME = "name";
    private static final String CONFIG_ATTR_TYPE = "type";
    private static final String CONFIG_ATTR_SET_CODE = "setCode";
    private static final String CONFIG_ATTR_SORDER_COLUMN = "sortColumn";
    private static final String CONFIG_ATTR_SORT_ORDER = "sortOrder";
    private static final String CONFIG_ATTR_COUNT = "count";
    private static final String CONFIG_ATTR_GROUP = "group";

    private String name;
    private int type;
    private int setCode;
    private int sortColumn;
    private int sortOrder;
    private int count;
    private String group;

    /**
     * Returns null and leaves the parser in place unless it sits on a market start tag; also
     * returns null if the document ends before a closing market tag.
     */
    public static TFMarket fromXmlNode(XmlPullParser parser) throws XmlPullParserException,IOException{
        TFMarket market = null;
        if(CONFIG_TAG.equalsIgnoreCase(parser.getName())){
            market = new TFMarket();
            int eventType;
            market.name = parser.getAttributeValue(null,CONFIG_ATTR_NAME);
            // Integer.decode accepts decimal, hex and octal forms, so "0x10" and "16" both give 16
            // while "010" gives 8; a missing attribute passes null and throws
            // NullPointerException, and a malformed one throws NumberFormatException.
            market.setCode = Integer.decode(parser.getAttributeValue(null,CONFIG_ATTR_SET_CODE));
            market.type = Integer.decode(parser.getAttributeValue(null, CONFIG_ATTR_TYPE));
            market.sortColumn = Integer.decode(parser.getAttributeValue(null,CONFIG_ATTR_SORDER_COLUMN));
            market.sortOrder = Integer.decode(parser.getAttributeValue(null,CONFIG_ATTR_SORT_ORDER));
            market.count = Integer.decode(parser.getAttributeValue(null,CONFIG_ATTR_COUNT));
            // Name and group are kept as raw strings and may be null when absent.
            market.group = parser.getAttributeValue(null,CONFIG_ATTR_GROUP);

            parser.next();

            while(true){
                eventType = parser.getEventType();
                if(eventType == XmlPullParser.END_DOCUMENT){
                    break;
                }
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        // Child elements are ignored; the first closing market tag ends the
                        // element, leaving the parser on it for the caller to advance.
                        break;
                    case XmlPullParser.END_TAG:
                        if(CONFIG_TAG.equalsIgnoreCase(parser.getName())){
                            return market;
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

    public int getCount() {
        return count;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public int getSetCode() {
        return setCode;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSetCode(int setCode) {
        this.setCode = setCode;
    }

    public void setSortColumn(int sortColumn) {
        this.sortColumn = sortColumn;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setType(int type) {
        this.type = type;
    }
}
