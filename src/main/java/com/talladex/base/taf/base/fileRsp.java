/*
 * Response struct with an error number, error text and raw cert bytes under tags 0 to 2. Every
 * field is read as optional, and only non-null fields are written back.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class fileRsp extends JceStruct {

    /**
     * Single-byte array used only as the type template for readBytes at tag 2; the static block
     * below fills it once.
     */
    static byte[] cache_cert_content;

    public int error_no = 0;
    public String error_info = "";
    public byte[] cert_content = null;

    static {
        cache_cert_content = new byte[1];
        cache_cert_content[0] = 0;
    }

    public fileRsp() {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        error_no = _is.readInt(error_no, 0, false);
        error_info = _is.readString(1, false);
        // Passes the static template array, so the bytes for tag 2 come back as a byte[] value.
        cert_content = _is.readBytes(cache_cert_content, 2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeInt(error_no, 0);
        if (null != error_info) {
            _os.writeString(error_info, 1);
        }
        // Null text or null bytes are left out of the output, while error_no is always written.
        if (null != cert_content) {
            _os.writeBytes(cert_content, 2);
        }
        _os.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public fileRsp(int error_no, String error_info, byte[] cert_content) {
        this.error_no = error_no;
        this.error_info = error_info;
        this.cert_content = cert_content;
    }
}
