/*
 * Builds the GET path for one page of card configuration belonging to the app's organization.
 */
package com.talladex.component.api;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;

public class CardListRequest extends BaseRequest {
    private static final String CARD_PATH = "/conf/card/get/";
    /**
     * Page number written into the query. fetchCardList passes its type argument here.
     */
    private int page;

    public CardListRequest(int page) {
        this.page = page;
    }

    /**
     * For example, page 3 gives "/conf/card/get/<org>?channel=2&lang=<sdk
     * type>&page=3&version=<app version>". The values are appended without URL encoding.
     */
    @Override
    protected String buildPath() {
        StringBuffer pathBuilder = new StringBuffer();
        pathBuilder.append(CARD_PATH).append(AppConfig.getInstance().getConfig().getOrg()).append("?").append("channel=" + 2).append("&").append("lang="+ CommonUtils.getSdkType())
                .append("&").append("page="+page).append("&").append("version="+CommonUtils.getAppVersionName());
        return pathBuilder.toString();
    }
}
