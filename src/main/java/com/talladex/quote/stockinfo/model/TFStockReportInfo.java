/*
 * Holds one research-report entry as five nullable strings and compares and hashes it by value.
 * equals and hashCode read every field through the getters in the same order, so a new field has
 * to be added to both or equal objects could hash differently. Every field starts null and changes
 * only through its setter, so an instance used as a map key or set element must not be changed
 * while stored.
 */
package com.talladex.quote.stockinfo.model;

public class TFStockReportInfo {

    private String infoCode;//研报CODE
    private String companyName;//股票名称
    private String infoBodyContent;//摘要内容
    private String reportTitle;//研报标题
    private String showTime;//显示时间

    /**
     * equals calls other.canEqual(this) after its own type check, so a subclass that overrides
     * this to require its own type keeps equality symmetric; here any TFStockReportInfo passes.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TFStockReportInfo;
    }

    @Override
    public boolean equals(final Object o) {
        // A reference to the same object is equal at once, skipping the field checks.
        if (o == this) return true;
        if (!(o instanceof TFStockReportInfo)) return false;
        final TFStockReportInfo other = (TFStockReportInfo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$infoCode = this.getInfoCode();
        final Object other$infoCode = other.getInfoCode();
        // Null-safe comparison: two nulls count as equal, null against a value does not, and
        // otherwise String.equals decides; the remaining fields repeat this pattern and the first
        // mismatch returns false.
        if (this$infoCode == null ? other$infoCode != null : !this$infoCode.equals(other$infoCode)) return false;
        final Object this$companyName = this.getCompanyName();
        final Object other$companyName = other.getCompanyName();
        if (this$companyName == null ? other$companyName != null : !this$companyName.equals(other$companyName))
            return false;
        final Object this$infoBodyContent = this.getInfoBodyContent();
        final Object other$infoBodyContent = other.getInfoBodyContent();
        if (this$infoBodyContent == null ? other$infoBodyContent != null : !this$infoBodyContent.equals(other$infoBodyContent))
            return false;
        final Object this$reportTitle = this.getReportTitle();
        final Object other$reportTitle = other.getReportTitle();
        if (this$reportTitle == null ? other$reportTitle != null : !this$reportTitle.equals(other$reportTitle))
            return false;
        final Object this$showTime = this.getShowTime();
        final Object other$showTime = other.getShowTime();
        if (this$showTime == null ? other$showTime != null : !this$showTime.equals(other$showTime)) return false;
        return true;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getInfoBodyContent() {
        return this.infoBodyContent;
    }

    public String getInfoCode() {
        return this.infoCode;
    }

    public String getReportTitle() {
        return this.reportTitle;
    }

    public String getShowTime() {
        return this.showTime;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 59 plus its hash, or 43 when null, starting from 1; with
        // all five fields null this gives 102, 6061, 357642, 21100921 and finally 1244954382, and
        // larger values simply wrap around in int arithmetic.
        final int PRIME = 59;
        int result = 1;
        final Object $infoCode = this.getInfoCode();
        result = result * PRIME + ($infoCode == null ? 43 : $infoCode.hashCode());
        final Object $companyName = this.getCompanyName();
        result = result * PRIME + ($companyName == null ? 43 : $companyName.hashCode());
        final Object $infoBodyContent = this.getInfoBodyContent();
        result = result * PRIME + ($infoBodyContent == null ? 43 : $infoBodyContent.hashCode());
        final Object $reportTitle = this.getReportTitle();
        result = result * PRIME + ($reportTitle == null ? 43 : $reportTitle.hashCode());
        final Object $showTime = this.getShowTime();
        result = result * PRIME + ($showTime == null ? 43 : $showTime.hashCode());
        return result;
    }

    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }

    public void setInfoBodyContent(final String infoBodyContent) {
        this.infoBodyContent = infoBodyContent;
    }

    public void setInfoCode(final String infoCode) {
        this.infoCode = infoCode;
    }

    public void setReportTitle(final String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public void setShowTime(final String showTime) {
        this.showTime = showTime;
    }

    /**
     * Prints all five fields through the getters, with null fields shown as the text null.
     */
    public String toString() {
        return "TFStockReportInfo(infoCode=" + this.getInfoCode() + ", companyName=" + this.getCompanyName() + ", infoBodyContent=" + this.getInfoBodyContent() + ", reportTitle=" + this.getReportTitle() + ", showTime=" + this.getShowTime() + ")";
    }
}
