package standin.trade;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talladex.common.trade.TradeCrypto;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.http.FileHandlers;
import standin.http.HttpStandin;

/**
 * Stand-in for the fund server's statements (FUND_SERVER /fund/api/check/checkFileInfo and
 * checkFileUrl; not the real service), registered with the trade stand-in: the daily (fileType 1)
 * and monthly (2) statements of a trade account, newest first and paged by start and count, and
 * the address of one statement's file, which the HTTP stand-in serves (FileHandlers, from
 * stubs/standin/files). A call needs the trade session (account and cookies headers), else 401.
 * <p>
 * The app sends its parameters AES-encrypted (encryptData) under a key that travels RSA-encrypted
 * with the server's public key (APPSECRET). This stand-in has no such private key; running in the
 * app's process, it takes the key the app encrypted, TradeCrypto.getIv(), where the server would
 * decrypt APPSECRET.
 */
final class StatementStandIn {

    private static final Gson GSON = new Gson();

    /** The seeded account's statements: fileId, type, period (extId) and its file. */
    private static final String[][] STATEMENTS = {
            {"S20231229", "1", "20231229", "statement-80001-20231229.pdf"},
            {"S20231228", "1", "20231228", "statement-80001-20231228.pdf"},
            {"S202312", "2", "202312", "statement-80001-202312.pdf"},
    };

    private StatementStandIn() {
    }

    static void register() {
        HttpStandin.register("/fund/api/check/checkFileInfo", StatementStandIn::statements);
        HttpStandin.register("/fund/api/check/checkFileUrl", StatementStandIn::fileUrl);
    }

    /** The request's parameters, as the server reads them once APPSECRET gave it the key. */
    private static JsonObject params(HttpStandin.Request request) throws HttpStandin.Failure {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TradeCrypto.getIv().getBytes(StandardCharsets.ISO_8859_1), "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(request.param("encryptData")));
            return GSON.fromJson(new String(plain, StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new HttpStandin.Failure(400, "参数解密失败");
        }
    }

    private static List<String[]> statements(TradeStandIn.Account account) {
        List<String[]> list = new ArrayList<>();
        if (TradeStandIn.ACCOUNT.equals(account.id)) {
            for (String[] statement : STATEMENTS) {
                list.add(statement);
            }
        }
        return list;
    }

    private static Object statements(HttpStandin.Request request) throws HttpStandin.Failure {
        TradeStandIn.Account account = TradeStandIn.session(request);
        JsonObject params = params(request);
        String type = params.get("fileType").getAsString();
        int start = params.get("start").getAsInt();
        int count = params.get("count").getAsInt();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] statement : statements(account)) {
            if (statement[1].equals(type)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("fileId", statement[0]);
                row.put("type", statement[1]);
                row.put("extId", statement[2]);
                list.add(row);
            }
        }
        return new ArrayList<>(list.subList(Math.min(start, list.size()), Math.min(start + count, list.size())));
    }

    private static Object fileUrl(HttpStandin.Request request) throws HttpStandin.Failure {
        TradeStandIn.Account account = TradeStandIn.session(request);
        String fileId = params(request).get("fileId").getAsString();
        for (String[] statement : statements(account)) {
            if (statement[0].equals(fileId)) {
                return FileHandlers.url(request, statement[3]);
            }
        }
        throw new HttpStandin.Failure(1001, "结单不存在");
    }
}
