package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Banner response. Each field uses the same number in writeTo and readFrom (ret 0 through msgInfo
 * 3), so a number must change on both sides together.
 */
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

	public void writeTo(d_2 _os)
	{
		_os.g(_jce_double_precision_);
		_os.m(ret, 0);
		// ret is always written. A null vBannerList, bannerVersion or msgInfo is left out of the
		// output.
		if(vBannerList != null)
			_os.H(vBannerList, 1);
		if(bannerVersion != null)
			_os.x(bannerVersion, 2);
		if(msgInfo != null)
			_os.x(msgInfo, 3);
		_os.f();
	}

	public void readFrom(c_2 _is)
	{
		_is.O();
		ret = _is.i(ret, 0, true);
		vBannerList = (NewsBannerInfo[])_is.v(bannerListDefault, 1, false);
		bannerVersion = _is.L(2, false);
		msgInfo = _is.L(3, false);
		_jce_double_precision_ = _is.K();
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
		// This one-element sample is passed to readFrom. It is static and shared by every
		// instance, so never modify it.
		bannerListDefault = new NewsBannerInfo[1];
		bannerListDefault[0] = new NewsBannerInfo();
	}
}
