package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 按证券代码查询证券信息 (cmd 105), answered by QueryStockRsp.
 */
public final class QueryStockReq extends JceStruct {
    public String stock_code = "";
    public String exchange_type = "";

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.stock_code = _is.readString(0, false);
        this.exchange_type = _is.readString(1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.stock_code != null) {
            _os.write(this.stock_code, 0);
        }
        if (this.exchange_type != null) {
            _os.write(this.exchange_type, 1);
        }
        _os.endWrite();
    }
}
