package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * The media of a news item (NewsListInfo, NewsContentRsp). The app reads none of its fields, so it has none: it travels as an empty struct.
 */
public final class MultimediaInfo extends JceStruct {

    @Override
    public void writeTo(JceOutputStream _os) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
    }
}
