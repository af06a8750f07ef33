package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;
import com.velrodor.taf.wup.jce.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Response with indices 0 to 6 that readFrom and writeTo must keep matched; only ret is read with
 * the true flag.
 */
public final class NewsListRsp extends JceStruct implements Cloneable {

    static NewsListInfo[] cache_vList = new NewsListInfo[1];
    static NewsBannerInfo[] cache_vBannerList;
    /**
     * Sample for mList: one "" key mapped to a one-item list, filled in the static block further
     * down.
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


    /**
     * Arrays, the map and its lists are stored by reference, not copied.
     */
    public NewsListRsp(int ret, NewsListInfo[] vList, NewsBannerInfo[] vBannerList, String bannerVersion, String msgInfo, Map<String, ArrayList<NewsListInfo>> mList, int resSum) {
        this.ret = ret;
        this.vList = vList;
        this.vBannerList = vBannerList;
        this.bannerVersion = bannerVersion;
        this.msgInfo = msgInfo;
        this.mList = mList;
        this.resSum = resSum;
    }

    /**
     * Returns null when super.clone throws CloneNotSupportedException, so callers must allow for
     * null.
     */
    @Override
    public Object clone() {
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

    /**
     * The two names differ: only className carries the "News." prefix.
     */
    public String className() {
        return "News.NewsListRsp";
    }

    public String fullClassName() {
        return "NewsListRsp";
    }

    /**
     * Lists the fields in index order, 0 to 6.
     */
    @Override

    public void display(StringBuilder sb, int level) {
        b_2 displayer = new b_2(sb, level);
        displayer.e(this.ret, "ret");
        displayer.t(this.vList, "vList");
        displayer.t(this.vBannerList, "vBannerList");
        displayer.i(this.bannerVersion, "bannerVersion");
        displayer.i(this.msgInfo, "msgInfo");
        displayer.k(this.mList, "mList");
        displayer.e(this.resSum, "resSum");
    }

    @Override

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        NewsListRsp newsListRsp = (NewsListRsp) obj;
        return e_2.x(this.ret, newsListRsp.ret) && e_2.z(this.vList, newsListRsp.vList) && e_2.z(this.vBannerList, newsListRsp.vBannerList) && e_2.z(this.bannerVersion, newsListRsp.bannerVersion) && e_2.z(this.msgInfo, newsListRsp.msgInfo) && e_2.z(this.mList, newsListRsp.mList) && e_2.x(this.resSum, newsListRsp.resSum);
    }

    @Override

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    static {
        cache_vList[0] = new NewsListInfo();
        cache_vBannerList = new NewsBannerInfo[1];
        cache_vBannerList[0] = new NewsBannerInfo();
        cache_mList = new HashMap<>();
        ArrayList<NewsListInfo> arrayList = new ArrayList<>();
        arrayList.add(new NewsListInfo());
        cache_mList.put("", arrayList);
    }

    @Override

    public void readFrom(c_2 input) {
        input.O();
        this.ret = input.i(this.ret, 0, true);
        this.vList = (NewsListInfo[]) input.v(cache_vList, 1, false);
        this.vBannerList = (NewsBannerInfo[]) input.v(cache_vBannerList, 2, false);
        this.bannerVersion = input.L(3, false);
        this.msgInfo = input.L(4, false);
        this.mList = (Map) input.m(cache_mList, 5, false);
        this.resSum = input.i(this.resSum, 6, false);
        this._jce_double_precision_ = input.K();
    }

    /**
     * resSum is skipped when 0 while ret is always written, so a reader finds nothing at index 6
     * for a zero count; the reference fields are skipped only when null.
     */
    @Override

    public void writeTo(d_2 output) {
        output.g(this._jce_double_precision_);
        output.m(this.ret, 0);
        if (this.vList != null) {
            output.H(this.vList, 1);
        }
        if (this.vBannerList != null) {
            output.H(this.vBannerList, 2);
        }
        if (this.bannerVersion != null) {
            output.x(this.bannerVersion, 3);
        }
        if (this.msgInfo != null) {
            output.x(this.msgInfo, 4);
        }
        if (this.mList != null) {
            output.z(this.mList, 5);
        }
        if (this.resSum != 0) {
            output.m(this.resSum, 6);
        }
        output.f();
    }
}
