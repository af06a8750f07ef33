/*
 * Frames market requests for the wire and unpacks their replies. encodeRequest serializes the
 * request's jceRequest struct into a BasePacket's sBuffer, then serializes the whole packet and
 * puts a 4-byte length prefix in front; both steps reuse one output stream kept per thread. For
 * incoming frames, decodePacket skips that prefix and reads the BasePacket. decodeResponse then
 * reads an error code and a reply struct from the packet's sBuffer, choosing the struct type and
 * result wrapper from a request type given by the caller. The result it builds is returned inside
 * a NetworkResponse.
 */
package com.velrodor.sdk.market.internal.utils;

import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.HQSys.HBlock2StockRsp;
import com.velrodor.taf.protocol.HQSys.HBrokerQueueRsp;
import com.velrodor.taf.protocol.HQSys.HDDERankRsp;
import com.velrodor.taf.protocol.HQSys.HDxjlRsp;
import com.velrodor.taf.protocol.HQSys.HFXDataRsp;
import com.velrodor.taf.protocol.HQSys.HFutureNameListRsp;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchRsp;
import com.velrodor.taf.protocol.HQSys.HHisMinuteRsp;
import com.velrodor.taf.protocol.HQSys.HHkWarrantRsp;
import com.velrodor.taf.protocol.HQSys.HKLineDataRsp;
import com.velrodor.taf.protocol.HQSys.HMFRankSimpRsp;
import com.velrodor.taf.protocol.HQSys.HMFlowRankRsp;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfoRsp;
import com.velrodor.taf.protocol.HQSys.HOptionStockRsp;
import com.velrodor.taf.protocol.HQSys.HOptionUnderlyingDictRsp;
import com.velrodor.taf.protocol.HQSys.HOrderQueueRsp;
import com.velrodor.taf.protocol.HQSys.HPriceOrderRsp;
import com.velrodor.taf.protocol.HQSys.HQXInfoRsp;
import com.velrodor.taf.protocol.HQSys.HRTMinDataRsp;
import com.velrodor.taf.protocol.HQSys.HRegStatusRsp;
import com.velrodor.taf.protocol.HQSys.HServerInfoRsp;
import com.velrodor.taf.protocol.HQSys.HStock2BlockRsp;
import com.velrodor.taf.protocol.HQSys.HStockAHListRsp;
import com.velrodor.taf.protocol.HQSys.HStockAHRsp;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfoRsp;
import com.velrodor.taf.protocol.HQSys.HStockDDEBatchRsp;
import com.velrodor.taf.protocol.HQSys.HStockDDZRsp;
import com.velrodor.taf.protocol.HQSys.HStockHqRsp;
import com.velrodor.taf.protocol.HQSys.HTickDataRsp;
import com.velrodor.taf.protocol.HQSys.HTransDataRsp;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.HUserLoginRsp;
import com.velrodor.taf.protocol.HQSys.HVolPriceRsp;
import com.velrodor.taf.protocol.HQSys.HWarrantHkRsp;
import com.velrodor.taf.protocol.HQSys.HYYDataRsp;
import com.velrodor.taf.protocol.HQSys.OptStockHqExRsp;
import com.velrodor.taf.protocol.HQSys.SGetDxjlByDateRsp;
import com.velrodor.taf.protocol.IndicatorSys.IndexSerialData;
import com.velrodor.taf.protocol.IndicatorSys.StockIndexData;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewBatchRsp;
import com.velrodor.taf.wup.BasePacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 协议编解码类
 */
public final class ProtocolCodec {
    /**
     * This is the charset that decodePacket gives its input stream for reading the packet's string
     * fields.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * The prefix is a single int written in ByteBuffer's default big-endian order. It holds the
     * total frame length, including the header itself.
     */
    private static final int HEADER_LENGTH = 4; // 消息头的长度

    /**
     * Each thread gets its own output stream, created on first use with an initial size of 2048,
     * so encodeRequest calls on different threads never write into the same buffer. Within one
     * thread every call reuses that stream, so it has to be cleared before each write.
     */
    private static final ThreadLocal<com.velrodor.taf.wup.jce.JceOutputStream> bufferLocal = new ThreadLocal<com.velrodor.taf.wup.jce.JceOutputStream>() {
        @Override
        protected com.velrodor.taf.wup.jce.JceOutputStream initialValue() {
            return new com.velrodor.taf.wup.jce.JceOutputStream(2048);
        }
    };

