/*
 * Groups a list of TFFundOpe entries under a classify name and an integer style, as a mutable
 * bean. equals checks the name, then the list, then the style, and hashCode mixes them in that
 * same order, so equal objects hash alike. Comparing the lists reaches into each TFFundOpe's own
 * field-by-field equals, so any difference in any product field makes two responses unequal.
 */
package com.talladex.main.fund.model;

import java.util.ArrayList;

public class TFFundOpeResponse {
    private String classifyName;
    private int style;
    /**
     * Stored and returned by reference. Adding, removing or changing a TFFundOpe in this list
     * after the response is used as a hash key changes its hashCode.
     */
    private ArrayList<TFFundOpe> fundOperateClassifyPros;

    protected boolean canEqual(final Object other) {
        return other instanceof TFFundOpeResponse;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TFFundOpeResponse)) return false;
        final TFFundOpeResponse other = (TFFundOpeResponse) o;
        if (!other.canEqual(this)) return false;
        final Object this$classifyName = this.getClassifyName();
        final Object other$classifyName = other.getClassifyName();
        if (this$classifyName == null ? other$classifyName != null : !this$classifyName.equals(other$classifyName))
            return false;
        final Object this$fundOperateClassifyPros = this.getFundOperateClassifyPros();
        final Object other$fundOperateClassifyPros = other.getFundOperateClassifyPros();
        if (this$fundOperateClassifyPros == null ? other$fundOperateClassifyPros != null : !this$fundOperateClassifyPros.equals(other$fundOperateClassifyPros))
            return false;
        // style is checked last, after the list, so a mismatch here is found only after a full
        // entry-by-entry list comparison.
        if (this.getStyle() != other.getStyle()) return false;
        return true;
    }

    public String getClassifyName() {
        return this.classifyName;
    }

    public ArrayList<TFFundOpe> getFundOperateClassifyPros() {
        return this.fundOperateClassifyPros;
    }

    public int getStyle() {
        return this.style;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $classifyName = this.getClassifyName();
        result = result * PRIME + ($classifyName == null ? 43 : $classifyName.hashCode());
        final Object $fundOperateClassifyPros = this.getFundOperateClassifyPros();
        result = result * PRIME + ($fundOperateClassifyPros == null ? 43 : $fundOperateClassifyPros.hashCode());
        // With a null name, a null list and style 2, the hash is 1*59+43=102, then 102*59+43=6061,
        // then 6061*59+2=357601.
        result = result * PRIME + this.getStyle();
        return result;
    }

    public void setClassifyName(final String classifyName) {
        this.classifyName = classifyName;
    }

    public void setFundOperateClassifyPros(final ArrayList<TFFundOpe> fundOperateClassifyPros) {
        this.fundOperateClassifyPros = fundOperateClassifyPros;
    }

    public void setStyle(final int style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "TFFundOpeResponse(classifyName=" + this.getClassifyName() + ", fundOperateClassifyPros=" + this.getFundOperateClassifyPros() + ", style=" + this.getStyle() + ")";
    }
}
