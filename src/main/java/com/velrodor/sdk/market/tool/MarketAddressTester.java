/*
 * Probes each market address from MarketCache.getAddressList for type 0. For each one it opens a
 * TCP socket, sends a prebuilt server-info request and reads the reply, then turns connection load
 * and round-trip delay into a score stored back through MarketCache. Tests run on a private
 * HandlerThread: scheduleTest queues a message and handleMessage calls runTests. Each address goes
 * through connect, sendPacket, receiveResponse and applyResult in that order, and updateScores
 * then runs over the whole list. Read buffers are shared across addresses and dropped after each
 * run, and listener callbacks are posted to the main looper, one per address and one for the list.
 */
package com.velrodor.sdk.market.tool;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.internal.MarketCache;
import com.velrodor.sdk.market.internal.MarketRequestFactory;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.db.MarketDatabase;
import com.velrodor.sdk.market.internal.utils.MarketEnumConverter;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.sdk.market.internal.utils.ProtocolCodec;
import com.velrodor.sdk.market.lzma.LzmaDecoder;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.HQSys.HQSysService;
import com.velrodor.taf.protocol.HQSys.HServerInfoReq;
import com.velrodor.taf.protocol.HQSys.HServerInfoRsp;
import com.velrodor.taf.wup.BasePacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import javax.net.SocketFactory;

public class MarketAddressTester implements Handler.Callback {

    private static final String TAG = "UPMarketAddressTester";

    private static final int SCORE_SCALE = 100;

    private static final int CONNECT_TIMEOUT_MILLIS = 5 * 1000;

    public interface TestResultListener {
        void onAddressTested(UPMarketAddressData addressData);
        void onAddressesTested(List<UPMarketAddressData> addressDataList);
    }

    private Context mContext;
    private TestResultListener mListener;
    private Handler mWorkHandler;

    /**
     * Shared read buffer, reused for the 4-byte length header and for body chunks, while
     * mPacketBuffer accumulates the full frame.
     */
    private byte[] mBuffer = new byte[4096];
    private ByteArrayOutputStream mPacketBuffer = new ByteArrayOutputStream(mBuffer.length);
    private MarketRequest mPacketRequest;
    /**
     * How much delay counts relative to load in the score; read once from the delay_weight config
     * in the constructor.
     */
    private final int mDelayWeight;

    public MarketAddressTester(Context context, TestResultListener listener) {
        mContext = context;
        mPacketRequest = createRequest(context);
        mListener = listener;
        // Each tester starts its own worker thread, which runs all tests serially.
        HandlerThread thread = new HandlerThread("UPMarketAddressTester_WorkThread");
        thread.start();
        mWorkHandler = new Handler(thread.getLooper(), this);
        mDelayWeight = loadDelayWeight();
    }

    @Override
    public boolean handleMessage(Message msg) {
        runTests();
        return true;
    }

    public void scheduleTest() {
        // Dropping a pending message first makes several calls made before the worker picks one up
        // collapse into a single run; a run already in progress is not interrupted.
        mWorkHandler.removeMessages(1);
        mWorkHandler.sendEmptyMessage(1);
    }

