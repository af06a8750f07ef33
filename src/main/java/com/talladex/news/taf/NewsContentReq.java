/*
 * Requests the content of one news item. writeTo encodes the user info at tag 0, the list type at
 * tag 1, and the news id at tag 2 only when it is non-null. readFrom requires tags 0 and 1 and
 * leaves the id optional.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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

	public void writeTo(JceOutputStream _os)
	{
		_os.beginWrite(_jce_double_precision_);
		_os.write(userInfo, 0);
		_os.write(listType, 1);
		if(newsId != null)
			_os.write(newsId, 2);
		_os.endWrite();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		// The shared static userInfoDefault instance is passed as the reference value for tag 0.
		userInfo = (UserBaseInfo)_is.read(userInfoDefault, 0, true);
		listType = _is.read(listType, 1, true);
		newsId = _is.readString(2, false);
		_jce_double_precision_ = _is.endRead();
	}

	public void display(StringBuilder _os, int _level)
	{
	}

	public UserBaseInfo userInfo;
	public int listType;
	public String newsId = "";
	static UserBaseInfo userInfoDefault = new UserBaseInfo();
}