    /**
     * 将一个{@link MarketRequest}对象编码成一个字节数组
     *
     * @param sServantName 服务名称
     * @param request      待编码的对象
     * @return 编码后的字节数组
     */
    public static byte[] encodeRequest(String sServantName, MarketRequest request) {
        // 构造包
        BasePacket packet = new BasePacket();
        // Outgoing packets carry version 1. decodePacket handles incoming version 100 differently.
        packet.iVersion = 1;
        packet.iRequestId = request.reqId;
        packet.sServantName = sServantName;
        // The function name comes from the request's network object, while the caller supplies the
        // servant name.
        packet.sFuncName = request.network.getFuncName();
        // 编码
        com.velrodor.taf.wup.jce.JceOutputStream os = bufferLocal.get();
        ((Buffer) os.getByteBuffer()).clear();
        // Because the stream was just cleared, only the request struct, written under tag 1,
        // becomes the packet's inner payload. Without that clear, bytes left from an earlier call
        // on this thread would come first.
        os.write(request.jceRequest, 1);
        packet.sBuffer = os.toByteArray();
        ((Buffer) os.getByteBuffer()).clear();
        // sBuffer has to be taken before the second clear, because the same stream now receives
        // the whole packet, payload included, to form the body.
        packet.writeTo(os);
        byte[] body = os.toByteArray();
        // 拼接消息头与消息体
        ByteBuffer machingBuf = ByteBuffer.allocate(HEADER_LENGTH + body.length);
        // The length prefix counts itself: a 96-byte body gives a prefix value of 100 and a
        // 100-byte frame.
        machingBuf.putInt(body.length + HEADER_LENGTH).put(body);
        // The backing array was allocated at exactly header plus body size and is completely
        // filled, so it is returned as it is.
        return machingBuf.array();
    }

    /**
     * 将字节数组转换为一个{@link BasePacket}对象
     *
     * @param bytes 待转换的字节数组
     * @return 转换后的{@link BasePacket}对象
     * @throws IllegalArgumentException  当数据为空或短于消息头时抛出的异常
     */
    public static BasePacket decodePacket(byte[] bytes) {
        // Input shorter than the 4-byte prefix is rejected. The length value inside the prefix is
        // not checked against the actual array size.
        if (bytes == null || bytes.length < HEADER_LENGTH) {
            throw new IllegalArgumentException("bad package");
        }
        // 跳过包头读取数据
        com.velrodor.taf.wup.jce.JceInputStream is = new com.velrodor.taf.wup.jce.JceInputStream(bytes, HEADER_LENGTH);
        // Reading starts at offset HEADER_LENGTH, which skips the length prefix, and string fields
        // are decoded as UTF-8.
        is.setServerEncoding(CHARSET);
        BasePacket packet = new BasePacket();
        packet.readFrom(is);
        if (packet.iVersion == 100) {
            // 版本号为100时，把消息类型复制到请求ID字段
            packet.iRequestId = packet.iMessageType;
        }
        return packet;
    }

