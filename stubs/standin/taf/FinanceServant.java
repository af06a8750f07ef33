package standin.taf;

import com.talladex.base.taf.base.HSI;
import com.talladex.base.taf.base.HSIReq;
import com.talladex.base.taf.base.HSIRsp;
import com.talladex.base.taf.base.HkShSzSampReq;
import com.talladex.base.taf.base.HkShSzSampRsp;
import com.talladex.base.taf.base.RmbCentralParitRsp;
import com.velrodor.taf.wup.WupPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.market.MarketData;

/**
 * Stand-in of the stock base servant "hk_stockbase" that com.talladex.base.taf.base's
 * FinanceApiFactory calls, answered from the market data set: the RMB central parity
 * (getRmbCentralParit: CNY for one HKD, by which the A/H premiums convert H prices, from the set's
 * CNY/HKD rate), the Stock Connect codes of Shanghai (type 4) and Shenzhen (type 5)
 * (getHkShSzSampStkUniCode: the set's stocks of that exchange) and the Hang Seng
 * index constituents (getHSIBySecCode: the set's Hong Kong stocks, all or the codes asked for).
 */
public final class FinanceServant extends TafStandIn.WupServant {
    private static final int SSE = 0, SZSE = 1, HKEX = 2;

    @Override
    protected int call(String function, WupPacket in, WupPacket out) {
        MarketData data = MarketData.get();
        switch (function) {
            case "getRmbCentralParit":
                out.put("rsp", new RmbCentralParitRsp(0, (float) (1 / data.cnyToHkd), ""));
                return 0;
            case "getHkShSzSampStkUniCode": {
                HkShSzSampReq req = in.get("req", new HkShSzSampReq());
                int exchange = req.iStktype == 4 ? SSE : req.iStktype == 5 ? SZSE : -1;
                if (exchange < 0) {
                    out.put("rsp", new HkShSzSampRsp(-1, null, "unknown type " + req.iStktype));
                    return 0;
                }
                List<String> codes = new ArrayList<>();
                for (MarketData.Symbol symbol : data.symbols) {
                    if (symbol.exchangeId == exchange && !symbol.index) codes.add(symbol.code);
                }
                out.put("rsp", new HkShSzSampRsp(0, codes.toArray(new String[0]), ""));
                return 0;
            }
            case "getHSIBySecCode": {
                HSIReq req = in.get("req", new HSIReq());
                List<String> asked = req.vSecCode == null ? null : Arrays.asList(req.vSecCode);
                Map<String, HSI> constituents = new HashMap<>();
                for (MarketData.Symbol symbol : data.symbols) {
                    if (symbol.exchangeId == HKEX && !symbol.index && (req.bAll || asked != null && asked.contains(symbol.code))) {
                        HSI hsi = new HSI();
                        hsi.sSecCode = symbol.code;
                        constituents.put(symbol.code, hsi);
                    }
                }
                out.put("rsp", new HSIRsp(0, constituents, ""));
                return 0;
            }
            default:
                return -3;
        }
    }
}
