package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/**
 * 商品搜索 by part of a code or name, in the given markets and blocks (null for all).
 */
public class DZSearchReq extends DZRequest {
    public final int count, begin;
    public final String content;
    public final int[] markets, blocks;
    public final int derivative, option;

    public DZSearchReq(String url, String reqId, int count, int begin, String content, int[] markets, int[] blocks,
                       int derivative, int option) {
        super(url, reqId);
        this.count = count;
        this.begin = begin;
        this.content = content;
        this.markets = markets;
        this.blocks = blocks;
        this.derivative = derivative;
        this.option = option;
    }

    @Override
    public int getMf() {
        return MF_SEARCH;
    }

    @Override
    public int getSf() {
        return 1;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper body = new DZJSONParamsWrapper();
        body.put("content", content);
        body.put("begin", begin);
        body.put("count", count);
        if (markets != null) body.put("markets", createFields(markets));
        if (blocks != null) body.put("blocks", createFields(blocks));
        body.put("derivative", derivative);
        body.put("option", option);
        return body;
    }
}
