package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HFutureNameListRsp extends JceStruct {

    public Map<Short, Map<Short, String>> mListName = null;

    public HFutureNameListRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mListName = ois.readMap(HFutureNameListRsp.cache_mListName, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mListName) {
            oos.writeMap(mListName, 0);
        }
        oos.endWrite();
    }

    static Map<Short, Map<Short, String>> cache_mListName = new HashMap<>();

    static {
        Map<Short, String> cache_names = new HashMap<>();
        cache_names.put((short) 0, "");
        cache_mListName.put((short) 0, cache_names);
    }
}
