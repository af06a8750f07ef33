package com.talladex.component.model;

import lombok.Data;

/**
 * 首页分割区域  -- 同一标题下的  词条墙任务内容
 *
 */
@Data
public class UnitWordsWallVo {

	/**
	 * Gson fills these fields by name from each element of a unit's fills array.
	 */
	private String content; //单条词条
	private String iconImg; //词条前图标
	private String jumpUrl; //跳转地址
	private int line;
	private int idx;  //排序
	private String version;
	private int ucLogin; 
	private int tradeLogin; 
	
}
