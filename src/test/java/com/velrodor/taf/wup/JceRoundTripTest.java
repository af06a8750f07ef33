package com.velrodor.taf.wup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.velrodor.taf.protocol.HQSys.HFutureNameListRsp;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceRoundTripTest {

    /** Every field kind the tree's structs use, at tags below and above 15. */
    public static final class AllTypes extends JceStruct {
        public boolean bFlag;
        public byte cByte;
        public short shtValue;
        public int iSmall;
        public int iBig;
        public long lBig;
        public float fValue;
        public double dValue;
        public String sName = "";
        public String sLong = "";
        public byte[] vData;
        public String[] vNames;
        public BasePacket[] vPackets;
        public List<Integer> vInts;
        public Map<String, Map<String, BasePacket>> mNested;
        public BasePacket stPacket;

        static final String[] cache_vNames = {""};
        static final BasePacket[] cache_vPackets = {new BasePacket()};
        static final List<Integer> cache_vInts = new ArrayList<>(Collections.singletonList(0));
        static final Map<String, Map<String, BasePacket>> cache_mNested = new HashMap<>();
        static final BasePacket cache_stPacket = new BasePacket();

        static {
            Map<String, BasePacket> inner = new HashMap<>();
            inner.put("", new BasePacket());
            cache_mNested.put("", inner);
        }

        @Override
        public void writeTo(JceOutputStream os) {
            os.write(bFlag, 0);
            os.write(cByte, 1);
            os.write(shtValue, 2);
            os.write(iSmall, 3);
            os.write(iBig, 4);
            os.write(lBig, 5);
            os.write(fValue, 6);
            os.write(dValue, 7);
            os.write(sName, 8);
            os.write(sLong, 9);
            os.write(vData, 10);
            os.write(vNames, 11);
            os.write(vPackets, 12);
            os.write(vInts, 13);
            os.write(mNested, 14);
            os.write(stPacket, 200);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void readFrom(JceInputStream is) {
            bFlag = is.read(bFlag, 0, true);
            cByte = is.read(cByte, 1, true);
            shtValue = is.read(shtValue, 2, true);
            iSmall = is.read(iSmall, 3, true);
            iBig = is.read(iBig, 4, true);
            lBig = is.read(lBig, 5, true);
            fValue = is.read(fValue, 6, true);
            dValue = is.read(dValue, 7, true);
            sName = is.readString(8, true);
            sLong = is.readString(9, true);
            vData = is.read(vData, 10, true);
            vNames = is.readStringArray(cache_vNames, 11, true);
            vPackets = (BasePacket[]) is.readArray(cache_vPackets, 12, true);
            vInts = is.read(cache_vInts, 13, true);
            mNested = (Map<String, Map<String, BasePacket>>) is.readMap(cache_mNested, 14, true);
            stPacket = (BasePacket) is.readStruct(cache_stPacket, 200, true);
        }
    }

    private static BasePacket packet(String servant, int requestId) {
        Map<String, String> context = new HashMap<>();
        context.put("k", "v");
        return new BasePacket((short) 3, (byte) 1, 70000, requestId, -2, servant, "fn",
                new byte[]{1, 2, 3}, 5000, "", context, null);
    }

    @Test
    public void everyFieldTypeReadsBackEqual() {
        AllTypes in = new AllTypes();
        in.bFlag = true;
        in.cByte = -7;
        in.shtValue = 300;
        in.iSmall = 0;
        in.iBig = Integer.MIN_VALUE;
        in.lBig = 1L << 40;
        in.fValue = 1.5f;
        in.dValue = -2.25e10;
        in.sName = "名称";
        char[] chars = new char[300];
        Arrays.fill(chars, 'x');
        in.sLong = new String(chars);
        in.vData = new byte[]{0, -1, 127};
        in.vNames = new String[]{"a", "", "c"};
        in.vPackets = new BasePacket[]{packet("s1", 1), packet("s2", 2)};
        in.vInts = Arrays.asList(1, 128, 40000, -5);
        Map<String, BasePacket> inner = new HashMap<>();
        inner.put("p", packet("s3", 3));
        in.mNested = new HashMap<>();
        in.mNested.put("outer", inner);
        in.stPacket = packet("s4", 4);

        AllTypes out = new AllTypes();
        out.readFromBytes(in.toByteArray());

        assertEquals(in.bFlag, out.bFlag);
        assertEquals(in.cByte, out.cByte);
        assertEquals(in.shtValue, out.shtValue);
        assertEquals(in.iSmall, out.iSmall);
        assertEquals(in.iBig, out.iBig);
        assertEquals(in.lBig, out.lBig);
        assertEquals(in.fValue, out.fValue, 0f);
        assertEquals(in.dValue, out.dValue, 0d);
        assertEquals(in.sName, out.sName);
        assertEquals(in.sLong, out.sLong);
        assertArrayEquals(in.vData, out.vData);
        assertArrayEquals(in.vNames, out.vNames);
        assertArrayEquals(in.vPackets, out.vPackets);
        assertEquals(in.vInts, out.vInts);
        assertEquals(in.mNested, out.mNested);
        assertEquals(in.stPacket, out.stPacket);
    }

    @Test
    public void missingRequiredTagIsAnError_optionalGivesDefault() {
        JceOutputStream os = new JceOutputStream();
        os.write(5, 0);
        os.write("x", 2);
        byte[] bytes = os.toByteArray();

        assertThrows(RuntimeException.class, () -> new JceInputStream(bytes).read(0, 1, true));
        assertEquals(9, new JceInputStream(bytes).read(9, 1, false));
        assertNull(new JceInputStream(bytes).readString(1, false));
        JceInputStream is = new JceInputStream(bytes);
        assertEquals(5, is.read(0, 0, true));
        assertEquals("x", is.readString(2, true));
        // A struct whose required field is missing fails as a whole.
        assertThrows(RuntimeException.class, () -> new AllTypes().readFromBytes(bytes));
    }

    @Test
    public void wupPacketCarriesNamedValuesAndTheReturnCode() {
        WupPacket req = new WupPacket();
        req.setServantName("login");
        req.setFuncName("login");
        req.put("", -3);
        req.put("stRsp", packet("inner", 9));
        req.put("rspBuff", new byte[]{4, 5});

        WupPacket back = WupPacket.decode(req.encode());
        assertEquals("login", back.getServantName());
        assertEquals("login", back.getFuncName());
        assertEquals(-3, back.getInt("", 0));
        assertEquals(7, back.getInt("missing", 7));
        assertEquals(packet("inner", 9), back.get("stRsp", new BasePacket()));
        assertArrayEquals(new byte[]{4, 5}, back.get("rspBuff", WupPacket.DEFAULT_BYTES));
        assertEquals(0, back.getCompressType());
    }

    /** Reads only the last field, so every other kind of field has to be skipped on the way. */
    public static final class LastFieldOnly extends JceStruct {
        public BasePacket stPacket;

        @Override
        public void writeTo(JceOutputStream os) {
        }

        @Override
        public void readFrom(JceInputStream is) {
            stPacket = (BasePacket) is.readStruct(AllTypes.cache_stPacket, 200, true);
        }
    }

    @Test
    public void unknownFieldsOfEveryTypeAreSkipped() {
        AllTypes in = new AllTypes();
        in.vData = new byte[]{9};
        in.vNames = new String[]{"n"};
        in.vPackets = new BasePacket[]{packet("a", 1)};
        in.vInts = Arrays.asList(1, 2);
        in.mNested = new HashMap<>();
        in.mNested.put("k", Collections.singletonMap("p", packet("b", 2)));
        in.stPacket = packet("last", 3);

        LastFieldOnly out = new LastFieldOnly();
        out.readFromBytes(in.toByteArray());
        assertEquals(in.stPacket, out.stPacket);
    }

    @Test
    public void futureNameListReadsBackEachMarketsNames() {
        HFutureNameListRsp in = new HFutureNameListRsp();
        in.mListName = Collections.singletonMap((short) 1, Collections.singletonMap((short) 2, "name"));
        HFutureNameListRsp out = new HFutureNameListRsp();
        out.readFromBytes(in.toByteArray());
        assertEquals(in.mListName, out.mListName);
    }

    @Test(timeout = 5000)
    public void negativeLongStringLengthOfASkippedFieldEndsTheDecode() {
        byte[] bytes = {JceStruct.STRING4, -1, -1, -1, -5};
        assertThrows(IllegalStateException.class, () -> new JceInputStream(bytes).read(0, 1, false));
    }
}
