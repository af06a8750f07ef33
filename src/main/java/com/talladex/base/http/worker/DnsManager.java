/*
 * Resolves host names either through the system resolver or through a preloaded host-to-IP table,
 * and offers static probes that time an HTTP GET and grade its outcome. loadHosts fills the table
 * of DnsModel entries, and lookup searches it by host. lookup falls back to the system resolver
 * whenever the host is unknown, still marked as system-resolvable, or has no usable chosen IP. The
 * probes report an IpModel with a status code and elapsed milliseconds through DnsCallback, and
 * testDnsAddress pins the request to one given IP. A single shared instance holds the table and an
 * optional okhttp Dns.
 */
package com.talladex.base.http.worker;

import android.text.TextUtils;

import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.DiscardHandler;
import com.talladex.base.http.parameter.HttpParameter;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Connection;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class DnsManager {

    private static final String TAG = DnsManager.class.getSimpleName();
    private static DnsManager instance;
    private final static Pattern IPV4_PATTERN = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    private Dns dns;
    /**
     * Null until loadHosts runs; indexOfHost treats null as no match, so earlier lookups go to the
     * system resolver.
     */
    private List<DnsModel> hostModels;

    /**
     * Sends a GET to url and grades the reply with the same status codes as testDnsAddress, also
     * recording the IPv4 address the request's connection reached.
     */
    public static void testDnsInterceptor(String url, final String host, final DnsCallback callback) {
        final IpModel ipModel = new IpModel();
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                if (chain == null) {
                    return null;
                }
                // The cast relies on okhttp's concrete chain, which exposes the connection so the
                // address can be recorded before the request continues unchanged.
                RealInterceptorChain chain1 = (RealInterceptorChain) chain;
                fillLocalIp(chain1, ipModel);
                return chain1.proceed(chain1.request());
            }
        });
        HttpParameter parameter = new HttpParameter.HttpParameterBuilder()
                .setHost(url)
                .setMethod(HttpAdapter.RequestMethod.GET)
                .build();
        // Timing starts before the request is built, so the reported time covers setup plus the
        // round trip.
        final long startTime = System.currentTimeMillis();
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setInterceptors(interceptors)
                .setHandler(new DiscardHandler() {
                    @Override
                    protected void onSuccess(String body) {
                        super.onSuccess(body);
                        // Status 0 only when the body text exactly equals host; a null host always
                        // yields 3.
                        if (host != null && host.equals(body)) {
                            ipModel.setStatus(0);
                        } else {
                            ipModel.setStatus(3);
                        }
                        ipModel.setTime(System.currentTimeMillis() - startTime);
                        if (callback != null) {
                            callback.onResult(ipModel);
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        super.onFailure(ex);
                        // Timeouts are told apart from other failures: 2 for
                        // SocketTimeoutException, 1 for anything else.
                        if (ex instanceof SocketTimeoutException) {
                            ipModel.setStatus(2);
                        } else {
                            ipModel.setStatus(1);
                        }
                        ipModel.setTime(System.currentTimeMillis() - startTime);
                        if (callback != null) {
                            callback.onResult(ipModel);
                        }
                    }
                })
                .build(parameter)
                .execute();
    }

    // status: 0 = body matched, 1 = failed, 2 = timed out, 3 = body mismatched
    public static void testDnsAddress(String url, final String host, final String ip, final DnsCallback callback) {
        final IpModel ipModel = new IpModel();
        ipModel.setIp(ip);
        HttpParameter parameter = new HttpParameter.HttpParameterBuilder()
                .setHost(url)
                .setMethod(HttpAdapter.RequestMethod.GET)
                .build();
        final long startTime = System.currentTimeMillis();
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setCookieJar(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String s) throws UnknownHostException {
                        List<InetAddress> result = new ArrayList<>();
                        result.add(buildAddress(host, ip));
                        return result;
                    }
                })
                .setHandler(new DiscardHandler() {
                    @Override
                    protected void onSuccess(String body) {
                        super.onSuccess(body);
                        if (host != null && host.equals(body)) {
                            ipModel.setStatus(0);
                        } else {
                            ipModel.setStatus(3);
                        }
                        ipModel.setTime(System.currentTimeMillis() - startTime);
                        if (callback != null) {
                            callback.onResult(ipModel);
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        super.onFailure(ex);
                        if (ex instanceof SocketTimeoutException) {
                            ipModel.setStatus(2);
                        } else {
                            ipModel.setStatus(1);
                        }
                        ipModel.setTime(System.currentTimeMillis() - startTime);
                        if (callback != null) {
                            callback.onResult(ipModel);
                        }
                    }
                })
                .build(parameter)
                .execute();
    }


    /**
     * Uses only the model's single chosen IpModel, not its ips list. An unknown host, no chosen
     * entry, or one that isOk rejects each gives an empty list, which lookup treats as a miss.
     */
    private List<InetAddress> lookupLocal(String host) throws UnknownHostException {
        int index = indexOfHost(hostModels, host);
        if (index == -1) {
            return Collections.emptyList();
        }
        DnsModel hostModel = hostModels.get(index);
        IpModel ipModel = hostModel.getIpModel();
        if (ipModel == null) {
            return Collections.emptyList();
        }
        if (!ipModel.isOk()) {
            return Collections.emptyList();
        }
        List<InetAddress> result = new ArrayList<>();
        result.add(buildAddress(host, ipModel.getIp()));
        return result;
    }

    public static InetAddress buildAddress(String host, String ip) {
        // Non-IPv4 text, such as a host name or an IPv6 literal, returns null instead of throwing.
        if (!IPV4_PATTERN.matcher(ip).matches()) {
            return null;
        }
        String[] iparr = ip.split("\\.");
        byte[] addr = new byte[iparr.length];
        for (int i = 0; i < iparr.length; i++) {
            addr[i] = (byte) (Integer.parseInt(iparr[i]) & 0xff);
        }
        try {
            // getByAddress does no network lookup; it pairs the given name with the raw bytes. Any
            // failure is logged and null is returned.
            return InetAddress.getByAddress(host, addr);
        } catch (Exception e) {
            logging.Logger.error(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Lazily creates the one instance; it is synchronized so that two first callers cannot create
     * two.
     */
    public static synchronized DnsManager getInstance() {
        if (instance == null) {
            instance = new DnsManager();
        }
        return instance;
    }

    /**
     * One IpModel per input string, in input order, each with only its ip set.
     */
    private List<IpModel> toIpModels(List<String> ips) {
        if (ips == null) {
            return Collections.emptyList();
        }
        Set<String> ipset = new HashSet<>();
        ipset.addAll(ips);
        List<IpModel> ipModels = new ArrayList<>();
        for (String s : ips) {
            IpModel ipModel = new IpModel();
            ipModel.setIp(s);
            ipModels.add(ipModel);
        }
        return ipModels;
    }

    private List<InetAddress> lookupSystem(String host) throws UnknownHostException {
        // Throws UnknownHostException when the system cannot resolve the name; a resolved name
        // yields every address it maps to.
        InetAddress[] addresses = InetAddress.getAllByName(host);
        return Arrays.asList(addresses);
    }


    private DnsManager() {
    }

    private static void fillLocalIp(RealInterceptorChain chain, IpModel ipModel) {
        if (chain != null) {
            Connection conn = chain.connection();
            if (conn != null) {
                Socket socket = conn.socket();
                if (socket != null) {
                    // getInetAddress gives the remote end of the socket, and only an IPv4 address
                    // is kept; an IPv6 peer leaves the model's ip unchanged.
                    InetAddress address = socket.getInetAddress();
                    String localIp = null;
                    if (address instanceof Inet4Address) {
                        localIp = address.getHostAddress();
                    }
                    if (!TextUtils.isEmpty(localIp)) {
                        ipModel.setIp(localIp);
                    }
                }
            }
        }
    }

    private int indexOfHost(List<DnsModel> src, String host) {
        // A null list or an empty host gives -1. Null entries are skipped, and the first entry
        // whose host is exactly equal wins.
        if (src == null || TextUtils.isEmpty(host)) {
            return -1;
        }
        int len = src.size();
        for (int i = 0; i < len; i++) {
            DnsModel model = src.get(i);
            if (model == null) {
                continue;
            }
            if (host.equals(model.getHost())) {
                return i;
            }
        }
        return -1;
    }

    public DnsModel getHostModel(String host) {
        int index = indexOfHost(hostModels, host);
        return index == -1 ? null : hostModels.get(index);
    }

    public Dns getDns() {
        return dns;
    }

    /**
     * Empty hosts throw. A host that is not in the table, or whose model is still marked
     * system-available (the default), uses the system resolver. Only otherwise is the chosen local
     * IP tried, falling back to the system resolver if it yields nothing. For example, a loaded
     * host whose flag was cleared and whose chosen IpModel is ok resolves to that one address.
     */
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (TextUtils.isEmpty(host)) {
            throw new UnknownHostException("hostname is empty");
        }
        int index = indexOfHost(hostModels, host);
        if (index == -1) {
            return lookupSystem(host);
        }
        DnsModel hostModel = hostModels.get(index);
        if (hostModel.isSystemDnsAvailable()) {
            return lookupSystem(host);
        }
        List<InetAddress> addrs = lookupLocal(host);
        if (addrs == null || addrs.isEmpty()) {
            return lookupSystem(host);
        }
        return addrs;
    }

    public void loadHosts(Map<String, ArrayList<String>> stringArrayListMap) {
        // Replaces the whole table on every call; a null map leaves it empty rather than null.
        hostModels = new ArrayList<>();
        if (stringArrayListMap == null) {
            return;
        }
        for (String host : stringArrayListMap.keySet()) {
            ArrayList<String> ips = stringArrayListMap.get(host);
            DnsModel model = new DnsModel();
            model.setHost(host);
            // A host with a null or empty list is still added, with ips left null. No entry gets a
            // chosen IpModel here, and systemDnsAvailable keeps its default of true.
            if (ips != null && !ips.isEmpty()) {
                model.setIps(toIpModels(ips));
            }
            hostModels.add(model);
        }
    }

    public void setDns(Dns dns) {
        this.dns = dns;
    }

    public interface DnsCallback {
        void onResult(IpModel ip);
    }

}