    /**
     * 从一个{@link BasePacket}对象解码出一个相应的{@link NetworkResponse}对象
     *
     * @param packet  {@link BasePacket}对象
     * @param reqType 请求类型
     * @return 解码后的{@link NetworkResponse}，包体为空时返回null
     */
    public static NetworkResponse decodeResponse(BasePacket packet, int reqType) {
        // A packet with no payload gives null rather than an exception. The packet itself must not
        // be null.
        if (packet.sBuffer == null) {
            return null;
        }
        com.velrodor.taf.wup.jce.JceInputStream is = new com.velrodor.taf.wup.jce.JceInputStream(packet.sBuffer);
        // errorCode stays 0 if tag 0 cannot be read, because that failure is swallowed and
        // decoding continues with the reply struct.
        int errorCode = 0;
        try {
            // 获取返回码
            errorCode = is.readInt(0, 0, true);
        } catch (Exception e1) {
            // Ignore
        }
        Object result;
        // Each request type maps to one reply struct, read from tag 2 and wrapped together with
        // errorCode in its result type. Types 6 and 13 share StockHqResult. Types 4, 44 and 64 all
        // read HType2StockRsp but wrap it in three different result classes.
        if (reqType == 1) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.UserLoginResult(errorCode, (HUserLoginRsp) is.readStruct(new HUserLoginRsp(), 2, true, true));
        } else if (reqType == 2) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.RegStatusResult(errorCode, (HRegStatusRsp) is.readStruct(new HRegStatusRsp(), 2, true, true));
        } else if (reqType == 3) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.StockBaseInfoResult(errorCode, (HStockBaseInfoRsp) is.readStruct(new HStockBaseInfoRsp(), 2, true, true));
        } else if (reqType == 4) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.Type2StockSimpleResult(errorCode, (HType2StockRsp) is.readStruct(new HType2StockRsp(), 2, true, true));
        } else if (reqType == 5) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.Block2StockResult(errorCode, (HBlock2StockRsp) is.readStruct(new HBlock2StockRsp(), 2, true, true));
        } else if (reqType == 23) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.Stock2BlockResult(errorCode, (HStock2BlockRsp) is.readStruct(new HStock2BlockRsp(), 2, true, true));
        } else if (reqType == 6 || reqType == 13) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.StockHqResult(errorCode, (HStockHqRsp) is.readStruct(new HStockHqRsp(), 2, true, true));
        } else if (reqType == 7) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.TickDataResult(errorCode, (HTickDataRsp) is.readStruct(new HTickDataRsp(), 2, true, true));
        } else if (reqType == 8) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.TransDataResult(errorCode, (HTransDataRsp) is.readStruct(new HTransDataRsp(), 2, true, true));
        } else if (reqType == 9) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.RtMinDataResult(errorCode, (HRTMinDataRsp) is.readStruct(new HRTMinDataRsp(), 2, true, true));
        } else if (reqType == 10) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.HisMinBatchResult(errorCode, (HHisMinBatchRsp) is.readStruct(new HHisMinBatchRsp(), 2, true, true));
        } else if (reqType == 11) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.HisRtMinuteResult(errorCode, (HHisMinuteRsp) is.readStruct(new HHisMinuteRsp(), 2, true, true));
        } else if (reqType == 12) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.KLineDataResult(errorCode, (HKLineDataRsp) is.readStruct(new HKLineDataRsp(), 2, true, true));
        } else if (reqType == 62) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.QXInfoResult(errorCode, (HQXInfoRsp) is.readStruct(new HQXInfoRsp(), 2, true, true));
        } else if (reqType == 14) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.MFRankResult(errorCode, (HMFlowRankRsp) is.readStruct(new HMFlowRankRsp(), 2, true, true));
        } else if (reqType == 15) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.OrderQueueResult(errorCode, (HOrderQueueRsp) is.readStruct(new HOrderQueueRsp(), 2, true, true));
        } else if (reqType == 16) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.PriceOrderResult(errorCode, (HPriceOrderRsp) is.readStruct(new HPriceOrderRsp(), 2, true, true));
        } else if (reqType == 17) {
            // Type 17 is the only case whose result class comes from HqSysRequestFactory rather
            // than from a service or client class.
            result = new com.velrodor.taf.protocol.HQSys.HqSysRequestFactory.GetDxjlByDateRsp(errorCode, (SGetDxjlByDateRsp) is.readStruct(new SGetDxjlByDateRsp(), 2, true, true));
        } else if (reqType == 18) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.StockDDZResult(errorCode, (HStockDDZRsp) is.readStruct(new HStockDDZRsp(), 2, true, true));
        } else if (reqType == 20) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.BrokerQueueResult(errorCode, (HBrokerQueueRsp) is.readStruct(new HBrokerQueueRsp(), 2, true, true));
        } else if (reqType == 21) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.StockAHListResult(errorCode, (HStockAHListRsp) is.readStruct(new HStockAHListRsp(), 2, true, true));
        } else if (reqType == 24) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.StockAHResult(errorCode, (HStockAHRsp) is.readStruct(new HStockAHRsp(), 2, true, true));
        } else if (reqType == 26) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.OptStockHqExResult(errorCode, (OptStockHqExRsp) is.readStruct(new OptStockHqExRsp(), 2, true, true));
        } else if (reqType == 27) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.HkWarrantResult(errorCode, (HHkWarrantRsp) is.readStruct(new HHkWarrantRsp(), 2, true, true));
        } else if (reqType == 28) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.MFRankSimpResult(errorCode, (HMFRankSimpRsp) is.readStruct(new HMFRankSimpRsp(), 2, true, true));
        } else if (reqType == 29) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.WarrantHkResult(errorCode, (HWarrantHkRsp) is.readStruct(new HWarrantHkRsp(), 2, true, true));
        } else if (reqType == 44) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.CustomType2StockResult(errorCode, (HType2StockRsp) is.readStruct(new HType2StockRsp(), 2, true, true));
        } else if (reqType == 39) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.ServerInfoResult(errorCode, (HServerInfoRsp) is.readStruct(new HServerInfoRsp(), 2, true, true));
        } else if (reqType == 45) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.StockDDERankResult(errorCode, (HDDERankRsp) is.readStruct(new HDDERankRsp(), 2, true, true));
        } else if (reqType == 46) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.StockDDEBatchResult(errorCode, (HStockDDEBatchRsp) is.readStruct(new HStockDDEBatchRsp(), 2, true, true));
        } else if (reqType == 47) {
            result = new com.velrodor.taf.protocol.IndicatorSys.IndicatorSysClient.RegIndexResult(errorCode, (IndexSerialData) is.readStruct(new IndexSerialData(), 2, true, true));
        } else if (reqType == 48) {
            result = new com.velrodor.taf.protocol.IndicatorSys.IndicatorSysClient.RegStockIndexResult(errorCode, (StockIndexData) is.readStruct(new StockIndexData(), 2, true, true));
        } else if (reqType == 49) {
            // Type 49 carries only the error code, and nothing is read from tag 2.
            result = new com.velrodor.taf.protocol.IndicatorSys.IndicatorSysClient.HeartBeatResult(errorCode);
        } else if (reqType == 50) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.VolPriceResult(errorCode, (HVolPriceRsp) is.readStruct(new HVolPriceRsp(), 2, true, true));
        } else if (reqType == 52) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.OptionBaseInfoResult(errorCode, (HOptionBaseInfoRsp) is.readStruct(new HOptionBaseInfoRsp(), 2, true, true));
        } else if (reqType == 53) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.OptionStockResult(errorCode, (HOptionStockRsp) is.readStruct(new HOptionStockRsp(), 2, true, true));
        } else if (reqType == 54) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.OptionUnderlyingDictResult(errorCode, (HOptionUnderlyingDictRsp) is.readStruct(new HOptionUnderlyingDictRsp(), 2, true, true));
        } else if (reqType == 55) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.FXDataResult(errorCode, (HFXDataRsp) is.readStruct(new HFXDataRsp(), 2, true, true));
        } else if (reqType == 56) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.YYDataResult(errorCode, (HYYDataRsp) is.readStruct(new HYYDataRsp(), 2, true, true));
        } else if (reqType == 58) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.DxjlResult(errorCode, (HDxjlRsp) is.readStruct(new HDxjlRsp(), 2, true, true));
        } else if (reqType == 61) {
            result = new com.velrodor.taf.protocol.IndicatorSys.IndicatorSysClient.StockPoolPreviewBatchResult(errorCode, (StockPoolPreviewBatchRsp) is.readStruct(new StockPoolPreviewBatchRsp(), 2, true, true));
        } else if (reqType == 63) {
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.FutureNameListResult(errorCode, (HFutureNameListRsp) is.readStruct(new HFutureNameListRsp(), 2, true, true));
        } else if (reqType != 64) {
            // Any type not matched above, other than 64, stops decoding with an exception; reqType
            // 19 and reqType 22 are examples.
            throw new RuntimeException("reqType mismatch, reqType=" + reqType);
        } else {
            // Only type 64 reaches this branch.
            result = new com.velrodor.taf.protocol.HQSys.HQSysService.Type2StockResult(errorCode, (HType2StockRsp) is.readStruct(new HType2StockRsp(), 2, true, true));
        }
        // Nothing thrown by readStruct is caught in this method, unlike the tag 0 read. An error
        // while reading the tag 2 struct therefore reaches the caller instead of producing a
        // response.
        return NetworkResponse.create(result, null);
    }
}
