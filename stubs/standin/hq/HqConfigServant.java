package standin.hq;

import com.velrodor.taf.protocol.HQSys.HCommInfoReq;
import com.velrodor.taf.protocol.HQSys.HCommInfoRsp;
import com.velrodor.taf.protocol.HQSys.HIndexServerAddrRsp;
import com.velrodor.taf.protocol.HQSys.HIndexServerConfig;
import com.velrodor.taf.protocol.HQSys.HServerConfig;
import com.velrodor.taf.protocol.HQSys.HServerListReq;
import com.velrodor.taf.protocol.HQSys.HServerListRsp;
import com.velrodor.taf.wup.WupPacket;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import standin.taf.TafStandIn;

/**
 * Stand-in for the quote servers' configuration servant hq_config (not the real service), over the
 * TAF stand-in's WUP side: serverList hands out the quote servers, which are this stand-in's own TCP
 * side with hq_basichq (one level-1 and one level-2 entry), under the md5 of that list; a client
 * that already holds that md5 gets no entries. getCommInfo has no settings to give (empty map), and
 * indexServerList no index servers, since the stand-in serves no index servant.
 */
public final class HqConfigServant extends TafStandIn.WupServant {

    public static final String SERVANT = "hq_config";

    private final TafStandIn taf;

    public HqConfigServant(TafStandIn taf) {
        this.taf = taf;
    }

    @Override
    protected int call(String function, WupPacket in, WupPacket out) throws Exception {
        if ("serverList".equals(function)) {
            out.put("stRsp", serverList(in.get("stReq", new HServerListReq())));
        } else if ("getCommInfo".equals(function)) {
            HCommInfoRsp rsp = new HCommInfoRsp();
            rsp.mapCommInfo = new HashMap<>();
            rsp.mapCommInfo.put(in.get("stReq", new HCommInfoReq()).sKey, new HashMap<>());
            out.put("stRsp", rsp);
        } else if ("indexServerList".equals(function)) {
            HIndexServerAddrRsp rsp = new HIndexServerAddrRsp();
            rsp.mapSvr = new HashMap<>();
            rsp.mapSvr.put(3, new HIndexServerConfig[0]);
            out.put("stRsp", rsp);
        } else {
            return TafStandIn.RET_SERVANT_ERROR;
        }
        return 0;
    }

    private HServerListRsp serverList(HServerListReq req) throws Exception {
        String tcp = taf.tcpAddress();
        HServerConfig[] servers = new HServerConfig[0];
        if (tcp != null) {
            servers = new HServerConfig[]{server(tcp, false), server(tcp, true)};
        }
        StringBuilder text = new StringBuilder();
        for (HServerConfig s : servers) {
            text.append(s.sIP).append(':').append(s.iPort).append('@').append(s.sServantName).append(s.bL2).append(';');
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        HServerListRsp rsp = new HServerListRsp();
        rsp.sMD5 = String.format("%032x", new BigInteger(1, digest));
        rsp.vSvr = rsp.sMD5.equals(req.sMD5) ? new HServerConfig[0] : servers;
        return rsp;
    }

    private static HServerConfig server(String address, boolean level2) {
        HServerConfig s = new HServerConfig();
        s.sIP = address.substring(0, address.lastIndexOf(':'));
        s.iPort = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        s.sServantName = HqServants.SERVANT;
        s.sServerName = level2 ? "stand-in L2" : "stand-in L1";
        s.bL2 = level2;
        return s;
    }
}
