/*
 * Describes a news list request: a base request record, a list type, a banner version string and
 * an integer-keyed map of extra data, encoded under tags 0 to 3. Both methods share tag numbers,
 * and the precision value from endRead is passed back into beginWrite.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class NewsListReq extends JceStruct {

    static ListReqBaseInfo cache_baseInfo = new ListReqBaseInfo();
    static Map<Integer, String> cache_extData = new HashMap<>();

    public ListReqBaseInfo baseInfo = null;

    public int listType = 0;

    public String bannerVersion = "";

    public Map<Integer, String> extData = null;

    static {
        // The sample map gets one entry, key 0 with an empty value, so the reader has an Integer
        // key and a String value to go by.
        cache_extData.put(0, "");
    }

    public NewsListReq() {
    }

    public NewsListReq(ListReqBaseInfo baseInfo, int listType, String bannerVersion, Map<Integer, String> extData) {
        this.baseInfo = baseInfo;
        this.listType = listType;
        this.bannerVersion = bannerVersion;
        this.extData = extData;
    }

    public void display(StringBuilder l_sb, int l_level) {
    }

    public void readFrom(JceInputStream l__ins) {
        l__ins.beginRead();
        this.baseInfo = (ListReqBaseInfo) l__ins.read(cache_baseInfo, 0, true);
        this.listType = l__ins.read(this.listType, 1, true);
        // Tags 0 to 2 are all read with the flag true, and writeTo writes all three without a null
        // check; only extData at tag 3 is optional.
        this.bannerVersion = l__ins.readString(2, true);
        this.extData = (Map) l__ins.read(cache_extData, 3, false);
        this._jce_double_precision_ = l__ins.endRead();
    }

    public void writeTo(JceOutputStream l__os) {
        l__os.beginWrite(this._jce_double_precision_);
        l__os.write(this.baseInfo, 0);
        l__os.write(this.listType, 1);
        l__os.write(this.bannerVersion, 2);
        Map<Integer, String> extData = this.extData;
        if (extData != null) {
            l__os.write(extData, 3);
        }
        l__os.endWrite();
    }
}
