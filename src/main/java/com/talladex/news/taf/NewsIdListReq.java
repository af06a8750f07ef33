/*
 * Describes a request for a page of news ids, serialised over tags 0 to 15, with getters and
 * setters over the public fields. writeTo tests five int fields against their defaults: reqNum
 * 500, dynamicDataId -1, and direction, pullDirection and reqSeqId 0. Each of those tags is left
 * out while its field still equals that default. String, collection and struct tags are left out
 * only when null. readFrom requires just tags 0 and 1 and reads every other tag as optional, using
 * static reference values built once in the class initializer for the collection and struct tags.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceDisplayer;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NewsIdListReq extends JceStruct implements Cloneable
{

	/**
	 * Sets beginId, version and startId to empty strings rather than null, so a default instance
	 * still writes tags 2, 6 and 13. Every collection and struct field stays null and is omitted.
	 */
	public NewsIdListReq()
	{
		userInfo = null;
		listType = 0;
		beginId = "";
		direction = 0;
		reqNum = 500;
		extData = null;
		version = "";
		noticeType = null;
		vColumnData = null;
		timeRange = null;
		timestampRange = null;
		indexTypeList = null;
		dynamicDataId = -1;
		startId = "";
		pullDirection = 0;
		reqSeqId = 0;
	}

	public NewsIdListReq(UserBaseInfo userInfo, int listType, String beginId, int direction, int reqNum, Map<Integer, String> extData, String version, ArrayList<Integer> noticeType, ArrayList<ColumnData> vColumnData, DayTimeRange timeRange, 
			TimestampRange timestampRange, Map<Integer, ArrayList<String>> indexTypeList, int dynamicDataId, String startId, int pullDirection, int reqSeqId)
	{
		// Assigns all defaults first and then overwrites each one from the arguments. Passing null
		// here leaves a field null rather than restoring its default.
		this.userInfo = null;
		this.listType = 0;
		this.beginId = "";
		this.direction = 0;
		this.reqNum = 500;
		this.extData = null;
		this.version = "";
		this.noticeType = null;
		this.vColumnData = null;
		this.timeRange = null;
		this.timestampRange = null;
		this.indexTypeList = null;
		this.dynamicDataId = -1;
		this.startId = "";
		this.pullDirection = 0;
		this.reqSeqId = 0;
		this.userInfo = userInfo;
		this.listType = listType;
		this.beginId = beginId;
		this.direction = direction;
		this.reqNum = reqNum;
		this.extData = extData;
		this.version = version;
		this.noticeType = noticeType;
		this.vColumnData = vColumnData;
		this.timeRange = timeRange;
		this.timestampRange = timestampRange;
		this.indexTypeList = indexTypeList;
		this.dynamicDataId = dynamicDataId;
		this.startId = startId;
		this.pullDirection = pullDirection;
		this.reqSeqId = reqSeqId;
	}

	/**
	 * Covers only the first seven fields. The other nine keep the defaults assigned first, so, for
	 * example, dynamicDataId stays -1 and startId stays empty.
	 */
	public NewsIdListReq(UserBaseInfo userInfo, int listType, String beginId, int direction, int reqNum, Map<Integer, String> extData, String version)
	{
		this.userInfo = null;
		this.listType = 0;
		this.beginId = "";
		this.direction = 0;
		this.reqNum = 500;
		this.extData = null;
		this.version = "";
		this.noticeType = null;
		this.vColumnData = null;
		this.timeRange = null;
		this.timestampRange = null;
		this.indexTypeList = null;
		this.dynamicDataId = -1;
		this.startId = "";
		this.pullDirection = 0;
		this.reqSeqId = 0;
		this.userInfo = userInfo;
		this.listType = listType;
		this.beginId = beginId;
		this.direction = direction;
		this.reqNum = reqNum;
		this.extData = extData;
		this.version = version;
	}

	/**
	 * Same as the seven-argument form plus noticeType; the remaining eight fields keep their
	 * defaults.
	 */
	public NewsIdListReq(UserBaseInfo userInfo, int listType, String beginId, int direction, int reqNum, Map<Integer, String> extData, String version, ArrayList<Integer> noticeType)
	{
		this.userInfo = null;
		this.listType = 0;
		this.beginId = "";
		this.direction = 0;
		this.reqNum = 500;
		this.extData = null;
		this.version = "";
		this.noticeType = null;
		this.vColumnData = null;
		this.timeRange = null;
		this.timestampRange = null;
		this.indexTypeList = null;
		this.dynamicDataId = -1;
		this.startId = "";
		this.pullDirection = 0;
		this.reqSeqId = 0;
		this.userInfo = userInfo;
		this.listType = listType;
		this.beginId = beginId;
		this.direction = direction;
		this.reqNum = reqNum;
		this.extData = extData;
		this.version = version;
		this.noticeType = noticeType;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.beginWrite(_jce_double_precision_);
		// userInfo and listType are written unconditionally, matching readFrom's treatment of tags
		// 0 and 1 as required.
		_os.write(userInfo, 0);
		_os.write(listType, 1);
		if(beginId != null)
			_os.write(beginId, 2);
		if(direction != 0)
			_os.write(direction, 3);
		// reqNum is compared with its default 500, not 0. With reqNum 500, tag 4 is skipped; with
		// reqNum 20, it is written.
		if(reqNum != 500)
			_os.write(reqNum, 4);
		if(extData != null)
			_os.write(extData, 5);
		if(version != null)
			_os.write(version, 6);
		if(noticeType != null)
			_os.write(noticeType, 7);
		if(vColumnData != null)
			_os.write(vColumnData, 8);
		if(timeRange != null)
			_os.write(timeRange, 9);
		if(timestampRange != null)
			_os.write(timestampRange, 10);
		if(indexTypeList != null)
			_os.write(indexTypeList, 11);
		// dynamicDataId is omitted only at the sentinel -1, so a value of 0 does get sent.
		if(dynamicDataId != -1)
			_os.write(dynamicDataId, 12);
		if(startId != null)
			_os.write(startId, 13);
		if(pullDirection != 0)
			_os.write(pullDirection, 14);
		if(reqSeqId != 0)
			_os.write(reqSeqId, 15);
		_os.endWrite();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		userInfo = (UserBaseInfo)_is.read(userInfoDefault, 0, true);
		// Tags 0 and 1 are read as required; every later tag is optional. Each primitive read
		// passes the field's present value as its first argument, which on a fresh instance is
		// 500, -1 or 0.
		listType = _is.read(listType, 1, true);
		beginId = _is.readString(2, false);
		direction = _is.read(direction, 3, false);
		reqNum = _is.read(reqNum, 4, false);
		// Raw casts to Map and ArrayList. Java erases the type arguments, so a wrongly typed
		// element would surface only when a caller reads it from the collection.
		extData = (Map)_is.read(extDataDefault, 5, false);
		version = _is.readString(6, false);
		noticeType = (ArrayList)_is.read(noticeTypeDefault, 7, false);
		vColumnData = (ArrayList)_is.read(vColumnDataDefault, 8, false);
		timeRange = (DayTimeRange)_is.read(timeRangeDefault, 9, false);
		timestampRange = (TimestampRange)_is.read(timestampRangeDefault, 10, false);
		indexTypeList = (Map)_is.read(indexTypeListDefault, 11, false);
		dynamicDataId = _is.read(dynamicDataId, 12, false);
		startId = _is.readString(13, false);
		pullDirection = _is.read(pullDirection, 14, false);
		reqSeqId = _is.read(reqSeqId, 15, false);
		_jce_double_precision_ = _is.endRead();
	}

	public void display(StringBuilder _os, int _level)
	{
		// Writes every field in tag order, including those writeTo omits at their defaults.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(userInfo, "userInfo");
		_ds.display(listType, "listType");
		_ds.display(beginId, "beginId");
		_ds.display(direction, "direction");
		_ds.display(reqNum, "reqNum");
		_ds.display(extData, "extData");
		_ds.display(version, "version");
		_ds.display(noticeType, "noticeType");
		_ds.display(vColumnData, "vColumnData");
		_ds.display(timeRange, "timeRange");
		_ds.display(timestampRange, "timestampRange");
		_ds.display(indexTypeList, "indexTypeList");
		_ds.display(dynamicDataId, "dynamicDataId");
		_ds.display(startId, "startId");
		_ds.display(pullDirection, "pullDirection");
		_ds.display(reqSeqId, "reqSeqId");
	}

	/**
	 * Compares all sixteen fields through JceUtil.equals and stops at the first mismatch; null
	 * returns false.
	 */
	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		NewsIdListReq req = (NewsIdListReq)o;
		return JceUtil.equals(userInfo, req.userInfo) && JceUtil.equals(listType, req.listType) && JceUtil.equals(beginId, req.beginId)
			&& JceUtil.equals(direction, req.direction) && JceUtil.equals(reqNum, req.reqNum) && JceUtil.equals(extData, req.extData)
			&& JceUtil.equals(version, req.version) && JceUtil.equals(noticeType, req.noticeType)
			&& JceUtil.equals(vColumnData, req.vColumnData) && JceUtil.equals(timeRange, req.timeRange)
			&& JceUtil.equals(timestampRange, req.timestampRange) && JceUtil.equals(indexTypeList, req.indexTypeList)
			&& JceUtil.equals(dynamicDataId, req.dynamicDataId) && JceUtil.equals(startId, req.startId)
			&& JceUtil.equals(pullDirection, req.pullDirection) && JceUtil.equals(reqSeqId, req.reqSeqId);
	}

	/**
	 * Throws and catches an exception on every call, prints its stack trace and returns 0, so all
	 * instances share the hash 0.
	 */
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	public UserBaseInfo getUserInfo()
	{
		return userInfo;
	}

	public void setUserInfo(UserBaseInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	public int getListType()
	{
		return listType;
	}

	public void setListType(int listType)
	{
		this.listType = listType;
	}

	public String getBeginId()
	{
		return beginId;
	}

	/**
	 * Accepts null, which makes writeTo omit tag 2.
	 */
	public void setBeginId(String beginId)
	{
		this.beginId = beginId;
	}

	public int getDirection()
	{
		return direction;
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	public int getReqNum()
	{
		return reqNum;
	}

	/**
	 * Setting 500 makes writeTo drop tag 4.
	 */
	public void setReqNum(int reqNum)
	{
		this.reqNum = reqNum;
	}

	/**
	 * Returns the live map, so changes made through it alter what writeTo sends.
	 */
	public Map<Integer, String> getExtData()
	{
		return extData;
	}

	public void setExtData(Map<Integer, String> extData)
	{
		this.extData = extData;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public ArrayList<Integer> getNoticeType()
	{
		return noticeType;
	}

	public void setNoticeType(ArrayList<Integer> noticeType)
	{
		this.noticeType = noticeType;
	}

	public ArrayList<ColumnData> getVColumnData()
	{
		return vColumnData;
	}

	public void setVColumnData(ArrayList<ColumnData> vColumnData)
	{
		this.vColumnData = vColumnData;
	}

	public DayTimeRange getTimeRange()
	{
		return timeRange;
	}

	public void setTimeRange(DayTimeRange timeRange)
	{
		this.timeRange = timeRange;
	}

	public TimestampRange getTimestampRange()
	{
		return timestampRange;
	}

	public void setTimestampRange(TimestampRange timestampRange)
	{
		this.timestampRange = timestampRange;
	}

	public Map<Integer, ArrayList<String>> getIndexTypeList()
	{
		return indexTypeList;
	}

	public void setIndexTypeList(Map<Integer, ArrayList<String>> indexTypeList)
	{
		this.indexTypeList = indexTypeList;
	}

	public int getDynamicDataId()
	{
		return dynamicDataId;
	}

	/**
	 * Setting -1 makes writeTo drop tag 12.
	 */
	public void setDynamicDataId(int dynamicDataId)
	{
		this.dynamicDataId = dynamicDataId;
	}

	public String getStartId()
	{
		return startId;
	}

	public void setStartId(String startId)
	{
		this.startId = startId;
	}

	public int getPullDirection()
	{
		return pullDirection;
	}

	public void setPullDirection(int pullDirection)
	{
		this.pullDirection = pullDirection;
	}

	public int getReqSeqId()
	{
		return reqSeqId;
	}

	public void setReqSeqId(int reqSeqId)
	{
		this.reqSeqId = reqSeqId;
	}

	/**
	 * Returns the result of super.clone(), or null if CloneNotSupportedException is raised.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException e) { }
		return o;
	}

	public UserBaseInfo userInfo;
	public int listType;
	public String beginId;
	public int direction;
	public int reqNum;
	public Map<Integer, String> extData;
	public String version;
	public ArrayList<Integer> noticeType;
	public ArrayList<ColumnData> vColumnData;
	public DayTimeRange timeRange;
	public TimestampRange timestampRange;
	public Map<Integer, ArrayList<String>> indexTypeList;
	public int dynamicDataId;
	public String startId;
	public int pullDirection;
	public int reqSeqId;
	/**
	 * Reference values for the collection and struct tags, passed to the stream's read calls. They
	 * are built once in the static block below and shared by every instance.
	 */
	static UserBaseInfo userInfoDefault;
	static Map<Integer, String> extDataDefault;
	static ArrayList<Integer> noticeTypeDefault;
	static ArrayList<ColumnData> vColumnDataDefault;
	static DayTimeRange timeRangeDefault;
	static TimestampRange timestampRangeDefault;
	static Map<Integer, ArrayList<String>> indexTypeListDefault;

	/**
	 * Each collection reference holds one placeholder entry. extData gets key 0 with an empty
	 * string, and noticeType gets the integer 0. vColumnData gets a blank ColumnData, and
	 * indexTypeList gets key 0 mapped to a list with one empty string.
	 */
	static 
	{
		userInfoDefault = new UserBaseInfo();
		extDataDefault = new HashMap<>();
		int key = 0;
		extDataDefault.put(Integer.valueOf(key), "");
		noticeTypeDefault = new ArrayList<>();
		int i = 0;
		noticeTypeDefault.add(Integer.valueOf(i));
		vColumnDataDefault = new ArrayList<>();
		ColumnData columndata = new ColumnData();
		vColumnDataDefault.add(columndata);
		timeRangeDefault = new DayTimeRange();
		timestampRangeDefault = new TimestampRange();
		indexTypeListDefault = new HashMap<>();
		int j = 0;
		ArrayList<String> arraylist = new ArrayList<>();
		String s1 = "";
		arraylist.add(s1);
		indexTypeListDefault.put(Integer.valueOf(j), arraylist);
	}
}
