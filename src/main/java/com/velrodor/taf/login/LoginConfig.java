/*
 * Holds login settings and stored login state for one environment (0, 1 or 2). The constructor
 * parses the bundled XML asset once into module, channel, build, an address list and a from-to
 * mapping table, and these fields are not reassigned afterwards. Runtime state lives in small
 * files under a per-environment directory: GUID, token, channel, public IP and server addresses in
 * app-private storage, and a GUID backup in external storage. Each getter for stored state rereads
 * its file on every call, so it reflects the most recent save.
 */
package com.velrodor.taf.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.util.AppUtil;
import com.velrodor.taf.util.IoUtil;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads static settings from the bundled velrodor_taf_config.xml asset and stores per-environment
 * login state, such as GUID, token, channel, public IP and addresses, as small files.
 */
public final class LoginConfig {

    /**
     * Used for the asset manager, the private files directory and the package name.
     */
    private final Context context;

    /**
     * Fixed for this object's lifetime; it selects the storage directory suffix and which XML
     * attribute supplies each address.
     */
    private final int env;

    /**
     * Stays "sdk" unless the XML gives a non-empty module attribute.
     */
    private String module = "sdk";

    private String channel = "";

    /**
     * Only "DB" or "GA" is accepted from the XML; any other value leaves "GA".
     */
    private String build = "GA";

    /**
     * Holds only config entries whose type is above 0 and whose address is non-empty for this
     * environment, each with priority 1.
     */
    private List<Address> addresses;
    /**
     * Maps a "from" value to a "to" value, taken only from mapping tags where both are non-empty.
     */
    private Map<String, String> mappings;

    public LoginConfig(Context context) {
        this.context = context;

        // 0为正式环境；1为预发布环境；2为测试环境；
        this.env = TAFManager.getEnv(context);
        // Both collections must exist before loadConfig adds to them; a failed parse leaves them
        // empty rather than null.
        this.addresses = new ArrayList<>(4);
        this.mappings = new HashMap<>(1);
        loadConfig();
    }

    /**
     * Maps "pro" to 0 and "pre" to 1, and any other string, including "test", to 2. A null
     * argument throws NullPointerException at equals.
     */
    public LoginConfig(Context context, String environment) {
        this.context = context;
        if (environment.equals("pro")) { // 正式环境
            this.env = 0;
        } else if (environment.equals("pre")) { // 预发布环境
            this.env = 1;
        } else { // 测试环境
            this.env = 2;
        }
        this.addresses = new ArrayList<>(4);
        this.mappings = new HashMap<>(1);
        loadConfig();
    }

