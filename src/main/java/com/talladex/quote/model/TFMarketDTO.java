/*
 * Row model pairing one quote record, either a StockQuote or a UPMarketAHData depending on the
 * constructor used, with display cells keyed by byte column id and an optional stock name.
 */
package com.talladex.quote.model;

import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketAHData;

import java.util.HashMap;

public class TFMarketDTO<T> {
    private final HashMap<Byte,TFDataElement> content = new HashMap<>() ;
    private String stockName;
    private StockQuote marketData;
    private UPMarketAHData marketAhData;

    public TFMarketDTO(StockQuote stockQuote){
        marketData = stockQuote;
    }

    public TFMarketDTO(UPMarketAHData stockQuote){
        marketAhData = stockQuote;
    }

    /**
     * A second add with the same key replaces the earlier cell; get returns null for keys never
     * added.
     */
    public void add(Byte j,TFDataElement e){
        content.put(j,e);
    }

    public TFDataElement get(Byte j)
    {
        return content.get(j);
    }


    public UPMarketAHData getMarketAHData(){ return marketAhData; }

    public StockQuote getMarketData() {
        return marketData;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }




}
