/*
 * Holds a banner-list response and moves it to and from the tagged stream. writeTo emits the
 * return code at tag 0 and emits the banner array, version and message at tags 1 to 3 only when
 * they are non-null. readFrom decodes the same tags and requires only tag 0.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsBannerRsp extends JceStruct
{

	public NewsBannerRsp()
	{
	}

	public NewsBannerRsp(int ret, NewsBannerInfo vBannerList[], String bannerVersion, String msgInfo)
	{
		this.ret = ret;
		this.vBannerList = vBannerList;
		this.bannerVersion = bannerVersion;
		this.msgInfo = msgInfo;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.beginWrite(_jce_double_precision_);
		_os.write(ret, 0);
		if(vBannerList != null)
			_os.write(vBannerList, 1);
		if(bannerVersion != null)
			_os.write(bannerVersion, 2);
		if(msgInfo != null)
			_os.write(msgInfo, 3);
		_os.endWrite();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		ret = _is.read(ret, 0, true);
		// bannerListDefault is handed to the stream as the reference value for tag 1, and the cast
		// expects a NewsBannerInfo array back.
		vBannerList = (NewsBannerInfo[])_is.read(bannerListDefault, 1, false);
		bannerVersion = _is.readString(2, false);
		msgInfo = _is.readString(3, false);
		_jce_double_precision_ = _is.endRead();
	}

	public void display(StringBuilder _os, int _level)
	{
	}

	public int ret;
	public NewsBannerInfo vBannerList[];
	public String bannerVersion = "";
	public String msgInfo = "";
	static NewsBannerInfo bannerListDefault[];

	static 
	{
		bannerListDefault = new NewsBannerInfo[1];
		bannerListDefault[0] = new NewsBannerInfo();
	}
}
