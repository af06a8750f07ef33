/*
 * Bundles one news list entry: a base record, stock and tag arrays, media and price parts, a
 * content flag and a string map, encoded under tags 0 to 6. Static cache_ values are built once
 * and passed to the reader as type samples for the nested fields. readFrom and writeTo must keep
 * the same tag order, and the precision value returned by endRead is reused by the next
 * beginWrite.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class NewsListInfo extends JceStruct {

    /**
     * cache_baseInfo and cache_vStockList are created here, but the array's single StockInfo
     * element is only filled in by the static block below.
     */
    static NewsBaseInfo cache_baseInfo = new NewsBaseInfo();
    static StockInfo[] cache_vStockList = new StockInfo[1];
    static TagInfo[] cache_vTag;
    static MultimediaInfo cache_mutilmediaInfo;
    static ReportPrice cache_price;
    static Map<String, String> cache_attr;

    public NewsBaseInfo baseInfo = null;

    public StockInfo[] vStockList = null;

    public TagInfo[] vTag = null;

    public MultimediaInfo mutilmediaInfo = null;

    public ReportPrice price = null;

    public boolean hasContent = true;

    public Map<String, String> attr = null;

    static {
        cache_vStockList[0] = new StockInfo();
        cache_vTag = new TagInfo[1];
        cache_vTag[0] = new TagInfo();
        cache_mutilmediaInfo = new MultimediaInfo();
        cache_price = new ReportPrice();
        cache_attr = new HashMap<>();
        // One entry with an empty key and an empty value gives the sample map a String key and a
        // String value.
        cache_attr.put("", "");
    }

    public NewsListInfo() {
    }

    public NewsListInfo(NewsBaseInfo baseInfo, StockInfo[] vStockList, TagInfo[] vTag, MultimediaInfo mutilmediaInfo, ReportPrice price, boolean hasContent, Map<String, String> attr) {
        this.baseInfo = baseInfo;
        this.vStockList = vStockList;
        this.vTag = vTag;
        this.mutilmediaInfo = mutilmediaInfo;
        this.price = price;
        this.hasContent = hasContent;
        this.attr = attr;
    }

    public void display(StringBuilder l_sb, int l_level) {
    }

    public void readFrom(JceInputStream l__ins) {
        l__ins.beginRead();
        // baseInfo is the only field read with the flag true; tags 1 to 6 are read with false.
        this.baseInfo = (NewsBaseInfo) l__ins.read(cache_baseInfo, 0, true);
        this.vStockList = (StockInfo[]) l__ins.read(cache_vStockList, 1, false);
        this.vTag = (TagInfo[]) l__ins.read(cache_vTag, 2, false);
        this.mutilmediaInfo = (MultimediaInfo) l__ins.read(cache_mutilmediaInfo, 3, false);
        this.price = (ReportPrice) l__ins.read(cache_price, 4, false);
        this.hasContent = l__ins.read(this.hasContent, 5, false);
        this.attr = (Map) l__ins.read(cache_attr, 6, false);
        this._jce_double_precision_ = l__ins.endRead();
    }

    public void writeTo(JceOutputStream l__os) {
        l__os.beginWrite(this._jce_double_precision_);
        l__os.write(this.baseInfo, 0);
        StockInfo[] vStockList = this.vStockList;
        if (vStockList != null) {
            l__os.write(vStockList, 1);
        }
        TagInfo[] vTag = this.vTag;
        if (vTag != null) {
            l__os.write(vTag, 2);
        }
        MultimediaInfo multimediaInfo = this.mutilmediaInfo;
        if (multimediaInfo != null) {
            l__os.write(multimediaInfo, 3);
        }
        ReportPrice reportPrice = this.price;
        if (reportPrice != null) {
            l__os.write(reportPrice, 4);
        }
        // hasContent is a primitive, so it is always written, unlike the object fields, which are
        // skipped when null; its default is true.
        l__os.write(this.hasContent, 5);
        Map<String, String> attr = this.attr;
        if (attr != null) {
            l__os.write(attr, 6);
        }
        l__os.endWrite();
    }
}
