/*
 * Turns the home-page card response JSON into CardDataVo trees and decides whether a stock quote
 * needs a login. parseCardList walks data into cards. A card whose cardType is 2 holds tabs that
 * each hold units, while any other card holds units directly, and both paths build units the same
 * way. Each unit's fills array goes to Gson with a list type picked from its unitSubType, so that
 * model class must match the fill JSON. needsLogin combines isSpecialMarket with the saved and the
 * historical account names.
 */
package com.talladex.component.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.model.CardDataVo;
import com.talladex.component.model.TabDataVo;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitFunctionGroupVo;
import com.talladex.component.model.UnitFundManagerVo;
import com.talladex.component.model.UnitFundRankVo;
import com.talladex.component.model.UnitFundVo;
import com.talladex.component.model.UnitImgVo;
import com.talladex.component.model.UnitInformationVo;
import com.talladex.component.model.UnitIpoVo;
import com.talladex.component.model.UnitLiveVo;
import com.talladex.component.model.UnitStockGroupVo;
import com.talladex.component.model.UnitStockVo;
import com.talladex.component.model.UnitStyleVo;
import com.talladex.component.model.UnitSubType;
import com.talladex.component.model.UnitTimelineVo;
import com.talladex.component.model.UnitWaterfallVo;
import com.talladex.component.model.UnitWordsVo;
import com.talladex.component.model.UnitWordsWallVo;
import com.velrodor.sdk.market.StockQuote;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * util的一些内容定义
 */

public class TFComponentUtils {

