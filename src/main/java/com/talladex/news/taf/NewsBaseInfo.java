package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * News header. Field numbers 0 to 13 pair writeTo with readFrom and must stay matched.
 */
public final class NewsBaseInfo extends JceStruct
{

	public NewsBaseInfo()
	{
		newsId = "";
		title = "";
		source = "";
		timestamp = 0L;
		listType = 0;
		summary = "";
		toUrl = "";
		// status starts at 1. Every other number starts at 0, and imageUrl starts at null.
		status = 1;
		contentLength = 0;
		stationId = 0;
		imageUrl = null;
		newsType = 0;
		categoryId = 0;
		updateTime = 0L;
	}

	public NewsBaseInfo(String newsId, String title, String source, long timestamp, int listType, String summary, String toUrl, int status, int contentLength, int stationId, 
			String imageUrl[], int newsType, int categoryId, long updateTime)
	{
		this.newsId = newsId;
		this.title = title;
		this.source = source;
		this.timestamp = timestamp;
		this.listType = listType;
		this.summary = summary;
		this.toUrl = toUrl;
		this.status = status;
		this.contentLength = contentLength;
		this.stationId = stationId;
		this.imageUrl = imageUrl;
		this.newsType = newsType;
		this.categoryId = categoryId;
		this.updateTime = updateTime;
	}

	public void writeTo(d_2 _os)
	{
		_os.g(_jce_double_precision_);
		// newsId, title, source, timestamp and listType are written with no null check, so these
		// strings must be non-null. The no-arg constructor sets them to "".
		_os.x(newsId, 0);
		_os.x(title, 1);
		_os.x(source, 2);
		_os.n(timestamp, 3);
		_os.m(listType, 4);
		// Only summary, toUrl and imageUrl are skipped when null.
		if(summary != null)
			_os.x(summary, 5);
		if(toUrl != null)
			_os.x(toUrl, 6);
		_os.m(status, 7);
		_os.m(contentLength, 8);
		_os.m(stationId, 9);
		if(imageUrl != null)
			_os.H(imageUrl, 10);
		_os.m(newsType, 11);
		_os.m(categoryId, 12);
		_os.n(updateTime, 13);
		_os.f();
	}

	public void readFrom(c_2 _is)
	{
		_is.O();
		newsId = _is.L(0, true);
		title = _is.L(1, true);
		source = _is.L(2, true);
		timestamp = _is.j(timestamp, 3, true);
		listType = _is.i(listType, 4, true);
		summary = _is.L(5, false);
		toUrl = _is.L(6, false);
		status = _is.i(status, 7, false);
		contentLength = _is.i(contentLength, 8, false);
		stationId = _is.i(stationId, 9, false);
		imageUrl = _is.w(imageUrlDefault, 10, false);
		newsType = _is.i(newsType, 11, false);
		categoryId = _is.i(categoryId, 12, false);
		updateTime = _is.j(updateTime, 13, false);
		_jce_double_precision_ = _is.K();
	}

	public void display(StringBuilder _os, int _level)
	{
	}

	public String newsId;
	public String title;
	public String source;
	public long timestamp;
	public int listType;
	public String summary;
	public String toUrl;
	public int status;
	public int contentLength;
	public int stationId;
	public String imageUrl[];
	public int newsType;
	public int categoryId;
	public long updateTime;
	static String imageUrlDefault[];

	static 
	{
		// This one-element string sample is passed to readFrom for field 10. It is static and
		// shared, so never modify it.
		imageUrlDefault = new String[1];
		imageUrlDefault[0] = "";
	}
}
