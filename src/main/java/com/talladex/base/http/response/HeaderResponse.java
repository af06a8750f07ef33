/*
 * Value object that carries a response's final URL and content type, with equality, hashing and
 * text form based on both fields. equals first asks the other object's canEqual, so a subclass
 * that overrides canEqual can refuse equality with plain HeaderResponse objects.
 */
package com.talladex.base.http.response;

public class HeaderResponse implements HttpResponse {
    private String finalUrl;
    private String contentType;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof HeaderResponse)) return false;
        final HeaderResponse other = (HeaderResponse) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$finalUrl = this.getFinalUrl();
        final Object other$finalUrl = other.getFinalUrl();
        // Null-safe: two null URLs count as equal, while a null and a non-null URL do not.
        if (this$finalUrl == null ? other$finalUrl != null : !this$finalUrl.equals(other$finalUrl)) return false;
        final Object this$contentType = this.getContentType();
        final Object other$contentType = other.getContentType();
        if (this$contentType == null ? other$contentType != null : !this$contentType.equals(other$contentType))
            return false;
        return true;
    }

    /**
     * Subclasses that add fields override this so that equality stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof HeaderResponse;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result*59 plus its hash, with 43 used for null; two null fields
        // give (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $finalUrl = this.getFinalUrl();
        result = result * PRIME + ($finalUrl == null ? 43 : $finalUrl.hashCode());
        final Object $contentType = this.getContentType();
        result = result * PRIME + ($contentType == null ? 43 : $contentType.hashCode());
        return result;
    }

    public String getFinalUrl() {
        return this.finalUrl;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setFinalUrl(final String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "HeaderResponse(finalUrl=" + this.getFinalUrl() + ", contentType=" + this.getContentType() + ")";
    }
}
