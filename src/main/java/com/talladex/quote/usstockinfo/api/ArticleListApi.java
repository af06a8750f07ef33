/*
 * Paged FinanceApi request for finance/articleList; pageNum and pageSize reach the query only when
 * pageSize is non-zero.
 */
package com.talladex.quote.usstockinfo.api;

public class ArticleListApi extends FinanceApi {

    private static final String articleListPath = "finance/articleList";

    public ArticleListApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        super(secuCode, setCode, pageNum, pageSize);
    }

    @Override
    protected String getEndpoint() {
        return articleListPath;
    }
}
