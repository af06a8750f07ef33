package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HExHq extends JceStruct {

    public long lNowVol = 0L;

    public int iBSFlag = 0;

    public long lInside = 0L;

    public long lOutside = 0L;

    public double fAveragePrice = 0.0;

    public double fZTPrice = 0.0;

    public double fDTPrice = 0.0;

    public double fTurnoverRate = 0.0;

    public boolean bZDMark = false;

    public byte bTransactionStatus = (byte) 0;

    public int iTradeDate = 0;

    public int iTradeTime = 0;

    public int iTradeMin = 0;

    public double[] vBuyp = null;

    public long[] vBuyv = null;

    public double[] vSellp = null;

    public long[] vSellv = null;

    public int[] vBuyNum = null;

    public int[] vSellNum = null;

    public HExHq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.lNowVol = ois.read(this.lNowVol, 0, false);
        this.iBSFlag = ois.read(this.iBSFlag, 1, false);
        this.lInside = ois.read(this.lInside, 2, false);
        this.lOutside = ois.read(this.lOutside, 3, false);
        this.fAveragePrice = ois.read(this.fAveragePrice, 4, false);
        this.fZTPrice = ois.read(this.fZTPrice, 5, false);
        this.fDTPrice = ois.read(this.fDTPrice, 6, false);
        this.fTurnoverRate = ois.read(this.fTurnoverRate, 7, false);
        this.bZDMark = ois.read(this.bZDMark, 8, false);
        this.bTransactionStatus = ois.read(this.bTransactionStatus, 9, false);
        this.iTradeDate = ois.read(this.iTradeDate, 10, false);
        this.iTradeTime = ois.read(this.iTradeTime, 11, false);
        this.iTradeMin = ois.read(this.iTradeMin, 12, false);
        this.vBuyp = (double[]) ois.read(HExHq.cache_vBuyp, 13, false);
        this.vBuyv = (long[]) ois.read(HExHq.cache_vBuyv, 14, false);
        this.vSellp = (double[]) ois.read(HExHq.cache_vSellp, 15, false);
        this.vSellv = (long[]) ois.read(HExHq.cache_vSellv, 16, false);
        this.vBuyNum = (int[]) ois.read(HExHq.cache_vBuyNum, 17, false);
        this.vSellNum = (int[]) ois.read(HExHq.cache_vSellNum, 18, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(lNowVol, 0);
        oos.write(iBSFlag, 1);
        oos.write(lInside, 2);
        oos.write(lOutside, 3);
        oos.write(fAveragePrice, 4);
        oos.write(fZTPrice, 5);
        oos.write(fDTPrice, 6);
        oos.write(fTurnoverRate, 7);
        oos.write(bZDMark, 8);
        oos.write(bTransactionStatus, 9);
        oos.write(iTradeDate, 10);
        oos.write(iTradeTime, 11);
        oos.write(iTradeMin, 12);
        if (null != vBuyp) {
            oos.write(vBuyp, 13);
        }
        if (null != vBuyv) {
            oos.write(vBuyv, 14);
        }
        if (null != vSellp) {
            oos.write(vSellp, 15);
        }
        if (null != vSellv) {
            oos.write(vSellv, 16);
        }
        if (null != vBuyNum) {
            oos.write(vBuyNum, 17);
        }
        if (null != vSellNum) {
            oos.write(vSellNum, 18);
        }
        oos.endWrite();
    }

    static double[] cache_vBuyp = new double[]{0.0};
    static long[] cache_vBuyv = new long[]{0L};
    static double[] cache_vSellp = new double[]{0.0};
    static long[] cache_vSellv = new long[]{0L};
    static int[] cache_vBuyNum = new int[]{0};
    static int[] cache_vSellNum = new int[]{0};
}