    /**
     * Returns null only when the response code is not 200. A JSONException stops parsing and
     * returns the cards finished so far; a card that fails partway is dropped. Every key read
     * below except style is required, because getInt and getString throw when a key is missing. An empty data
     * array gives an empty list.
     */
    public static ArrayList<CardDataVo> parseCardList(String result) {

        // Created before the try so that the catch can still return the cards parsed before a
        // failure.
        ArrayList<CardDataVo> dataList = new ArrayList<>();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(result);
            // A missing or non-numeric code throws JSONException instead, so that case ends with
            // an empty list rather than null.
            if (jsonObj.getInt("code") != 200){
                return null;
            }
            JSONArray dataArr = jsonObj.getJSONArray("data");
            // One Gson instance is reused for the fills of every unit in the response.
            Gson gson = new Gson();
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject obj = dataArr.getJSONObject(i);
                CardDataVo dataVo = new CardDataVo();
                dataVo.setId(obj.getInt("id"));
                dataVo.setCardTitle(obj.getString("cardTitle"));
                dataVo.setCardDesc(obj.getString("cardDesc"));
                dataVo.setCardType(obj.getInt("cardType"));
                dataVo.setCardStyle(obj.getInt("cardStyle"));
                dataVo.setIdx(obj.getInt("idx"));
                dataVo.setBgImg(obj.getString("bgImg"));
                dataVo.setJumpUrl(obj.getString("jumpUrl"));
                dataVo.setJumpDesc(obj.getString("jumpDesc"));
                dataVo.setVersion(obj.getString("version"));
                dataVo.setUcLogin(obj.getInt("ucLogin"));
                dataVo.setTradeLogin(obj.getInt("tradeLogin"));
                dataVo.setUpdateTime(obj.getString("updateTime"));
                // cardType is read again here. Value 2 takes the tab path, where tabs is required
                // and card-level units are not read. Any other value requires units on the card
                // itself.
                if (obj.getInt("cardType") == 2) {
                    JSONArray tabDataArr = obj.getJSONArray("tabs");
                    ArrayList<TabDataVo> tabDataList = new ArrayList<>();
                    // An empty tabs array skips the loop and still sets an empty tab list on the
                    // card.
                    if (tabDataArr.length() > 0) {
                        for (int k = 0; k < tabDataArr.length(); k++) {
                            JSONObject tabObj = tabDataArr.getJSONObject(k);
                            TabDataVo tabDataVo = new TabDataVo();
                            tabDataVo.setId(tabObj.getInt("id"));
                            tabDataVo.setTabTitle(tabObj.getString("tabTitle"));
                            tabDataVo.setTabDesc(tabObj.getString("tabDesc"));
                            tabDataVo.setIdx(tabObj.getInt("idx"));
                            tabDataVo.setVersion(tabObj.getString("version"));
                            tabDataVo.setUcLogin(tabObj.getInt("ucLogin"));
                            tabDataVo.setTradeLogin(tabObj.getInt("tradeLogin"));
                            tabDataVo.setUpdateTime(tabObj.getString("updateTime"));
                            // Each tab must carry a units array, even an empty one, or the whole
                            // parse stops here.
                            JSONArray unitDataArr = tabObj.getJSONArray("units");
                            ArrayList<UnitDataVo> unitDataList = new ArrayList<>();
                            if (unitDataArr.length() > 0) {
                                for (int l = 0; l < unitDataArr.length(); l++) {
                                    JSONObject unitObj = unitDataArr.getJSONObject(l);
                                    // Kept as an int for the enum lookup below; the same key is
                                    // read again for the setter.
                                    int unitSubType = unitObj.getInt("unitSubType");
                                    UnitDataVo unitDataVo = new UnitDataVo();
                                    unitDataVo.setId(unitObj.getInt("id"));
                                    unitDataVo.setUnitTitle(unitObj.getString("unitTitle"));
                                    unitDataVo.setUnitDesc(unitObj.getString("unitDesc"));
                                    unitDataVo.setUnitType(unitObj.getInt("unitType"));
                                    unitDataVo.setUnitSubType(unitObj.getInt("unitSubType"));
                                    unitDataVo.setIdx(unitObj.getInt("idx"));
                                    unitDataVo.setBgImg(unitObj.getString("bgImg"));
                                    unitDataVo.setJumpUrl(unitObj.getString("jumpUrl"));
                                    unitDataVo.setJumpDesc(unitObj.getString("jumpDesc"));
                                    unitDataVo.setVersion(unitObj.getString("version"));
                                    unitDataVo.setUcLogin(unitObj.getInt("ucLogin"));
                                    unitDataVo.setTradeLogin(unitObj.getInt("tradeLogin"));
                                    unitDataVo.setUpdateTime(unitObj.getString("updateTime"));
                                    // optJSONObject gives null when style is absent or not an
                                    // object, so such a unit just has no style. Once style is
                                    // present, styleId, unitId and version are all required.
                                    if (unitObj.optJSONObject("style") != null) {
                                        JSONObject styleObj = unitObj.getJSONObject("style");
                                        UnitStyleVo styleVo = new UnitStyleVo();
                                        styleVo.setStyleId(styleObj.getInt("styleId"));
                                        styleVo.setUnitId(styleObj.getInt("unitId"));
                                        styleVo.setVersion(styleObj.getString("version"));
                                        unitDataVo.setStyle(styleVo);
                                    }
                                    //解析fills内容
                                    JSONArray fillArr = unitObj.getJSONArray("fills");
                                    // getTypeByCode must give a non-null constant. Switching on
                                    // null throws NullPointerException, which the JSONException
                                    // catch does not handle.
                                    UnitSubType type = UnitSubType.getTypeByCode(unitSubType);
                                    // Stays null for any constant not listed in the switch, and
                                    // then fills is never set on the unit.
                                    Type fillType = null;
                                    switch (type) {
                                        // The anonymous TypeToken subclass keeps the generic
                                        // element type, such as ArrayList<UnitImgVo>, which
                                        // erasure would otherwise lose, so Gson knows which class
                                        // to build.
                                        case IMG:  fillType = new TypeToken<ArrayList<UnitImgVo>>(){}.getType(); break;
                                        case STOCK_GROUP: fillType = new TypeToken<ArrayList<UnitStockGroupVo>>(){}.getType();break;
                                        case STOCK:  fillType = new TypeToken<ArrayList<UnitStockVo>>(){}.getType(); break;
                                        case WORDS: fillType = new TypeToken<ArrayList<UnitWordsVo>>(){}.getType();break;
                                        case WORDS_WALL: fillType = new TypeToken<ArrayList<UnitWordsWallVo>>(){}.getType();break;
                                        case FUND: fillType = new TypeToken<ArrayList<UnitFundVo>>(){}.getType();break;
                                        case FUND_MANAGER: fillType = new TypeToken<ArrayList<UnitFundManagerVo>>(){}.getType();break;
                                        case FUND_RANK: fillType = new TypeToken<ArrayList<UnitFundRankVo>>(){}.getType();break;
                                        case FUNCTION_WALL: fillType = new TypeToken<ArrayList<UnitFunctionGroupVo>>(){}.getType();break;
                                        case NEW_STOCK:  fillType = new TypeToken<ArrayList<UnitIpoVo>>(){}.getType();break;
                                        case INFORMATION:  fillType = new TypeToken<ArrayList<UnitInformationVo>>(){}.getType();break;
                                        case LIVE:  fillType = new TypeToken<ArrayList<UnitLiveVo>>(){}.getType();break;
                                        case TIMELINE: fillType = new TypeToken<ArrayList<UnitTimelineVo>>(){}.getType();break;
                                        case WATERFALL: fillType = new TypeToken<ArrayList<UnitWaterfallVo>>(){}.getType();break;
                                    }
                                    // fills is read as required before this check, so a unit with
                                    // an unmapped subtype still needs a fills array.
                                    if(fillType != null) {
                                        // The array is turned back into a string and parsed again
                                        // by Gson. Gson matches fields by name, ignores extra keys
                                        // and leaves missing ones at their defaults. Gson parse
                                        // errors are not JSONException and pass through the catch
                                        // below.
                                        unitDataVo.setFills(gson.fromJson(fillArr.toString(), fillType));
                                    }
                                    unitDataList.add(unitDataVo);
                                }
                            }
                            // A tab gets its unit list and joins the card only after every one of
                            // its units has parsed.
                            tabDataVo.setUnits(unitDataList);
                            tabDataList.add(tabDataVo);
                        }
                    }
                    dataVo.setTabs(tabDataList);
                } else {
                    // The non-tab path repeats the unit parsing of the tab path line for line, so
                    // any change to one must also be made in the other.
                    JSONArray unitDataArr = obj.getJSONArray("units");
                    ArrayList<UnitDataVo> unitDataList = new ArrayList<>();
                    if (unitDataArr.length() > 0) {
                        for (int l = 0; l < unitDataArr.length(); l++) {
                            JSONObject unitObj = unitDataArr.getJSONObject(l);
                            int unitSubType = unitObj.getInt("unitSubType");
                            UnitDataVo unitDataVo = new UnitDataVo();
                            unitDataVo.setId(unitObj.getInt("id"));
                            unitDataVo.setUnitTitle(unitObj.getString("unitTitle"));
                            unitDataVo.setUnitDesc(unitObj.getString("unitDesc"));
                            unitDataVo.setUnitType(unitObj.getInt("unitType"));
                            unitDataVo.setUnitSubType(unitObj.getInt("unitSubType"));
                            unitDataVo.setIdx(unitObj.getInt("idx"));
                            unitDataVo.setBgImg(unitObj.getString("bgImg"));
                            unitDataVo.setJumpUrl(unitObj.getString("jumpUrl"));
                            unitDataVo.setJumpDesc(unitObj.getString("jumpDesc"));
                            unitDataVo.setVersion(unitObj.getString("version"));
                            unitDataVo.setUcLogin(unitObj.getInt("ucLogin"));
                            unitDataVo.setTradeLogin(unitObj.getInt("tradeLogin"));
                            unitDataVo.setUpdateTime(unitObj.getString("updateTime"));
                            // Same optional-style rule as in the tab path.
                            if (unitObj.optJSONObject("style") != null) {
                                JSONObject styleObj = unitObj.getJSONObject("style");
                                UnitStyleVo styleVo = new UnitStyleVo();
                                styleVo.setStyleId(styleObj.getInt("styleId"));
                                styleVo.setUnitId(styleObj.getInt("unitId"));
                                styleVo.setVersion(styleObj.getString("version"));
                                unitDataVo.setStyle(styleVo);
                            }
                            //解析fills内容
                            JSONArray fillArr = unitObj.getJSONArray("fills");
                            // Same non-null precondition on the looked-up constant as in the tab
                            // path.
                            UnitSubType type = UnitSubType.getTypeByCode(unitSubType);
                            Type fillType = null;
                            switch (type) {
                                case IMG:  fillType = new TypeToken<ArrayList<UnitImgVo>>(){}.getType(); break;
                                case STOCK_GROUP: fillType = new TypeToken<ArrayList<UnitStockGroupVo>>(){}.getType();break;
                                case STOCK:  fillType = new TypeToken<ArrayList<UnitStockVo>>(){}.getType(); break;
                                case WORDS: fillType = new TypeToken<ArrayList<UnitWordsVo>>(){}.getType();break;
                                case WORDS_WALL: fillType = new TypeToken<ArrayList<UnitWordsWallVo>>(){}.getType();break;
                                case FUND: fillType = new TypeToken<ArrayList<UnitFundVo>>(){}.getType();break;
                                case FUND_MANAGER: fillType = new TypeToken<ArrayList<UnitFundManagerVo>>(){}.getType();break;
                                case FUND_RANK: fillType = new TypeToken<ArrayList<UnitFundRankVo>>(){}.getType();break;
                                case FUNCTION_WALL: fillType = new TypeToken<ArrayList<UnitFunctionGroupVo>>(){}.getType();break;
                                case NEW_STOCK:  fillType = new TypeToken<ArrayList<UnitIpoVo>>(){}.getType();break;
                                case INFORMATION:  fillType = new TypeToken<ArrayList<UnitInformationVo>>(){}.getType();break;
                                case LIVE:  fillType = new TypeToken<ArrayList<UnitLiveVo>>(){}.getType();break;
                                case TIMELINE: fillType = new TypeToken<ArrayList<UnitTimelineVo>>(){}.getType();break;
                                case WATERFALL: fillType = new TypeToken<ArrayList<UnitWaterfallVo>>(){}.getType();break;
                            }
                            // Same rule as in the tab path: an unmapped subtype leaves fills
                            // unset.
                            if(fillType != null) {
                                unitDataVo.setFills(gson.fromJson(fillArr.toString(), fillType));
                            }
                            unitDataList.add(unitDataVo);
                        }
                    }
                    // Only units is set here; tabs is left untouched for non-tab cards.
                    dataVo.setUnits(unitDataList);
                }
                dataList.add(dataVo);
            }

        } catch (JSONException e) {
            // Parsing stops at the first JSONException; the cards finished before it are still
            // returned.
            e.printStackTrace();
        }

        return dataList;
    }
    
	/**
	 * Returns false only when the quote's market is special and neither a saved account name nor
	 * an account history entry exists. Example: setCode 5 gives true at once; setCode 66 with no
	 * stored name and no history gives false. A null quote throws.
	 */
	public static boolean needsLogin(StockQuote stockQuote) {
		if(!isSpecialMarket(stockQuote.setCode)) {
			return true;
		}
		// Checked first; only when it is empty does the account history get read.
		String username = AppSettings.getInstance().getString("user_account");
		if(!TextUtils.isEmpty(username)) {
			return true;
		}
		// Fallback: a name kept in history still counts as needing a login, even with no current
		// account saved.
		String historyUsername = AccountHistory.get(CommonUtils.getApplication());
		if(!TextUtils.isEmpty(historyUsername)) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for setCode 0, 1, 66, 67 and 68; every other code falls through to false.
	 */
	public static boolean isSpecialMarket(int setCode) {
		switch (setCode) {
			case 0:
			case 1:
			case 66:
			case 67:
			case 68:
				return true;
		}
		return false;
	}
}
