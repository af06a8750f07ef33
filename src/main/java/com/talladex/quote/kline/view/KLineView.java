/*
 * Turns market K-line records into KLinePoint items for drawing: setData rebuilds klineItems from
 * scratch on each non-empty call, giving each point the previous record's close and the running
 * list of closes, then asks for a redraw.
 */
package com.talladex.quote.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.talladex.quote.kline.model.KLinePoint;
import com.talladex.quote.kline.model.TFKlineType;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.ArrayList;
import java.util.List;

public class KLineView extends View implements KLineDisplay {

    private List<KLinePoint>  klineItems;
    public KLineView(Context context) {
        super(context);
        initItems();
    }

    private void initItems() {
        klineItems=new ArrayList<>();

    }

    @Override
    public void setStock(StockQuote stock) {

    }

    @Override
    public void setType(TFKlineType klineType) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void clearData() {

    }

    public void setData(StockQuote stock, List<UPMarketKLineData> dataList) {
        // A null or empty list returns before clearing, so the points from the last call stay.
        if(dataList==null||dataList.isEmpty())return;
        klineItems.clear();
        // One list of closing prices is handed to every point and keeps growing, so at each call
        // it holds the closes of all non-null records up to and including the current one.
        ArrayList<Double> ma5List=new ArrayList<>();
        UPMarketKLineData prevData=null;
        for (int i = 0; i < dataList.size(); i++) {
            UPMarketKLineData data=dataList.get(i);
            if(data==null)
                continue;
            ma5List.add(data.closePrice);
            KLinePoint item;
            // The first non-null record has no predecessor, so its own open stands in for the
            // previous close; null records are skipped and never become prevData.
            if(prevData==null)
                item=KLinePoint.fromMarketData(data,data.openPrice,ma5List);
            else
                item=KLinePoint.fromMarketData(data,prevData.closePrice,ma5List);
            klineItems.add(item);
            prevData=data;
        }
        // postInvalidate rather than invalidate lets setData run off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
