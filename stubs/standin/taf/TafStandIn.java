package standin.taf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrodor.taf.wup.BasePacket;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the TAF servers (not the real service): answers TAF calls on localhost, decoded
 * with the project's own JCE classes and dispatched by servant name to the registered servants.
 * Two transports:
 * - HTTP: POST of a BasePacket (any path) answered with a BasePacket, as TafNetwork sends WUP
 *   packets; GET /monitor/monitor.jsp answers 200 for the login service's address check.
 * - TCP: frames of a 4-byte big-endian length that counts itself, then a BasePacket, as the
 *   market SDK sends; a servant may push more frames on the same connection later.
 * A new instance has no servants; see StandIns for the app's set and register() to add one.
 */
public final class TafStandIn implements Closeable {

    /** A TCP connection to a client, for pushing frames to it later. */
    public interface Channel {
        void push(BasePacket packet) throws IOException;
    }

    /** One servant: answers a request packet (the answer's ids are filled in by the stand-in). */
    public interface Servant {
        /**
         * @param channel the client's TCP connection, null over HTTP
         * @return the answer, or null to send none
         */
        BasePacket serve(BasePacket request, Channel channel) throws Exception;
    }

    /**
     * A servant of WUP calls: the request's named values in, the answer's out; the returned code
     * travels under the empty name "" as TAF return codes do.
     */
    public abstract static class WupServant implements Servant {
        /** @return the function's return code */
        protected abstract int call(String function, WupPacket in, WupPacket out) throws Exception;

        @Override
        public final BasePacket serve(BasePacket request, Channel channel) throws Exception {
            WupPacket out = new WupPacket();
            out.put("", call(request.sFuncName, new WupPacket(request), out));
            out.encode();
            return out.getPacket();
        }
    }

    /** iRet of an answer to an unknown servant, and of a servant that failed. */
    public static final int RET_NO_SERVANT = -2;
    public static final int RET_SERVANT_ERROR = -1;

    private final Map<String, Servant> servants = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TafStandIn");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private ServerSocket tcp;
    private final java.util.concurrent.atomic.AtomicInteger connections = new java.util.concurrent.atomic.AtomicInteger();

    public TafStandIn register(String servantName, Servant servant) {
        servants.put(servantName, servant);
        return this;
    }

    /** Starts the HTTP side on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int startHttp(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handleHttp);
        http.setExecutor(pool);
        http.start();
        return http.getAddress().getPort();
    }

    /** The HTTP address, as the app's address lists name it. */
    public String httpAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts the TCP side on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int startTcp(int port) throws IOException {
        tcp = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!tcp.isClosed()) {
                try {
                    Socket s = tcp.accept();
                    pool.execute(() -> serveTcp(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return tcp.getLocalPort();
    }

    /** Clients connected to the TCP side now. */
    public int connections() {
        return connections.get();
    }

    /** The TCP address as host:port, null while the TCP side is not running. */
    public String tcpAddress() {
        return tcp != null ? "127.0.0.1:" + tcp.getLocalPort() : null;
    }

    @Override
    public void close() {
        if (http != null) {
            http.stop(0);
        }
        if (tcp != null) {
            try {
                tcp.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        pool.shutdownNow();
    }

    /** Dispatches one request packet by servant name; never throws. */
    BasePacket dispatch(BasePacket request, Channel channel) {
        Servant servant = servants.get(request.sServantName);
        BasePacket answer;
        if (servant == null) {
            answer = error(RET_NO_SERVANT, "no servant " + request.sServantName);
        } else {
            try {
                answer = servant.serve(request, channel);
            } catch (Exception e) {
                answer = error(RET_SERVANT_ERROR, String.valueOf(e));
            }
            if (answer == null) {
                return null;
            }
        }
        answer.iVersion = request.iVersion;
        answer.iRequestId = request.iRequestId;
        answer.sServantName = request.sServantName;
        answer.sFuncName = request.sFuncName;
        return answer;
    }

    private static BasePacket error(int ret, String desc) {
        BasePacket p = new BasePacket();
        p.iRet = ret;
        p.sResultDesc = desc;
        return p;
    }

    static byte[] encode(BasePacket packet) {
        JceOutputStream os = new JceOutputStream();
        packet.writeTo(os);
        return os.toByteArray();
    }

    private void handleHttp(HttpExchange ex) throws IOException {
        try {
            byte[] out;
            if ("POST".equals(ex.getRequestMethod())) {
                BasePacket request = new BasePacket();
                request.readFrom(new JceInputStream(readAll(ex.getRequestBody())));
                BasePacket answer = dispatch(request, null);
                out = answer != null ? encode(answer) : new byte[0];
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            } else if (ex.getRequestURI().getPath().equals("/monitor/monitor.jsp")) {
                out = "ok".getBytes("UTF-8");
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    private void serveTcp(Socket socket) {
        connections.incrementAndGet();
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            final OutputStream out = s.getOutputStream();
            Channel channel = packet -> {
                byte[] body = encode(packet);
                synchronized (out) {
                    out.write(ByteBuffer.allocate(4 + body.length).putInt(4 + body.length).put(body).array());
                    out.flush();
                }
            };
            while (true) {
                int length = in.readInt();
                if (length < 4) {
                    return;
                }
                byte[] body = new byte[length - 4];
                in.readFully(body);
                BasePacket request = new BasePacket();
                request.readFrom(new JceInputStream(body));
                BasePacket answer = dispatch(request, channel);
                if (answer != null) {
                    channel.push(answer);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent garbage: drop the connection
        } finally {
            connections.decrementAndGet();
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
