/*
 * A process-wide singleton that reads two raw XML resources into two maps of tabs keyed by name.
 * Call load first: until it runs, both maps are empty and every getter returns null or an empty
 * map. Each parse clears its own map before filling it, so calling load again replaces the earlier
 * contents. The getters hand out the live maps, so callers see later reloads.
 */
package com.talladex.quote.data;

import android.content.Context;
import android.util.Xml;

import com.talladex.quote.R;
import com.talladex.quote.fragment.list.TabParser;
import com.talladex.quote.model.TFMarketTab;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QuoteConfig {
    /**
     * Filled from R.raw.quote_config by parseTabs.
     */
    private final HashMap<String, TFMarketTab> tabsByName = new HashMap<>();
    /**
     * Filled from R.raw.dz_quote_config by parseDzTabs.
     */
    private final HashMap<String, TabParser> dzTabsByName = new HashMap<>();

    /**
     * The instance is created when InstanceHolder is first initialised, which is on the first call
     * here; JVM class initialisation guarantees this happens only once.
     */
    public static QuoteConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Walks the pull events to END_DOCUMENT and hands every start tag named "tab" to
     * TFMarketTab.fromXmlNode. The name match ignores case, so "Tab" and "TAB" also match. A null
     * result is skipped, and a repeated name overwrites the earlier entry.
     */
    private void parseTabs(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");

        int eventType = parser.getEventType();
        tabsByName.clear();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && "tab".equalsIgnoreCase(parser.getName())) {
                TFMarketTab tab = TFMarketTab.fromXmlNode(parser);
                if (tab != null) {
                    tabsByName.put(tab.getName(), tab);
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * Works the same way as parseTabs, but builds TabParser items keyed by their name field.
     */
    private void parseDzTabs(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");

        int eventType = parser.getEventType();
        dzTabsByName.clear();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && "tab".equalsIgnoreCase(parser.getName())) {
                TabParser item = TabParser.parseTab(parser);
                if (item != null) {
                    dzTabsByName.put(item.name, item);
                }
            }
            eventType = parser.next();
        }
    }

    public TabParser getDzTab(String name) {
        return dzTabsByName.get(name);
    }

    /**
     * Returns the map itself, not a copy, so changes made by the caller alter the shared state.
     */
    public HashMap<String, TabParser> getDzTabs() {
        return dzTabsByName;
    }

    public TFMarketTab getTab(String name) {
        return tabsByName.get(name);
    }

    public HashMap<String, TFMarketTab> getTabs() {
        return tabsByName;
    }

    /**
     * Opens and parses the two resources one after the other, closing each in its finally block
     * even when parsing throws. If the first parse throws, the second resource is never read and
     * dzTabsByName keeps its earlier contents.
     */
    public void load(Context context) throws IOException, XmlPullParserException {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.quote_config);
            parseTabs(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }

        in = null;
        try {
            in = context.getResources().openRawResource(R.raw.dz_quote_config);
            parseDzTabs(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Holder class for the lazy initialisation in getInstance.
     */
    private static class InstanceHolder {
        private static final QuoteConfig INSTANCE = new QuoteConfig();
    }

    private QuoteConfig() {
    }
}
