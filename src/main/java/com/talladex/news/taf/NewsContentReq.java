package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

public final class NewsContentReq extends JceStruct
{

	public NewsContentReq()
	{
	}

	public NewsContentReq(UserBaseInfo userInfo, int listType, String newsId)
	{
		this.userInfo = userInfo;
		this.listType = listType;
		this.newsId = newsId;
	}

	public void writeTo(d_2 _os)
	{
		_os.g(_jce_double_precision_);
		// userInfo is written with no null check, and the no-arg constructor leaves it null. Set
		// it before writing.
		_os.o(userInfo, 0);
		_os.m(listType, 1);
		if(newsId != null)
			_os.x(newsId, 2);
		_os.f();
	}

	public void readFrom(c_2 _is)
	{
		_is.O();
		userInfo = (UserBaseInfo)_is.k(userInfoDefault, 0, true);
		listType = _is.i(listType, 1, true);
		newsId = _is.L(2, false);
		_jce_double_precision_ = _is.K();
	}

	public void display(StringBuilder _os, int _level)
	{
	}

	public UserBaseInfo userInfo;
	public int listType;
	public String newsId = "";
	/**
	 * This shared sample is passed to readFrom for field 0. Never modify it.
	 */
	static UserBaseInfo userInfoDefault = new UserBaseInfo();
}
