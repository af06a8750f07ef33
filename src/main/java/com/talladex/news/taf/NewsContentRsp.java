/*
 * Carries the reply for one news item's content. The return code, the base info and the body bytes
 * sit at tags 0 to 2. Optional media, author, related news, related stocks, tags, message, price
 * and deadline follow at tags 3 to 10. writeTo always emits the first three tags and each later
 * one only when non-null, matching readFrom, which requires only tags 0 to 2. Each object or array
 * tag is read against a static reference value built once in the class initializer, and the cast
 * on each result names the expected type.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsContentRsp extends JceStruct
{

	public NewsContentRsp()
	{
	}

	public NewsContentRsp(int ret, NewsBaseInfo baseInfo, byte infoContent[], MultimediaInfo mutimedia[], Author author, NewsListInfo vRelateList[], StockInfo vRelateStockList[], 
			TagInfo vTagList[], String msgInfo, ReportPrice price, String deadlineDate)
	{
		this.ret = ret;
		this.baseInfo = baseInfo;
		this.infoContent = infoContent;
		this.mutimedia = mutimedia;
		this.author = author;
		this.vRelateList = vRelateList;
		this.vRelateStockList = vRelateStockList;
		this.vTagList = vTagList;
		this.msgInfo = msgInfo;
		this.price = price;
		this.deadlineDate = deadlineDate;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.beginWrite(_jce_double_precision_);
		_os.write(ret, 0);
		_os.write(baseInfo, 1);
		// infoContent is written with no null check, unlike every later tag, matching readFrom's
		// treatment of tag 2 as required.
		_os.write(infoContent, 2);
		if(mutimedia != null)
			_os.write(mutimedia, 3);
		if(author != null)
			_os.write(author, 4);
		if(vRelateList != null)
			_os.write(vRelateList, 5);
		if(vRelateStockList != null)
			_os.write(vRelateStockList, 6);
		if(vTagList != null)
			_os.write(vTagList, 7);
		if(msgInfo != null)
			_os.write(msgInfo, 8);
		if(price != null)
			_os.write(price, 9);
		if(deadlineDate != null)
			_os.write(deadlineDate, 10);
		_os.endWrite();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		ret = _is.read(ret, 0, true);
		baseInfo = (NewsBaseInfo)_is.read(baseInfoDefault, 1, true);
		infoContent = _is.read(infoContentDefault, 2, true);
		mutimedia = (MultimediaInfo[])_is.read(mutimediaDefault, 3, false);
		author = (Author)_is.read(authorDefault, 4, false);
		vRelateList = (NewsListInfo[])_is.read(vRelateListDefault, 5, false);
		vRelateStockList = (StockInfo[])_is.read(vRelateStockListDefault, 6, false);
		vTagList = (TagInfo[])_is.read(vTagListDefault, 7, false);
		msgInfo = _is.readString(8, false);
		price = (ReportPrice)_is.read(priceDefault, 9, false);
		deadlineDate = _is.readString(10, false);
		_jce_double_precision_ = _is.endRead();
	}

	public void display(StringBuilder _os, int _level)
	{
	}

	public int ret;
	public NewsBaseInfo baseInfo;
	public byte infoContent[];
	public MultimediaInfo mutimedia[];
	public Author author;
	public NewsListInfo vRelateList[];
	public StockInfo vRelateStockList[];
	public TagInfo vTagList[];
	/**
	 * msgInfo and deadlineDate start as empty strings, so an instance from the no-arg constructor
	 * still writes tags 8 and 10.
	 */
	public String msgInfo = "";
	public ReportPrice price;
	public String deadlineDate = "";
	static NewsBaseInfo baseInfoDefault = new NewsBaseInfo();
	static byte infoContentDefault[];
	static MultimediaInfo mutimediaDefault[];
	static Author authorDefault;
	static NewsListInfo vRelateListDefault[];
	static StockInfo vRelateStockListDefault[];
	static TagInfo vTagListDefault[];
	static ReportPrice priceDefault;

	/**
	 * Builds each reference value once. The array tags get single-element arrays holding a blank
	 * instance, and author and price get plain blank instances. The byte array holds one zero.
	 */
	static 
	{
		infoContentDefault = new byte[1];
		infoContentDefault[0] = 0;
		mutimediaDefault = new MultimediaInfo[1];
		mutimediaDefault[0] = new MultimediaInfo();
		authorDefault = new Author();
		vRelateListDefault = new NewsListInfo[1];
		vRelateListDefault[0] = new NewsListInfo();
		vRelateStockListDefault = new StockInfo[1];
		vRelateStockListDefault[0] = new StockInfo();
		vTagListDefault = new TagInfo[1];
		vTagListDefault[0] = new TagInfo();
		priceDefault = new ReportPrice();
	}
}
