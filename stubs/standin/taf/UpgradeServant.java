package standin.taf;

import com.talladex.user.api.taf.CheckUpgradeReq;
import com.talladex.user.api.taf.CheckUpgradeRsp;
import com.velrodor.taf.wup.WupPacket;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import standin.http.HttpStandin;

/**
 * Stand-in of the upgrade servant "upgrade" (function "checkUpgrade", request "req" CheckUpgradeReq,
 * answer "rsp" CheckUpgradeRsp), not the real service. It holds one release, at first the app's
 * own version (version code 1, "1.0"); {@link #publish} holds a newer one. A client whose version
 * code (VC in the XUA it sends) is below the release's gets the release with its download address,
 * a package that the HTTP stand-in serves; below the release's forced-from code the update is forced
 * (upgradeType 1). Any other client gets an answer without a download address: no update.
 */
public final class UpgradeServant extends TafStandIn.WupServant {

    private volatile long verCode = 1;
    private volatile String verName = "1.0";
    private volatile String title = "";
    private volatile String info = "";
    private volatile long forcedBelow = 0;
    private volatile long verTime = System.currentTimeMillis() / 1000;
    private volatile byte[] apk;
    private volatile String apkPath;

    /**
     * Holds a new release: clients below verCode may update, those below forcedBelow must. Its
     * package is served by the HTTP stand-in from then on.
     */
    public synchronized void publish(long verCode, String verName, String title, String info, long forcedBelow) {
        this.verCode = verCode;
        this.verName = verName;
        this.title = title;
        this.info = info;
        this.forcedBelow = forcedBelow;
        this.verTime = System.currentTimeMillis() / 1000;
        StringBuilder content = new StringBuilder();
        while (content.length() < 32 * 1024) {
            content.append("hksecurities ").append(verName).append(" (").append(verCode).append(")\n");
        }
        byte[] bytes = content.toString().getBytes(StandardCharsets.UTF_8);
        String path = "/download/hksecurities-" + verName + ".apk";
        HttpStandin.register(path, request -> bytes);
        apk = bytes;
        apkPath = path;
    }

    @Override
    protected int call(String function, WupPacket in, WupPacket out) throws Exception {
        if (!"checkUpgrade".equals(function)) {
            return -3;
        }
        CheckUpgradeReq req = in.get("req", new CheckUpgradeReq());
        long clientCode = versionCode(req.baseInfo == null ? "" : req.baseInfo.xua);
        CheckUpgradeRsp rsp = new CheckUpgradeRsp();
        synchronized (this) {
            rsp.verCode = verCode;
            rsp.verName = verName;
            rsp.verTime = verTime;
            if (clientCode < verCode && apk != null) {
                rsp.downURL = "http://127.0.0.1:" + HttpStandin.DEFAULT_PORT + apkPath;
                rsp.packageSize = apk.length;
                rsp.packageMd5 = md5(apk);
                rsp.title = title;
                rsp.upgradeInfo = info;
                rsp.upgradeType = (byte) (clientCode < forcedBelow ? 1 : 0);
            }
        }
        rsp.exInfo = new HashMap<>();
        out.put("rsp", rsp);
        return 0;
    }

    /** VC of an XUA ("PN=..&VN=1.0&VC=1&.."), 0 when absent. */
    private static long versionCode(String xua) {
        for (String pair : String.valueOf(xua).split("&")) {
            if (pair.startsWith("VC=") && pair.substring(3).matches("\\d+")) {
                return Long.parseLong(pair.substring(3));
            }
        }
        return 0;
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
