/*
 * Describes one fund product entry as a mutable bean. It holds several text fields, identifiers, a
 * currency, a period, a priority, a label image, a home display flag and a numeric performance.
 * equals, hashCode and toString visit the sixteen fields in one fixed order, reading each through
 * its getter. Strings are compared with String.equals, where null equals only null. The ints and
 * the boolean are compared by value, and performance by Double.compare rather than ==.
 */
package com.talladex.main.fund.model;

/**
 * 运营基金产品展示
 */

public class TFFundOpe {
    private String abbreviation;

    private String advertisement;

    private String secondaryCopywriting;

    private String threeCopywriting;

    /**
     * This is a primitive, so an unset value reads 0 and cannot be told apart from an explicit 0;
     * id behaves the same, and homeDisplayFlag reads false when unset.
     */
    private int classifyId;

    private String currency;

    private String fundId;

    private boolean homeDisplayFlag;

    private int id;

    private String isin;

    /**
     * Held as a double, so a value such as 0.1 is a binary approximation; equality and hashing use
     * its exact bit pattern, not a rounded value.
     */
    private double performance;

    private String period;

    /**
     * Held as a String, so equals compares exact text: "1" and "01" are different values.
     */
    private String priority;

    private String productId;

    private String productName;

    private String labelImage;

