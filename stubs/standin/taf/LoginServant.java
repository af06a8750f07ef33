package standin.taf;

import com.velrodor.taf.protocol.Base.IPListInfo;
import com.velrodor.taf.protocol.Base.LoginReq;
import com.velrodor.taf.protocol.Base.LoginRsp;
import com.velrodor.taf.wup.WupPacket;

import java.security.SecureRandom;

/**
 * Stand-in of the login servant "login" (function "login", request "i" LoginReq, answer "o"
 * LoginRsp): keeps a device's GUID (makes one when the device sends none), hands out a new
 * token on every login and the address lists of this stand-in: its HTTP address for WUP (type 1)
 * and, when its TCP side runs, that address for push (type 2) and trade (type 3).
 */
public final class LoginServant extends TafStandIn.WupServant {
    private final TafStandIn server;
    private final SecureRandom random = new SecureRandom();
    private volatile byte[] lastGuid;
    private volatile byte[] lastToken;
    private volatile String lastXua;
    private volatile int logins;

    public LoginServant(TafStandIn server) {
        this.server = server;
    }

    @Override
    protected int call(String function, WupPacket in, WupPacket out) {
        if (!"login".equals(function)) {
            return -3;
        }
        LoginReq req = in.get("i", new LoginReq());
        byte[] guid = req.stBaseInfo != null ? req.stBaseInfo.vGuid : null;
        if (isZero(guid)) {
            guid = new byte[16];
            random.nextBytes(guid);
        }
        byte[] token = new byte[16];
        random.nextBytes(token);

        LoginRsp rsp = new LoginRsp();
        rsp.vGUID = guid;
        rsp.vToken = token;
        rsp.sIP = "127.0.0.1";
        String tcp = server.tcpAddress();
        rsp.vInfoList = tcp == null
                ? new IPListInfo[]{new IPListInfo(1, new String[]{server.httpAddress()}, null)}
                : new IPListInfo[]{new IPListInfo(1, new String[]{server.httpAddress()}, null),
                        new IPListInfo(2, new String[]{tcp}, null), new IPListInfo(3, new String[]{tcp}, null)};
        out.put("o", rsp);

        synchronized (this) {
            lastGuid = guid;
            lastToken = token;
            lastXua = req.stBaseInfo != null ? req.stBaseInfo.sXua : null;
            logins++;
        }
        return 0;
    }

    private static boolean isZero(byte[] b) {
        if (b == null) {
            return true;
        }
        for (byte x : b) {
            if (x != 0) {
                return false;
            }
        }
        return true;
    }

    public byte[] lastGuid() {
        return lastGuid;
    }

    public byte[] lastToken() {
        return lastToken;
    }

    public String lastXua() {
        return lastXua;
    }

    public int logins() {
        return logins;
    }
}
