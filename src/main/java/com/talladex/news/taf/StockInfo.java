package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * A stock that a news item or a news id list concerns (NewsListInfo, NewsIdListRsp, NewsContentRsp, stocksNewsReq). The app reads none of its fields, so it has none: it travels as an empty struct.
 */
public final class StockInfo extends JceStruct {

    @Override
    public void writeTo(JceOutputStream _os) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
    }
}
