/*
 * A serializable container of indicator series, held as a map from a String to an inner
 * String-keyed map of SeriesIndexField and written as one field at tag 1. A null map is not
 * written.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 压缩打包的指标值
 */
public final class CompactIndexField extends JceStruct {

    public Map<String, Map<String, SeriesIndexField>> series = null;

    public CompactIndexField() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        // The cast is unchecked, so the nested key and value types are not verified when the map
        // is assigned.
        this.series = ((Map<String, Map<String, SeriesIndexField>>) ois.readMap(CompactIndexField.cache_series, 1, false));
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        Map<String, Map<String, SeriesIndexField>> series = this.series;
        if (null != series) {
            oos.writeMap(series, 1);
        }

        oos.endWrite();
    }

    public CompactIndexField(Map<String, Map<String, SeriesIndexField>> series) {
        this.series = series;
    }

    /**
     * A sample map passed to readMap and shared by every instance.
     */
    static Map<String, Map<String, SeriesIndexField>> cache_series = new HashMap<String, Map<String, SeriesIndexField>>();

    static {
        // Builds one inner map with a single SeriesIndexField and stores it as the outer map's
        // only entry, so the sample shows both map levels with a value in each.
        HashMap<String, SeriesIndexField> inner = new HashMap<String, SeriesIndexField>();
        inner.put("", new SeriesIndexField());
        CompactIndexField.cache_series.put("", inner);
    }
}
