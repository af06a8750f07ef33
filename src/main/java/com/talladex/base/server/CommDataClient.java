package com.talladex.base.server;

import android.content.Context;

import com.talladex.base.data.TFException;
import com.talladex.base.taf.base.FinanceApiFactory;
import com.talladex.base.taf.base.HSI;
import com.talladex.base.taf.base.HSIReq;
import com.talladex.base.taf.base.HkShSzSampReq;
import com.talladex.base.taf.base.HkShSzSampRsp;
import com.talladex.base.taf.base.RmbCentralParitReq;
import com.talladex.base.taf.base.RmbCentralParitRsp;
import com.velrodor.taf.network.c_2;
import com.velrodor.taf.network.d_2;
import com.velrodor.taf.protocol.COMM.a_2;

import java.util.Map;

public class CommDataClient extends BaseClient {
    private static final String TAG2 = "UPHKCommDataClient";
    /**fileupload对象名称*/
    public static final String FILE_UPLOAD_OBJ = "fzhks_fileupload";
    /**基础信息对象名称*/
    public static final String STOCK_BASE_OBJ = "hk_stockbase";
    /**oss配置*/
    private static final String OSS_BUCKET_NAME = "tfgj-oss-alisz-g01";
    /**文件目录名称*/
    private static final String TRADE_FILES_DIR = "hktradefiles";

    private a_2 fileUploadProxy;
    private FinanceApiFactory stockBaseProxy;

    public CommDataClient(Context context) {
        super(context);
        fileUploadProxy = new a_2(this.context, FILE_UPLOAD_OBJ);
        stockBaseProxy = new FinanceApiFactory(this.context, STOCK_BASE_OBJ);
    }

    public Map<String, HSI> fetchHsiMap() throws TFException {
        HSIReq req = new HSIReq("hks", null, true);
        c_2 task = stockBaseProxy.createHSITask(req);
        // An exception thrown by task.c() is not caught in this method and reaches the caller as
        // is.
        d_2 resp = task.c();
        do {
            try {
                if (!resp.b()) break;
                FinanceApiFactory.HSIResult response = (FinanceApiFactory.HSIResult) resp.a;
                if (response.retCode != 0) break;
                return response.rsp.mHSI;
            } catch (Exception e) {}
        } while(false);
        // A false resp.b(), a non-zero retCode, or any exception while reading the result all end
        // in the same error, -70007. The cause is not kept.
        throw new TFException(-70007, "request error");
    }

    /**
     * Succeeds only when both retCode and rsp.iRet are 0. The array is returned as is, and callers
     * check it for null.
     */
    String[] fetchStkUniCodes(int type) throws TFException {
        HkShSzSampReq req = new HkShSzSampReq();
        req.iStktype = type;
        req.sBusId = "hks";
        c_2 task = stockBaseProxy.createHkShSzSampTask(req);
        d_2 resp;
        // Unlike the other two methods, an exception from task.c() here is also turned into
        // -70007.
        try {
            resp = task.c();
            do {
                if (!resp.b()) break;
                FinanceApiFactory.HkShSzSampResult response = (FinanceApiFactory.HkShSzSampResult) resp.a;
                if (response.retCode != 0) break;
                HkShSzSampRsp rsp = response.rsp;
                if (rsp.iRet != 0) break;
                return rsp.vStkUniCode;
            } while(false);
        } catch (Exception e) {}
        throw new TFException(-70007, "request error");
    }

    /**
     * rsp.iRet is not checked here. A non-zero iRet is returned to the caller, and CommDataServer
     * passes it on as the result code.
     */
    public RmbCentralParitRsp fetchRmbCentralParity() throws TFException {
        RmbCentralParitReq req = new RmbCentralParitReq("hks");
        c_2 task = stockBaseProxy.createRmbCentralParitTask(req);
        d_2 resp = task.c();
        try {
            do {
                if (!resp.b()) break;
                FinanceApiFactory.RmbCentralParitResult response = (FinanceApiFactory.RmbCentralParitResult) resp.a;
                if (response.retCode == 0) {
                    return response.rsp;
                }
            } while(false);
        } catch (Exception e) {}
        throw new TFException(-70007, "request error");
    }

}
