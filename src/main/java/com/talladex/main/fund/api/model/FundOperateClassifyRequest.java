/*
 * Fixed target "/api/fundOperateClassify/listFundOpeClass"; FundApi.fetchBusiness parses its reply
 * into TFFundBusinessResponse.
 */
package com.talladex.main.fund.api.model;

public class FundOperateClassifyRequest extends FundBaseRequest {

    private static final String listOperateClassifyPath = "fundOperateClassify/listFundOpeClass";

    @Override
    protected String getRelativePath() {
        return listOperateClassifyPath;
    }
}
