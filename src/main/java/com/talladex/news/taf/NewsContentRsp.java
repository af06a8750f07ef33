package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Content response. Fields 0 to 10 carry the same numbers in writeTo and readFrom.
 */
public final class NewsContentRsp extends JceStruct
{

	/**
	 * This constructor leaves baseInfo and infoContent null. writeTo sends both without a null
	 * check, so fill them in before writing.
	 */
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

	public void writeTo(d_2 _os)
	{
		_os.g(_jce_double_precision_);
		_os.m(ret, 0);
		_os.o(baseInfo, 1);
		// Every field after infoContent is skipped when null.
		_os.C(infoContent, 2);
		if(mutimedia != null)
			_os.H(mutimedia, 3);
		if(author != null)
			_os.o(author, 4);
		if(vRelateList != null)
			_os.H(vRelateList, 5);
		if(vRelateStockList != null)
			_os.H(vRelateStockList, 6);
		if(vTagList != null)
			_os.H(vTagList, 7);
		if(msgInfo != null)
			_os.x(msgInfo, 8);
		if(price != null)
			_os.o(price, 9);
		if(deadlineDate != null)
			_os.x(deadlineDate, 10);
		_os.f();
	}

	public void readFrom(c_2 _is)
	{
		_is.O();
		ret = _is.i(ret, 0, true);
		// ret, baseInfo and infoContent are read with true and the rest with false. This split
		// matches the fields that writeTo always emits.
		baseInfo = (NewsBaseInfo)_is.k(baseInfoDefault, 1, true);
		infoContent = _is.q(infoContentDefault, 2, true);
		mutimedia = (MultimediaInfo[])_is.v(mutimediaDefault, 3, false);
		author = (Author)_is.k(authorDefault, 4, false);
		vRelateList = (NewsListInfo[])_is.v(vRelateListDefault, 5, false);
		vRelateStockList = (StockInfo[])_is.v(vRelateStockListDefault, 6, false);
		vTagList = (TagInfo[])_is.v(vTagListDefault, 7, false);
		msgInfo = _is.L(8, false);
		price = (ReportPrice)_is.k(priceDefault, 9, false);
		deadlineDate = _is.L(10, false);
		_jce_double_precision_ = _is.K();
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
	public String msgInfo = "";
	public ReportPrice price;
	public String deadlineDate = "";
	/**
	 * These static samples are shared by every readFrom, so never modify them. Each array sample
	 * holds one element: either a single zero byte or a fresh instance.
	 */
	static NewsBaseInfo baseInfoDefault = new NewsBaseInfo();
	static byte infoContentDefault[];
	static MultimediaInfo mutimediaDefault[];
	static Author authorDefault;
	static NewsListInfo vRelateListDefault[];
	static StockInfo vRelateStockListDefault[];
	static TagInfo vTagListDefault[];
	static ReportPrice priceDefault;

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
