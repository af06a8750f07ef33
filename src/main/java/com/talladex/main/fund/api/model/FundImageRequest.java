/*
 * Requests a fund image for one business type, giving
 * "/api/fundOperateClassify/getFundImage?businessType=<type>"; a null type is appended as the text
 * null.
 */
package com.talladex.main.fund.api.model;

public class FundImageRequest extends FundBaseRequest {

    private static final String imagePath = "fundOperateClassify/getFundImage";

    private String businessType;

    public FundImageRequest(String businessType) {
        this.businessType = businessType;
    }

    @Override
    protected String getRelativePath() {
        StringBuffer buffer = new StringBuffer();
        buffer
                .append(imagePath)
                .append("?businessType=" + businessType);
        return buffer.toString();
    }
}