    /**
     * Each environment gets its own directory, so files never mix between environments; env 0 has
     * no suffix, env 2 uses "com.velrodor.taf_2".
     */
    private File externalFile(String name) {
        // The directory is created on lookup if absent; the returned File itself may not exist
        // yet.
        final File dir;
        if (env == 0) {
            dir = new File(AppUtil.getExternalStorageDir(), "com.velrodor.taf");
        } else {
            dir = new File(AppUtil.getExternalStorageDir(), "com.velrodor.taf_" + env);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * Uses the same layout as externalFile but under the app-private files directory, which holds
     * the primary GUID, token, channel, public IP and address files.
     */
    private File internalFile(String name) {
        final File dir;
        if (env == 0) {
            dir = new File(context.getFilesDir(), "com.velrodor.taf");
        } else {
            dir = new File(context.getFilesDir(), "com.velrodor.taf_" + env);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * Walks the XML once and acts only on start tags: taf-config sets module, channel and build,
     * address adds an entry, and mapping adds a pair, while other tags are skipped. Any exception
     * silently ends parsing and keeps what was read so far, so a missing asset leaves the defaults
     * and empty collections.
     */
    private void loadConfig() {
        InputStream is = null;
        try {
            is = context.getAssets().open("velrodor_taf_config.xml");
            XmlPullParser xppsr = Xml.newPullParser();
            xppsr.setInput(is, "UTF-8");
            int event = xppsr.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tagName = xppsr.getName();
                    if ("taf-config".equals(tagName)) {
                        String moduleValue = xppsr.getAttributeValue(null, "module");
                        String channelValue = xppsr.getAttributeValue(null, "channel");
                        String buildValue = xppsr.getAttributeValue(null, "build");
                        if (!TextUtils.isEmpty(moduleValue)) {
                            this.module = moduleValue;
                        }
                        if (!TextUtils.isEmpty(channelValue)) {
                            this.channel = channelValue;
                        }
                        if (!TextUtils.isEmpty(buildValue)) {
                            if (buildValue.equals("DB") || buildValue.equals("GA")) {
                                this.build = buildValue;
                            }
                        }
                    } else if ("address".equals(tagName)) {
                        String typeStr = xppsr.getAttributeValue(null, "type");
                        // A missing or non-numeric type attribute throws here, which stops the
                        // whole parse, not just this tag.
                        int type = Integer.parseInt(typeStr);
                        // Entries with type 0 or below are skipped entirely.
                        if (type > 0) {
                            String name = xppsr.getAttributeValue(null, "name");
                            String address;
                            // Only the current environment's attribute is read; for example, env 1
                            // reads "pre". An entry with no value for this environment is dropped
                            // below.
                            if (env == 0) {
                                address = xppsr.getAttributeValue(null, "production");
                            } else if (env == 1) {
                                address = xppsr.getAttributeValue(null, "pre");
                            } else {
                                address = xppsr.getAttributeValue(null, "test");
                            }
                            String servantsStr = xppsr.getAttributeValue(null, "servants");
                            String[] servants = null;
                            if (!TextUtils.isEmpty(servantsStr)) {
                                // The split does not trim, so "a, b" yields "a" and " b".
                                servants = servantsStr.split(",");
                            }
                            if (!TextUtils.isEmpty(address)) {
                                Address a = new Address();
                                a.type = type;
                                a.name = name;
                                a.address = address;
                                a.servants = servants;
                                // Config entries get priority 1, while LoginService gives server
                                // entries 0 or their index within a group.
                                a.priority = 1;
                                this.addresses.add(a);
                            }
                        }
                    } else if ("mapping".equals(tagName)) {
                        String f = xppsr.getAttributeValue(null, "from");
                        String t = xppsr.getAttributeValue(null, "to");
                        if (!TextUtils.isEmpty(f) && !TextUtils.isEmpty(t)) {
                            // A repeated "from" key keeps the last "to" value.
                            this.mappings.put(f, t);
                        }
                    }
                }
                event = xppsr.next();
            }
        } catch (Exception e) {
            // Ignored
        } finally {
            IoUtil.closeQuietly(is);
        }
    }

    /**
     * Writes to external storage under the package name, and getBackupGuid reads the same file
     * back. LoginService calls this only when it holds storage permission.
     */
    boolean saveBackup(byte[] guid) {
        return IoUtil.writeFile(guid, externalFile(context.getPackageName() + ".dat"));
    }

    public List<Address> getAddresses() {
        // Adds stored addresses first, then config ones. Duplicates collapse only as far as
        // Address defines equals and hashCode, and HashSet gives no stable order, so callers must
        // not rely on order.
        Set<Address> merged = new HashSet<>(4);
        List<Address> stored = loadAddresses();
        if (stored != null && !stored.isEmpty()) {
            merged.addAll(stored);
        }
        if (addresses != null && !addresses.isEmpty()) {
            merged.addAll(addresses);
        }
        return new ArrayList<>(merged);
    }

    public String getChannel() {
        return channel;
    }

    public List<Address> getConfigAddresses() {
        // Returns null instead of an empty list. The list is new, but its Address objects are the
        // ones held here, so LoginService.measureDelay setting delay and monitorPath also changes
        // these entries.
        return addresses != null && !addresses.isEmpty() ? new ArrayList<>(addresses) : null;
    }

    public int getEnv() {
        return env;
    }

    public byte[] getGuid() {
        // The size limit passed to IoUtil.readFile is 1024 bytes for GUIDs, 2048 for token and
        // channel, and 1 MiB for the address list.
        return IoUtil.readFile(internalFile("guid.dat"), 1024);
    }

    byte[] getBackupGuid() {
        return IoUtil.readFile(externalFile(context.getPackageName() + ".dat"), 1024);
    }

    public String getModule() {
        return module;
    }

    boolean saveAddresses(List<Address> addresses) {
        File file = internalFile("address.dat");
        try {
            JceOutputStream oos = new JceOutputStream();
            // Tag 0 must match the tag loadAddresses reads. Any exception during encoding or
            // writing is reported as false.
            oos.write(addresses, 0);
            return IoUtil.writeFile(oos.toByteArray(), file);
        } catch (Exception e) {
            return false;
        }
    }

    boolean saveGuid(byte[] guid) {
        return IoUtil.writeFile(guid, internalFile("guid.dat"));
    }

    boolean saveChannel(String channel) {
        // getBytes here and new String in loadChannel both use the platform default charset, so
        // the round trip matches.
        return IoUtil.writeFile(channel.getBytes(), internalFile("channel.dat"));
    }

    boolean savePublicIp(String ip) {
        return IoUtil.writeFile(ip.getBytes(), internalFile("public_ip.dat"));
    }

    boolean saveToken(byte[] token) {
        return IoUtil.writeFile(token, internalFile("token.dat"));
    }

    /**
     * A stored channel takes precedence over the XML one. When nothing is stored, the XML channel
     * is returned and persisted, so later XML changes do not replace it. Example: with no
     * channel.dat and XML channel "abc", "abc" is written and returned; with an empty stored file
     * and no XML channel, "" is returned.
     */
    public String loadChannel() {
        byte[] channelData = IoUtil.readFile(internalFile("channel.dat"), 2048);
        String loadedChannel = null;
        if (channelData != null) {
            try {
                loadedChannel = new String(channelData);
            } catch (Exception e) {
                // Ignored
            }
        }
        if (TextUtils.isEmpty(loadedChannel)) {
            if (!TextUtils.isEmpty(channel)) {
                loadedChannel = channel;
                // 本地没有保存渠道时，保存xml中配置的渠道
                saveChannel(loadedChannel);
            }
        }
        return loadedChannel;
    }

    public String getPublicIp() {
        byte[] loadedIpData = IoUtil.readFile(internalFile("public_ip.dat"), 1024);
        String loadedIp = null;
        if (loadedIpData != null) {
            try {
                loadedIp = new String(loadedIpData);
            } catch (Exception e) {
                // Ignored
            }
        }
        return loadedIp;
    }

    /**
     * Returns a copy, so callers cannot alter the parsed table.
     */
    public Map<String, String> getMappings() {
        return new HashMap<>(mappings);
    }

    public String getXua() {
        // Passes both the stored channel and the XML channel; the loadChannel call may write
        // channel.dat as a side effect.
        return XuaBuilder.buildFull(context, module, build, loadChannel(), channel, true);
    }

    public byte[] getToken() {
        return IoUtil.readFile(internalFile("token.dat"), 2048);
    }

    public String getXuaBasic() {
        return XuaBuilder.build(context, module, build, loadChannel(), channel);
    }

    List<Address> loadAddresses() {
        List<Address> result = null;
        byte[] data = IoUtil.readFile(internalFile("address.dat"), 1024 * 1024);
        if (data != null) {
            // JceInputStream.read needs a sample value to learn the element type, so a one-element
            // list holding an empty Address serves as the prototype. Tag 0 matches saveAddresses,
            // and false marks the field as not required.
            List<Address> header = new ArrayList<>();
            header.add(new Address());
            try {
                JceInputStream ios = new JceInputStream(data);
                result = (List<Address>) ios.read(header, 0, false);
            } catch (Exception e) {
                // Ignored
            }
        }
        // Null when the file is absent or cannot be decoded.
        return result;
    }

    /**
     * 设置环境：0为正式环境、1为预发布环境、2为测试环境
     * @param environment 环境标识，0为正式环境
     */
    public void setEnv(int environment) {
        // This file sits directly in the files directory, outside the per-environment folders.
        // Only the file changes; this object's env field keeps its constructed value.
        File file = new File(context.getFilesDir(), "velrodor_taf_env.dat");
        if (environment == 0) { // 正式环境
            // 当设置为正式环境时，删除环境标识文件
            if (file.exists()) {
                file.delete();
            }
        } else {
            byte[] data = new byte[1];
            // The cast keeps only the low 8 bits, so environment values are expected to fit in one
            // byte.
            data[0] = (byte) environment;
            IoUtil.writeFile(data, file);
        }
    }
}