    private void updateScores(List<UPMarketAddressData> addressDataList) {
        // maxDelay normalizes delays: it is the largest delayMillis in the list, at least 20 and
        // at most 200 ms.
        int maxDelay = 20;
        for (UPMarketAddressData addressData : addressDataList) {
            maxDelay = Math.max(maxDelay, addressData.delayMillis);
        }
        maxDelay = Math.min(200, maxDelay);
        for (UPMarketAddressData addressData : addressDataList) {
            // Default score for addresses without a successful test or with maxCount 0; with the
            // default weight 20 it is (20+100)*100*2 = 24000.
            int score = (mDelayWeight + SCORE_SCALE) * SCORE_SCALE * 2;
            if (addressData.testResult == 1 && addressData.maxCount != 0) {
                // Load share scaled to 100 plus capped delay share scaled to mDelayWeight, times
                // 100; 50 of 100 connections at 40 ms with maxDelay 80 gives (50 + 0.5*20)*100 =
                // 6000.
                score = (int) ((addressData.currentCount * 1.0 / addressData.maxCount * SCORE_SCALE + Math.min(addressData.delayMillis, 200) * 1.0 / maxDelay * mDelayWeight) * SCORE_SCALE);
                if (addressData.currentCount >= addressData.maxCount) {
                    // A server at or over its connection limit gets another (weight+100)*100, so
                    // with weight 20 a full server at 40 ms of 80 scores 11000 + 12000 = 23000.
                    score += (mDelayWeight + SCORE_SCALE) * SCORE_SCALE;
                }
            }
            addressData.score = score;
            MarketLog.logError(mContext, TAG, "Server :" + addressData.ip + ", port=" + addressData.port + ", servantName=" + addressData.servantName + ", displayName=" + addressData.displayName + "\uff0cisL2=" + addressData.isL2 + ", count:" + addressData.currentCount + ", maxCount:" + addressData.maxCount + ", delay:" + addressData.delayMillis + "ms, score:" + score + ", testResult:" + addressData.testResult);
            MarketCache.updateAddressScore(mContext, addressData, score);
        }
    }

    private void runTests() {
        List<UPMarketAddressData> addresses = MarketCache.getAddressList(mContext, 0);
        if (addresses == null || addresses.size() == 0) {
            // Nothing to do
            return;
        }
        // release() nulls the buffers at the end of each run, so they are rebuilt here for every
        // run after the first.
        if (mBuffer == null) {
            mBuffer = new byte[4096];
            mPacketBuffer = new ByteArrayOutputStream(mBuffer.length);
        }
        for (UPMarketAddressData addressData : addresses) {
            // The delay covers connecting, sending and receiving, so a failed first connection
            // attempt and its 100 ms pause are included.
            long start = System.currentTimeMillis();
            Socket socket = connect(addressData);
            boolean sendSuccess = sendPacket(socket, addressData);
            // Receiving is skipped when sending failed, which includes a null socket from connect.
            HServerInfoRsp rsp = sendSuccess ? receiveResponse(socket) : null;
            long delay = System.currentTimeMillis() - start;
            applyResult(addressData, rsp, delay);
            closeSocket(socket);
        }
        // Scores are computed only after all addresses are tested, because maxDelay depends on the
        // whole list.
        updateScores(addresses);
        release();
        notifyAddressResults(addresses);
    }

