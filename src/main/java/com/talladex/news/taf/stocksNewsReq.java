/*
 * Encodes a stock news request as a JCE struct: a required NewsIdListReq at tag 0 and an optional
 * StockInfo array at tag 1.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class stocksNewsReq extends JceStruct 
{
	
	public stocksNewsReq() 
	{

    }
	/**
	 * Static sample instance handed to read so that tag 0 is decoded as a NewsIdListReq.
	 */
	static NewsIdListReq cacheIdListReq = new NewsIdListReq();
	/// <summary>
	/// 资讯获取ID的请求信息
	/// </summary>
	public NewsIdListReq idListReq = null;	
	
	/**
	 * One-element array holding a blank StockInfo, passed to read as the sample for decoding the
	 * array at tag 1.
	 */
	static StockInfo cacheVStockList[] = new StockInfo[1];
	static {
		StockInfo tmp = new StockInfo();
		cacheVStockList[0] = tmp;
	}
	
	/// <summary>
	///资讯股票列表请求信息
	///</summary>
	public StockInfo[] vStockList = null;
	
	public stocksNewsReq(NewsIdListReq idListReq,StockInfo[] vStockList) 
	{
       this.idListReq = idListReq;
       this.vStockList = vStockList;
    }
	
    @Override
    public void readFrom(JceInputStream _os) 
    {
        _os.beginRead();
        this.idListReq = (NewsIdListReq)_os.read(cacheIdListReq, 0, true); 
        this.vStockList = (StockInfo[])  _os.read(cacheVStockList, 1, false);
        _jce_double_precision_  = _os.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) 
    {
        _os.beginWrite(_jce_double_precision_);
        _os.write(idListReq, 0);
        // The stock list is left out when null; idListReq is written without a check because tag 0
        // is required on read.
        if(this.vStockList != null)
           _os.write(vStockList, 1);
        _os.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) 
    {
	}
}
