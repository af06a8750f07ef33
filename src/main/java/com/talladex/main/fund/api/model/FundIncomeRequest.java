/*
 * Requests income info for one classify and product; classifyId 7 with productId "p1" gives
 * "/api/fundOperateClassify/getIncomeinfo?classifyId=7&productId=p1".
 */
package com.talladex.main.fund.api.model;

public class FundIncomeRequest extends FundBaseRequest {

    private static final String incomePath = "fundOperateClassify/getIncomeinfo";
    private int classifyId;
    private String productId;

    public FundIncomeRequest(int classifyId, String productId) {
        this.classifyId = classifyId;
        this.productId = productId;
    }

    @Override
    protected String getRelativePath() {
        StringBuffer buffer = new StringBuffer();
        buffer
                .append(incomePath)
                .append("?classifyId=" + classifyId)
                .append("&productId=" + productId);
        return buffer.toString();
    }

}