    private void closeSocket(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    private void release() {
        mBuffer = null;
        mPacketBuffer = null;
    }

    private BasePacket getPacket(InputStream input) throws IOException {
        // Reads exactly four bytes, looping because read may return fewer, then decodes them as a
        // big-endian length.
        int offset = 0, len = 4, count;
        do {
            count = input.read(mBuffer, offset, len);
            if (count == -1) {
                throw new IOException("Read data length failed");
            }
            offset += count;
            len -= count;
        } while (len > 0);
        // The length counts the 4 header bytes too: bytes 00 00 00 10 give 16, so 12 more bytes
        // are read after the header.
        len = (mBuffer[0] & 0xff) << 24 |
                (mBuffer[1] & 0xff) << 16 |
                (mBuffer[2] & 0xff) << 8 |
                (mBuffer[3] & 0xff);
        // A length of zero or less yields null, which receiveResponse treats as no response.
        if (len > 0) {
            // The frame is rebuilt header first, since decodePacket is given the whole frame
            // including its length prefix.
            mPacketBuffer.reset();
            mPacketBuffer.write(mBuffer, 0, 4);
            len -= 4;
            do {
                count = input.read(mBuffer, 0, Math.min(len, mBuffer.length));
                if (count == -1) {
                    throw new IOException("Read data content failed");
                }
                len -= count;
                mPacketBuffer.write(mBuffer, 0, count);
            } while (len > 0);
            return ProtocolCodec.decodePacket(mPacketBuffer.toByteArray());
        } else {
            return null;
        }
    }

    private HServerInfoRsp receiveResponse(Socket socket) {
        try {
            BasePacket packet = getPacket(socket.getInputStream());
            if (packet == null) {
                return null;
            }
            // Packet type 103 carries an LZMA-compressed body, which is decompressed before the
            // response is decoded.
            if (packet.cPacketType == 103) {
                packet.sBuffer = LzmaDecoder.decode(packet.sBuffer);
            }
            NetworkResponse<HQSysService.ServerInfoResult> response = ProtocolCodec.decodeResponse(packet, mPacketRequest.type);
            if (response != null && response.isSuccess()) {
                HQSysService.ServerInfoResult data = response.result;
                // Only a successful response with code 0 and a non-null rsp counts; anything else,
                // including an exception such as a read timeout, returns null.
                if (data.code == 0 && data.rsp != null) {
                    return data.rsp;
                }
            }
        } catch (Exception e) {
            if (socket != null) {
                MarketLog.logInfo(mContext, TAG, "Receive pack failed: " + e.getMessage());
            }
        }
        return null;
    }

    private boolean sendPacket(Socket socket, UPMarketAddressData data) {
        if (socket != null) {
            try {
                byte[] bytes = ProtocolCodec.encodeRequest(data.servantName, mPacketRequest);
                socket.getOutputStream().write(bytes);
                socket.getOutputStream().flush();
                return true;
            } catch (Exception e) {
                MarketLog.logInfo(mContext, TAG, "Send pack failed: " + e.getMessage());
            }
        }
        return false;
    }

    private void applyResult(UPMarketAddressData data, HServerInfoRsp rsp, long delay) {
        // A missing response or zero max connections marks the address with -1 and leaves its
        // previous counts and delay in place.
        if (rsp == null || rsp.iMaxConnNum == 0) {
            data.testResult = -1;
        } else {
            data.maxCount = rsp.iMaxConnNum;
            data.currentCount = rsp.iConnNum;
            data.delayMillis = (int) delay;
            data.testResult = 1;
        }
        // The listener gets the same object that updateScores later gives its score.
        notifyAddressResult(data);
    }

    private Socket connect(UPMarketAddressData addressData) {
        // At most two attempts, each with a 5 s connect timeout that is also used as the read
        // timeout, and a 100 ms pause after each failure; null when both fail.
        for (int k = 0; k < 2 && addressData != null; k ++) {
            Socket socket = null;
            try {
                socket = SocketFactory.getDefault().createSocket();
                socket.setKeepAlive(true);
                socket.setReuseAddress(true);
                socket.setTcpNoDelay(true);
                socket.setSoTimeout(CONNECT_TIMEOUT_MILLIS);
                socket.connect(new InetSocketAddress(addressData.ip, addressData.port), CONNECT_TIMEOUT_MILLIS);
                return socket;
            } catch (Exception e) {
                MarketLog.logInfo(mContext, TAG, "Connect " + addressData.ip + ":" + addressData.port + " failed: " + e.getMessage());
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            SystemClock.sleep(100);
        }
        return null;
    }

    private int loadDelayWeight() {
        // Falls back to 20 when the config is empty or not an integer.
        String config = MarketDatabase.getInstance(mContext).getConfig("delay_weight");
        if (!TextUtils.isEmpty(config)) {
            try {
                return Integer.parseInt(config);
            } catch (Exception e) {
                // Nothing to do
            }
        }
        return 20;
    }

    private MarketRequest createRequest(Context context) {
        HServerInfoReq req = new HServerInfoReq();
        req.stHeader = MarketEnumConverter.buildHeader(context);
        // Request type 39 is kept in mPacketRequest, which encodes each probe and whose type
        // decodes each reply.
        return new MarketRequest(39,
                MarketRequestFactory.createBasicHqClient(context).createServerinfo(req), req, null, null);
    }

    private void notifyAddressResult(final UPMarketAddressData data) {
        // A new main-looper Handler per call; the callback runs on the main thread and is skipped
        // if mListener is null.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAddressTested(data);
                }
            }
        });
    }

    private void notifyAddressResults(final List<UPMarketAddressData> addressDataList) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAddressesTested(addressDataList);
                }
            }
        });
    }
}
