/*
 * Response struct with a status code, an array of NewsFlash items and a boolean flag under tags 0
 * to 2. The array is decoded against a shared one-element template and left out on write when it
 * is null, while both primitives are always written.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsFlashRsp extends JceStruct {
    public int iRet = 0;
    public NewsFlash[] vNewsFlash = null;
    /**
     * Starts true, so a response built without arguments writes true at tag 2.
     */
    public boolean bIsEnd = true;

    public NewsFlashRsp() {
    }

    public NewsFlashRsp(int iRet, NewsFlash[] vNewsFlash, boolean bIsEnd) {
        this.iRet = iRet;
        this.vNewsFlash = vNewsFlash;
        this.bIsEnd = bIsEnd;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.iRet = _is.read(iRet, 0, false);
        // The single default NewsFlash in vNewsFlashCache tells the stream which element type to
        // decode.
        this.vNewsFlash = (NewsFlash[])_is.read(vNewsFlashCache, 1, false);
        this.bIsEnd = _is.read(bIsEnd, 2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (this.vNewsFlash != null) {
            _os.write(this.vNewsFlash, 1);
        }
        // bIsEnd is written even when it is false, so tag 2 is always present.
        _os.write(this.bIsEnd, 2);
        _os.endWrite();
    }

    /**
     * The static block below fills its only slot, index 0, with a default NewsFlash.
     */
    static NewsFlash[] vNewsFlashCache = new NewsFlash[1];
    static  {
        vNewsFlashCache[0] = new NewsFlash();
    }
}
