/*
 * Carries basic user identity fields as a JCE struct that readFrom and writeTo convert to and from
 * numbered tags 0 to 5, with guid and xua required and the rest optional.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/// <summary>
/// 用户信息
/// </summary>
public final class UserBaseInfo extends JceStruct 
{
	/**
	 * Leaves every field at its declared default, with empty strings and exData null, so the
	 * instance can be filled by readFrom.
	 */
	public UserBaseInfo() 
	{

    }
	/// <summary>
	/// guid
	/// </summary>
	public String guid = "";

	/// <summary>
	/// xua
	/// </summary>
	public String xua = "";

	/// <summary>
	/// IMEI
	/// </summary>
	public String imei = "";

	/// <summary>
	/// MAC
	/// </summary>
	public String mac = "";

	/// <summary>
	/// upId
	/// </summary>
	public String upId = "";

	/// <summary>
	/// 扩充的字段信息
	/// </summary>
	public Map<String, String> exData = null;
	
	/**
	 * Shared one-entry String-to-String map handed to read as the type sample for decoding exData;
	 * being static, it is built once for all instances.
	 */
	static Map<String, String> cacheExData;  
	static{
	   cacheExData = new HashMap<String, String>(); 
	   cacheExData.put("" ,"");
     }
	
	public UserBaseInfo(String guid, String xua, String imei, String mac, String upId, Map<String, String> exData) 
	{
       this.guid = guid;
       this.xua = xua;
	   this.imei = imei;
	   this.mac = mac;
	   this.upId = upId;
	   this.exData = exData;
    }
	
    @Override
    public void readFrom(JceInputStream _os) 
    {
        _os.beginRead();
        // Tags 0 and 1 are read with required set to true, while tags 2 to 5 are read as optional.
        this.guid = _os.readString(0, true);
        this.xua = _os.readString(1, true);
        this.imei = _os.readString(2, false);
        this.mac = _os.readString(3, false);
        this.upId = _os.readString(4, false);
        // The unchecked cast relies on the sample map's types, and the decoded map replaces
        // whatever exData held.
        this.exData = (Map<String, String>) _os.read(cacheExData, 5, false);
        _jce_double_precision_  = _os.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) 
    {
        // guid and xua are written without null checks, matching their required tags on read; the
        // optional fields are skipped when null, so their tags are left out of the output.
        _os.beginWrite(_jce_double_precision_);
        _os.write(guid, 0);
        _os.write(xua, 1);
        
        if(imei != null)
           _os.write(imei, 2);
        if(mac != null)
           _os.write(mac, 3);
        if(upId != null)
           _os.write(upId, 4);
        if(exData != null)
           _os.write(exData, 5);
        _os.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) 
    {
    }

}
