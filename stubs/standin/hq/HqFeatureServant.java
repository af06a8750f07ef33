package standin.hq;

import com.velrodor.taf.protocol.HQSys.JMarketUpdate;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateReq;
import com.velrodor.taf.protocol.HQSys.JMarketsUpdateRsp;
import com.velrodor.taf.protocol.HQSys.JStockUpdate;
import com.velrodor.taf.wup.WupPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.market.MarketData;
import standin.taf.TafStandIn;

/**
 * Stand-in for the quote servers' code-table servant hq_feature (not the real service), over the TAF stand-in's WUP
 * side: getMarketUpdate hands a client the code table it lacks. The table is the data set's symbols, its quoted-only
 * stocks (kind other: the ETFs and two A shares), warrants, CBBCs and options by set code (category 1 index, 6 the
 * others); its version is the number of entries, so a client that holds that version gets no entries.
 */
public final class HqFeatureServant extends TafStandIn.WupServant {

    public static final String SERVANT = "hq_feature";

    private final MarketData data;

    public HqFeatureServant(MarketData data) {
        this.data = data;
    }

    @Override
    protected int call(String function, WupPacket in, WupPacket out) {
        if (!"getMarketUpdate".equals(function)) {
            return TafStandIn.RET_SERVANT_ERROR;
        }
        JMarketsUpdateReq req = in.get("stReq", new JMarketsUpdateReq());
        List<MarketData.Symbol> all = new ArrayList<>(data.symbols);
        all.addAll(data.others);
        Map<MarketData.Symbol, Integer> setCodes = new HashMap<>();
        for (MarketData.Derivative d : data.derivatives) {
            all.add(d.symbol);
            setCodes.put(d.symbol, d.option ? d.symbol.marketId : HqServants.setCode(d.symbol));
        }
        JMarketsUpdateRsp rsp = new JMarketsUpdateRsp();
        rsp.lVersion = all.size();
        rsp.vMarketsUpdate = new HashMap<>();
        if (req.lVersion < rsp.lVersion) {
            Map<Short, List<JStockUpdate>> bySetCode = new HashMap<>();
            for (MarketData.Symbol s : all) {
                JStockUpdate u = new JStockUpdate();
                u.sCode = s.code;
                u.sName = s.name;
                u.sNameEx = s.enName;
                u.shtType = (short) (s.index ? 1 : 6);
                u.shtUnit = (short) s.lotSize;
                u.cPrecise = (byte) s.dec;
                short setCode = (short) (int) setCodes.getOrDefault(s, HqServants.setCode(s));
                bySetCode.computeIfAbsent(setCode, k -> new ArrayList<>()).add(u);
            }
            for (Map.Entry<Short, List<JStockUpdate>> e : bySetCode.entrySet()) {
                JMarketUpdate market = new JMarketUpdate();
                market.vStockUpdate = e.getValue().toArray(new JStockUpdate[0]);
                rsp.vMarketsUpdate.put(e.getKey(), market);
            }
        }
        out.put("stRsp", rsp);
        return 0;
    }
}
