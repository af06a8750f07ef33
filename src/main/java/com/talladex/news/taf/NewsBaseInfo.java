/*
 * Carries the core fields of one news item and moves them through the tagged stream in tag order 0
 * to 13. writeTo writes every primitive tag and the strings at tags 0 to 2 unconditionally,
 * skipping only the summary, the link and the image array when they are null. readFrom requires
 * tags 0 to 4 and treats tags 5 to 13 as optional. The value endRead returns is stored in the
 * inherited precision field and passed back to beginWrite on the next encode, so a decoded item
 * re-encodes with the same value.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsBaseInfo extends JceStruct
{

	/**
	 * Starts status at 1 while every other number is 0. imageUrl stays null, so writeTo omits tag
	 * 10 until an array is set.
	 */
	public NewsBaseInfo()
	{
		newsId = "";
		title = "";
		source = "";
		timestamp = 0L;
		listType = 0;
		summary = "";
		toUrl = "";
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

	public void writeTo(JceOutputStream _os)
	{
		_os.beginWrite(_jce_double_precision_);
		_os.write(newsId, 0);
		_os.write(title, 1);
		_os.write(source, 2);
		_os.write(timestamp, 3);
		_os.write(listType, 4);
		if(summary != null)
			_os.write(summary, 5);
		if(toUrl != null)
			_os.write(toUrl, 6);
		_os.write(status, 7);
		_os.write(contentLength, 8);
		_os.write(stationId, 9);
		if(imageUrl != null)
			_os.write(imageUrl, 10);
		_os.write(newsType, 11);
		_os.write(categoryId, 12);
		_os.write(updateTime, 13);
		_os.endWrite();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		newsId = _is.readString(0, true);
		title = _is.readString(1, true);
		source = _is.readString(2, true);
		timestamp = _is.read(timestamp, 3, true);
		listType = _is.read(listType, 4, true);
		summary = _is.readString(5, false);
		toUrl = _is.readString(6, false);
		// Status is read as optional with its current value passed in; on an instance from the
		// no-arg constructor that value is 1, not 0.
		status = _is.read(status, 7, false);
		contentLength = _is.read(contentLength, 8, false);
		stationId = _is.read(stationId, 9, false);
		// imageUrlDefault, a one-element String array, is given to the stream as the reference
		// value for tag 10.
		imageUrl = _is.read(imageUrlDefault, 10, false);
		newsType = _is.read(newsType, 11, false);
		categoryId = _is.read(categoryId, 12, false);
		updateTime = _is.read(updateTime, 13, false);
		_jce_double_precision_ = _is.endRead();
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
		imageUrlDefault = new String[1];
		imageUrlDefault[0] = "";
	}
}
