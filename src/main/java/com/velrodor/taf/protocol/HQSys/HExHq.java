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
        Double[] vBuyp_ = ois.readArray(HExHq.cache_vBuyp, 13, false);
        if (null != vBuyp_) {
            this.vBuyp = new double[vBuyp_.length];
            for (int i = 0; i < vBuyp_.length; i++) {
                this.vBuyp[i] = vBuyp_[i];
            }
        }
        Long[] vBuyv_ = ois.readArray(HExHq.cache_vBuyv, 14, false);
        if (null != vBuyv_) {
            this.vBuyv = new long[vBuyv_.length];
            for (int i = 0; i < vBuyv_.length; i++) {
                this.vBuyv[i] = vBuyv_[i];
            }
        }
        Double[] vSellp_ = ois.readArray(HExHq.cache_vSellp, 15, false);
        if (null != vSellp_) {
            this.vSellp = new double[vSellp_.length];
            for (int i = 0; i < vSellp_.length; i++) {
                this.vSellp[i] = vSellp_[i];
            }
        }
        Long[] vSellv_ = ois.readArray(HExHq.cache_vSellv, 16, false);
        if (null != vSellv_) {
            this.vSellv = new long[vSellv_.length];
            for (int i = 0; i < vSellv_.length; i++) {
                this.vSellv[i] = vSellv_[i];
            }
        }
        Integer[] vBuyNum_ = ois.readArray(HExHq.cache_vBuyNum, 17, false);
        if (null != vBuyNum_) {
            this.vBuyNum = new int[vBuyNum_.length];
            for (int i = 0; i < vBuyNum_.length; i++) {
                this.vBuyNum[i] = vBuyNum_[i];
            }
        }
        Integer[] vSellNum_ = ois.readArray(HExHq.cache_vSellNum, 18, false);
        if (null != vSellNum_) {
            this.vSellNum = new int[vSellNum_.length];
            for (int i = 0; i < vSellNum_.length; i++) {
                this.vSellNum[i] = vSellNum_[i];
            }
        }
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
            Double[] vBuyp_ = new Double[vBuyp.length];
            for (int i = 0; i < vBuyp.length; i++) {
                vBuyp_[i] = vBuyp[i];
            }
            oos.writeArray(vBuyp_, 13);
        }
        if (null != vBuyv) {
            Long[] vBuyv_ = new Long[vBuyv.length];
            for (int i = 0; i < vBuyv.length; i++) {
                vBuyv_[i] = vBuyv[i];
            }
            oos.writeArray(vBuyv_, 14);
        }
        if (null != vSellp) {
            Double[] vSellp_ = new Double[vSellp.length];
            for (int i = 0; i < vSellp.length; i++) {
                vSellp_[i] = vSellp[i];
            }
            oos.writeArray(vSellp_, 15);
        }
        if (null != vSellv) {
            Long[] vSellv_ = new Long[vSellv.length];
            for (int i = 0; i < vSellv.length; i++) {
                vSellv_[i] = vSellv[i];
            }
            oos.writeArray(vSellv_, 16);
        }
        if (null != vBuyNum) {
            Integer[] vBuyNum_ = new Integer[vBuyNum.length];
            for (int i = 0; i < vBuyNum.length; i++) {
                vBuyNum_[i] = vBuyNum[i];
            }
            oos.writeArray(vBuyNum_, 17);
        }
        if (null != vSellNum) {
            Integer[] vSellNum_ = new Integer[vSellNum.length];
            for (int i = 0; i < vSellNum.length; i++) {
                vSellNum_[i] = vSellNum[i];
            }
            oos.writeArray(vSellNum_, 18);
        }
        oos.endWrite();
    }

    static Double[] cache_vBuyp = new Double[]{0.0};
    static Long[] cache_vBuyv = new Long[]{0L};
    static Double[] cache_vSellp = new Double[]{0.0};
    static Long[] cache_vSellv = new Long[]{0L};
    static Integer[] cache_vBuyNum = new Integer[]{0};
    static Integer[] cache_vSellNum = new Integer[]{0};
}
