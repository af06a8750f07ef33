package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * The price of a research report (NewsListInfo, NewsContentRsp). The app reads none of its fields, so it has none: it travels as an empty struct.
 */
public final class ReportPrice extends JceStruct {

    @Override
    public void writeTo(JceOutputStream _os) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
    }
}
