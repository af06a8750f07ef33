package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Request of the news banners (getBannerList): who asks, the app platform, extra data and the
 * business token. userInfo and platformType are required; the rest are left out when null.
 */
public final class NewsBannerReq extends JceStruct {

    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    static Map<Integer, String> cache_extData = new HashMap<>();

    public UserBaseInfo userInfo = null;

    public int platformType = 0;

    public Map<Integer, String> extData = null;

    public String businessToken = "";

    static {
        cache_extData.put(0, "");
    }

    public NewsBannerReq() {
    }

    public NewsBannerReq(UserBaseInfo userInfo, int platformType, Map<Integer, String> extData, String businessToken) {
        this.userInfo = userInfo;
        this.platformType = platformType;
        this.extData = extData;
        this.businessToken = businessToken;
    }

    @Override
    public void writeTo(JceOutputStream l__os) {
        l__os.beginWrite(this._jce_double_precision_);
        l__os.write(this.userInfo, 0);
        l__os.write(this.platformType, 1);
        if (this.extData != null) {
            l__os.write(this.extData, 2);
        }
        if (this.businessToken != null) {
            l__os.write(this.businessToken, 3);
        }
        l__os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream l__ins) {
        l__ins.beginRead();
        this.userInfo = (UserBaseInfo) l__ins.read(cache_userInfo, 0, true);
        this.platformType = l__ins.read(this.platformType, 1, true);
        this.extData = (Map) l__ins.read(cache_extData, 2, false);
        this.businessToken = l__ins.readString(3, false);
        this._jce_double_precision_ = l__ins.endRead();
    }
}
