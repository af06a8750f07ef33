/*
 * Holds a news list response: a result code, an array of NewsListInfo entries, banner entries, a
 * banner version, a message, a map from string keys to lists of entries and a total count, encoded
 * under tags 0 to 6. Getters and setters wrap each field directly, display prints every field by
 * name through JceDisplayer, and equals compares all seven fields with JceUtil.equals. The static
 * block builds one-element sample values that readFrom passes to the reader for the array, nested
 * and map fields.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceDisplayer;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NewsListRsp extends JceStruct implements Cloneable {

    /**
     * The array is created here, but its only element, a NewsListInfo, is assigned in the static
     * block further down.
     */
    static NewsListInfo[] cache_vList = new NewsListInfo[1];
    static NewsBannerInfo[] cache_vBannerList;
    /**
     * Sample map with one empty-string key mapped to a one-item ArrayList, filled in the static
     * block.
     */
    static Map<String, ArrayList<NewsListInfo>> cache_mList;


    public int ret = 0;


    public NewsListInfo[] vList = null;


    public NewsBannerInfo[] vBannerList = null;


    public String bannerVersion = "";


    public String msgInfo = "";


    public Map<String, ArrayList<NewsListInfo>> mList = null;


    public int resSum = 0;

    public NewsListRsp() {
    }


    public NewsListRsp(int ret, NewsListInfo[] vList, NewsBannerInfo[] vBannerList, String bannerVersion, String msgInfo, Map<String, ArrayList<NewsListInfo>> mList, int resSum) {
        this.ret = ret;
        this.vList = vList;
        this.vBannerList = vBannerList;
        this.bannerVersion = bannerVersion;
        this.msgInfo = msgInfo;
        this.mList = mList;
        this.resSum = resSum;
    }

    @Override
    public Object clone() {
        // Object.clone gives a shallow copy, so the clone shares the same arrays, map and lists;
        // the exception cannot arise while the class implements Cloneable, and obj would stay null
        // only if it did.
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }


    public int getRet() {
        return this.ret;
    }


    public void setRet(int ret) {
        this.ret = ret;
    }


    public NewsListInfo[] getVList() {
        return this.vList;
    }


    public void setVList(NewsListInfo[] vList) {
        this.vList = vList;
    }


    public NewsBannerInfo[] getVBannerList() {
        return this.vBannerList;
    }


    public void setVBannerList(NewsBannerInfo[] vBannerList) {
        this.vBannerList = vBannerList;
    }


    public String getBannerVersion() {
        return this.bannerVersion;
    }


    public void setBannerVersion(String bannerVersion) {
        this.bannerVersion = bannerVersion;
    }


    public String getMsgInfo() {
        return this.msgInfo;
    }


    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }


    public Map<String, ArrayList<NewsListInfo>> getMList() {
        return this.mList;
    }


    public void setMList(Map<String, ArrayList<NewsListInfo>> mList) {
        this.mList = mList;
    }


    public int getResSum() {
        return this.resSum;
    }


    public void setResSum(int resSum) {
        this.resSum = resSum;
    }

    public String className() {
        return "News.NewsListRsp";
    }

    public String fullClassName() {
        return "NewsListRsp";
    }

    @Override

    public void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.ret, "ret");
        displayer.display(this.vList, "vList");
        displayer.display(this.vBannerList, "vBannerList");
        displayer.display(this.bannerVersion, "bannerVersion");
        displayer.display(this.msgInfo, "msgInfo");
        displayer.display(this.mList, "mList");
        displayer.display(this.resSum, "resSum");
    }

    @Override

    public boolean equals(Object obj) {
        // The instanceof test also returns false for null.
        if (!(obj instanceof NewsListRsp)) {
            return false;
        }
        NewsListRsp newsListRsp = (NewsListRsp) obj;
        return JceUtil.equals(this.ret, newsListRsp.ret) && JceUtil.equals(this.vList, newsListRsp.vList) && JceUtil.equals(this.vBannerList, newsListRsp.vBannerList) && JceUtil.equals(this.bannerVersion, newsListRsp.bannerVersion) && JceUtil.equals(this.msgInfo, newsListRsp.msgInfo) && JceUtil.equals(this.mList, newsListRsp.mList) && JceUtil.equals(this.resSum, newsListRsp.resSum);
    }

    @Override

    public int hashCode() {
        try {
            // Every instance gets hash 0: the exception is thrown and caught at once, its stack
            // trace is printed, and 0 is returned, so hash-based collections place all NewsListRsp
            // objects in one bucket.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    static {
        // Static initialisers run in source order, so cache_vList from the field declaration above
        // is already non-null when its element is set here.
        cache_vList[0] = new NewsListInfo();
        cache_vBannerList = new NewsBannerInfo[1];
        cache_vBannerList[0] = new NewsBannerInfo();
        cache_mList = new HashMap<>();
        ArrayList<NewsListInfo> arrayList = new ArrayList<>();
        arrayList.add(new NewsListInfo());
        cache_mList.put("", arrayList);
    }

    @Override

    public void readFrom(JceInputStream input) {
        input.beginRead();
        // ret at tag 0 is read with the flag true; tags 1 to 6 are read with false.
        this.ret = input.read(this.ret, 0, true);
        this.vList = (NewsListInfo[]) input.read(cache_vList, 1, false);
        this.vBannerList = (NewsBannerInfo[]) input.read(cache_vBannerList, 2, false);
        this.bannerVersion = input.readString(3, false);
        this.msgInfo = input.readString(4, false);
        this.mList = (Map) input.read(cache_mList, 5, false);
        this.resSum = input.read(this.resSum, 6, false);
        this._jce_double_precision_ = input.endRead();
    }

    @Override

    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.write(this.ret, 0);
        if (this.vList != null) {
            output.write(this.vList, 1);
        }
        if (this.vBannerList != null) {
            output.write(this.vBannerList, 2);
        }
        if (this.bannerVersion != null) {
            output.write(this.bannerVersion, 3);
        }
        if (this.msgInfo != null) {
            output.write(this.msgInfo, 4);
        }
        if (this.mList != null) {
            output.write(this.mList, 5);
        }
        // Unlike the other fields, resSum is left out when it is 0 rather than when null; readFrom
        // passes the current resSum, which is 0 on a new instance, so a zero count comes back as
        // 0.
        if (this.resSum != 0) {
            output.write(this.resSum, 6);
        }
        output.endWrite();
    }
}
