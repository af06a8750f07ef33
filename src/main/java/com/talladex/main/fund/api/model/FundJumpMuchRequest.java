/*
 * Fixed target "/api/fundOperateClassify/jumpmuch" with no query; FundApi.fetchLogoGroups reads
 * its reply as logo groups.
 */
package com.talladex.main.fund.api.model;

public class FundJumpMuchRequest extends FundBaseRequest {

    private static final String jumpMuchPath = "fundOperateClassify/jumpmuch";

    @Override
    protected String getRelativePath() {
        return jumpMuchPath;
    }
}
