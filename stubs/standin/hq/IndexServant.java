package standin.hq;

import com.velrodor.taf.protocol.HQSys.SGetIndexByIntervalNewRsp;
import com.velrodor.taf.protocol.HQSys.SGetIndexByIntervalReq;
import com.velrodor.taf.protocol.HQSys.SIndexPoint;
import com.velrodor.taf.wup.WupPacket;

import java.util.ArrayList;
import java.util.List;

import standin.market.MarketData;
import standin.taf.TafStandIn;

/**
 * Stand-in for the indicator servant ic_index (not the real service), over the TAF stand-in's WUP side:
 * getIndexByIntervalNew computes the K-line's buy and sell points (the indicator the K-line widget asks for as type 1)
 * from a stock's daily bars: a buy point where the close rises through its 5-day average, a sell point where it falls
 * through it; one point a day, newest last, uiStartNum newest days skipped, ushtNum the most.
 */
public final class IndexServant extends TafStandIn.WupServant {

    public static final String SERVANT = "ic_index";
    /** Days of the moving average that the close crosses. */
    static final int AVERAGE_DAYS = 5;

    private final HqServants hq;
    private final MarketData data;

    public IndexServant(HqServants hq, MarketData data) {
        this.hq = hq;
        this.data = data;
    }

    @Override
    protected int call(String function, WupPacket in, WupPacket out) {
        if (!"getIndexByIntervalNew".equals(function)) {
            return TafStandIn.RET_SERVANT_ERROR;
        }
        SGetIndexByIntervalReq req = in.get("req", new SGetIndexByIntervalReq());
        MarketData.Symbol s = hq.find(req.shtMarket, req.sCode);
        List<SIndexPoint> points = new ArrayList<>();
        if (s != null) {
            List<MarketData.Bar> bars = s.dailyWithToday();
            double previousAverage = Double.NaN;
            for (int i = 0; i < bars.size(); i++) {
                SIndexPoint p = new SIndexPoint();
                p.iDate = Integer.parseInt(bars.get(i).day);
                double average = average(bars, i);
                if (i > 0 && !Double.isNaN(previousAverage) && !Double.isNaN(average)) {
                    double before = bars.get(i - 1).close - previousAverage, now = bars.get(i).close - average;
                    p.bHasB = before <= 0 && now > 0;
                    p.bHasS = before >= 0 && now < 0;
                }
                previousAverage = average;
                points.add(p);
            }
        }
        int end = (int) Math.max(0, points.size() - Math.max(0, req.uiStartNum));
        int start = req.ushtNum > 0 ? Math.max(0, end - req.ushtNum) : 0;
        SGetIndexByIntervalNewRsp rsp = new SGetIndexByIntervalNewRsp();
        rsp.vData = points.subList(start, end).toArray(new SIndexPoint[0]);
        out.put("rsp", rsp);
        return 0;
    }

    private static double average(List<MarketData.Bar> bars, int last) {
        if (last + 1 < AVERAGE_DAYS) return Double.NaN;
        double sum = 0;
        for (int i = last + 1 - AVERAGE_DAYS; i <= last; i++) sum += bars.get(i).close;
        return sum / AVERAGE_DAYS;
    }
}