    protected boolean canEqual(final Object other) {
        return other instanceof TFFundOpe;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TFFundOpe)) return false;
        final TFFundOpe other = (TFFundOpe) o;
        // Delegating to the other side's canEqual means that a subclass whose canEqual demands its
        // own type is not reported equal to a plain TFFundOpe in either direction.
        if (!other.canEqual(this)) return false;
        final Object this$abbreviation = this.getAbbreviation();
        final Object other$abbreviation = other.getAbbreviation();
        if (this$abbreviation == null ? other$abbreviation != null : !this$abbreviation.equals(other$abbreviation))
            return false;
        final Object this$advertisement = this.getAdvertisement();
        final Object other$advertisement = other.getAdvertisement();
        if (this$advertisement == null ? other$advertisement != null : !this$advertisement.equals(other$advertisement))
            return false;
        final Object this$secondaryCopywriting = this.getSecondaryCopywriting();
        final Object other$secondaryCopywriting = other.getSecondaryCopywriting();
        if (this$secondaryCopywriting == null ? other$secondaryCopywriting != null : !this$secondaryCopywriting.equals(other$secondaryCopywriting))
            return false;
        final Object this$threeCopywriting = this.getThreeCopywriting();
        final Object other$threeCopywriting = other.getThreeCopywriting();
        if (this$threeCopywriting == null ? other$threeCopywriting != null : !this$threeCopywriting.equals(other$threeCopywriting))
            return false;
        // Primitive fields are compared with != directly; every check returns at the first
        // mismatch, so the order of checks affects only speed, not the result.
        if (this.getClassifyId() != other.getClassifyId()) return false;
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) return false;
        final Object this$fundId = this.getFundId();
        final Object other$fundId = other.getFundId();
        if (this$fundId == null ? other$fundId != null : !this$fundId.equals(other$fundId)) return false;
        if (this.isHomeDisplayFlag() != other.isHomeDisplayFlag()) return false;
        if (this.getId() != other.getId()) return false;
        final Object this$isin = this.getIsin();
        final Object other$isin = other.getIsin();
        if (this$isin == null ? other$isin != null : !this$isin.equals(other$isin)) return false;
        // Double.compare treats two NaN values as equal and 0.0 and -0.0 as different, which keeps
        // equals consistent with the bit-based hash below; a plain == would give the opposite
        // answer in both cases.
        if (Double.compare(this.getPerformance(), other.getPerformance()) != 0) return false;
        final Object this$period = this.getPeriod();
        final Object other$period = other.getPeriod();
        if (this$period == null ? other$period != null : !this$period.equals(other$period)) return false;
        final Object this$priority = this.getPriority();
        final Object other$priority = other.getPriority();
        if (this$priority == null ? other$priority != null : !this$priority.equals(other$priority)) return false;
        final Object this$productId = this.getProductId();
        final Object other$productId = other.getProductId();
        if (this$productId == null ? other$productId != null : !this$productId.equals(other$productId)) return false;
        final Object this$productName = this.getProductName();
        final Object other$productName = other.getProductName();
        if (this$productName == null ? other$productName != null : !this$productName.equals(other$productName))
            return false;
        final Object this$labelImage = this.getLabelImage();
        final Object other$labelImage = other.getLabelImage();
        if (this$labelImage == null ? other$labelImage != null : !this$labelImage.equals(other$labelImage))
            return false;
        return true;
    }

    public String getAbbreviation() {
        return this.abbreviation;
    }

    public String getAdvertisement() {
        return this.advertisement;
    }

    public int getClassifyId() {
        return this.classifyId;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getFundId() {
        return this.fundId;
    }

    public int getId() {
        return this.id;
    }

    public String getIsin() {
        return this.isin;
    }

    public String getLabelImage() {
        return this.labelImage;
    }

    public double getPerformance() {
        return this.performance;
    }

    public String getPeriod() {
        return this.period;
    }

    public String getPriority() {
        return this.priority;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getSecondaryCopywriting() {
        return this.secondaryCopywriting;
    }

    public String getThreeCopywriting() {
        return this.threeCopywriting;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in the same order as equals, multiplies by 59 and adds
        // that field's contribution; a null string adds 43, and int overflow simply wraps around.
        final int PRIME = 59;
        int result = 1;
        final Object $abbreviation = this.getAbbreviation();
        result = result * PRIME + ($abbreviation == null ? 43 : $abbreviation.hashCode());
        final Object $advertisement = this.getAdvertisement();
        result = result * PRIME + ($advertisement == null ? 43 : $advertisement.hashCode());
        final Object $secondaryCopywriting = this.getSecondaryCopywriting();
        result = result * PRIME + ($secondaryCopywriting == null ? 43 : $secondaryCopywriting.hashCode());
        final Object $threeCopywriting = this.getThreeCopywriting();
        result = result * PRIME + ($threeCopywriting == null ? 43 : $threeCopywriting.hashCode());
        result = result * PRIME + this.getClassifyId();
        final Object $currency = this.getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        final Object $fundId = this.getFundId();
        result = result * PRIME + ($fundId == null ? 43 : $fundId.hashCode());
        // The flag adds 79 when true and 97 when false, so flipping it always changes that step's
        // contribution.
        result = result * PRIME + (this.isHomeDisplayFlag() ? 79 : 97);
        result = result * PRIME + this.getId();
        final Object $isin = this.getIsin();
        result = result * PRIME + ($isin == null ? 43 : $isin.hashCode());
        // Folds the 64-bit pattern into an int by XOR of its high and low halves. 0.0 gives 0,
        // while -0.0 has only the sign bit set and folds to Integer.MIN_VALUE. This matches
        // Double.compare, which treats the two as unequal.
        final long $performance = Double.doubleToLongBits(this.getPerformance());
        result = result * PRIME + (int) ($performance >>> 32 ^ $performance);
        final Object $period = this.getPeriod();
        result = result * PRIME + ($period == null ? 43 : $period.hashCode());
        final Object $priority = this.getPriority();
        result = result * PRIME + ($priority == null ? 43 : $priority.hashCode());
        final Object $productId = this.getProductId();
        result = result * PRIME + ($productId == null ? 43 : $productId.hashCode());
        final Object $productName = this.getProductName();
        result = result * PRIME + ($productName == null ? 43 : $productName.hashCode());
        final Object $labelImage = this.getLabelImage();
        result = result * PRIME + ($labelImage == null ? 43 : $labelImage.hashCode());
        return result;
    }

    public boolean isHomeDisplayFlag() {
        return this.homeDisplayFlag;
    }

    public void setAbbreviation(final String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setAdvertisement(final String advertisement) {
        this.advertisement = advertisement;
    }

    public void setClassifyId(final int classifyId) {
        this.classifyId = classifyId;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setFundId(final String fundId) {
        this.fundId = fundId;
    }

    public void setHomeDisplayFlag(final boolean homeDisplayFlag) {
        this.homeDisplayFlag = homeDisplayFlag;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setIsin(final String isin) {
        this.isin = isin;
    }

    public void setLabelImage(final String labelImage) {
        this.labelImage = labelImage;
    }

    /**
     * The value is stored as given with no range or NaN check, so NaN or infinite values flow
     * straight into equals, hashCode and toString.
     */
    public void setPerformance(final double performance) {
        this.performance = performance;
    }

    public void setPeriod(final String period) {
        this.period = period;
    }

    public void setPriority(final String priority) {
        this.priority = priority;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setSecondaryCopywriting(final String secondaryCopywriting) {
        this.secondaryCopywriting = secondaryCopywriting;
    }

    public void setThreeCopywriting(final String threeCopywriting) {
        this.threeCopywriting = threeCopywriting;
    }

    @Override
    public String toString() {
        // Concatenates every field through its getter, so a null string prints as "null" and
        // performance prints through Double.toString, for example 5.0 rather than 5.
        return "TFFundOpe(abbreviation=" + this.getAbbreviation() + ", advertisement=" + this.getAdvertisement() + ", secondaryCopywriting=" + this.getSecondaryCopywriting() + ", threeCopywriting=" + this.getThreeCopywriting() + ", classifyId=" + this.getClassifyId() + ", currency=" + this.getCurrency() + ", fundId=" + this.getFundId() + ", homeDisplayFlag=" + this.isHomeDisplayFlag() + ", id=" + this.getId() + ", isin=" + this.getIsin() + ", performance=" + this.getPerformance() + ", period=" + this.getPeriod() + ", priority=" + this.getPriority() + ", productId=" + this.getProductId() + ", productName=" + this.getProductName() + ", labelImage=" + this.getLabelImage() + ")";
    }
}
