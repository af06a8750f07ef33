/*
 * Runs blocking network requests for shared stock reference data and turns each response into a
 * plain result or a TFException with code -70007. Each method builds a request, gets a
 * NetworkRequest from stockBaseProxy and runs it on the calling thread. It then checks the
 * response's success flag and retCode before returning the payload. CommDataServer calls these
 * methods from its worker thread.
 */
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
import com.velrodor.taf.network.NetworkRequest;
import com.velrodor.taf.network.NetworkResponse;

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

    private FinanceApiFactory fileUploadProxy;
    private FinanceApiFactory stockBaseProxy;

    /**
     * Both proxies are built with the application context stored by BaseClient, not the context
     * passed in.
     */
    public CommDataClient(Context context) {
        super(context);
        fileUploadProxy = new FinanceApiFactory(this.context, FILE_UPLOAD_OBJ);
        stockBaseProxy = new FinanceApiFactory(this.context, STOCK_BASE_OBJ);
    }

    public Map<String, HSI> fetchHsiMap() throws TFException {
        HSIReq req = new HSIReq("hks", null, true);
        NetworkRequest task = stockBaseProxy.createHSITask(req);
        // An exception thrown by task.execute() is not caught in this method and reaches the caller as
        // is.
        NetworkResponse resp = task.execute();
        do {
            try {
                // The cast below throws if resp.result is not an HSIResult; the catch turns that
                // into the error thrown after the loop.
                if (!resp.isSuccess()) break;
                FinanceApiFactory.HSIResult response = (FinanceApiFactory.HSIResult) resp.result;
                if (response.retCode != 0) break;
                return response.rsp.mHSI;
            } catch (Exception e) {}
        } while(false);
        // A false resp.isSuccess(), a non-zero retCode, or any exception while reading the result all end
        // in the same error, -70007. The cause is not kept.
        throw new TFException(-70007, "request error");
    }

    /**
     * Returns rsp.vStkUniCode without a null check; CommDataServer checks each result for null.
     */
    String[] fetchStkUniCodes(int type) throws TFException {
        HkShSzSampReq req = new HkShSzSampReq();
        req.iStktype = type;
        req.sBusId = "hks";
        NetworkRequest task = stockBaseProxy.createHkShSzSampTask(req);
        NetworkResponse resp;
        // Unlike the other two methods, an exception from task.execute() here is also turned into
        // -70007.
        try {
            resp = task.execute();
            do {
                if (!resp.isSuccess()) break;
                FinanceApiFactory.HkShSzSampResult response = (FinanceApiFactory.HkShSzSampResult) resp.result;
                if (response.retCode != 0) break;
                HkShSzSampRsp rsp = response.rsp;
                // This third check, on the inner iRet, is made only here; the other two methods
                // stop at retCode.
                if (rsp.iRet != 0) break;
                return rsp.vStkUniCode;
            } while(false);
        } catch (Exception e) {}
        throw new TFException(-70007, "request error");
    }

    /**
     * Returns the whole response without checking its iRet, so callers get iRet, fPrice and sMsg
     * as sent; CommDataServer passes iRet on as the result code.
     */
    public RmbCentralParitRsp fetchRmbCentralParity() throws TFException {
        RmbCentralParitReq req = new RmbCentralParitReq("hks");
        NetworkRequest task = stockBaseProxy.createRmbCentralParitTask(req);
        NetworkResponse resp = task.execute();
        try {
            do {
                if (!resp.isSuccess()) break;
                FinanceApiFactory.RmbCentralParitResult response = (FinanceApiFactory.RmbCentralParitResult) resp.result;
                if (response.retCode == 0) {
                    return response.rsp;
                }
            } while(false);
        } catch (Exception e) {}
        throw new TFException(-70007, "request error");
    }

}
