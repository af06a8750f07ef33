package model;

import com.talladex.news.taf.StockInfo;

import lombok.Data;

/**
 * The news ids of a list (code 0 is success), the stocks they concern and the list's version.
 */
@Data
public class NewsIdListResponse {
    private int code = -1;
    private String[] idList;
    private StockInfo[] stockList;
    private String version;
}
