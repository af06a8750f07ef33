/*
 * Value object that wraps one nested Credentials record holding a security token, an access key
 * id, an access key secret and an expiration, all plain strings. Both classes expose getters and
 * setters and implement equals, hashCode and toString by value. The outer class compares only its
 * credentials, and the inner one compares all four fields. Credentials is a non-static inner
 * class, so each instance is tied to an enclosing TFVideoSts and must be created through one, as
 * outer.new Credentials().
 */
package com.talladex.main.community.video;

public class TFVideoSts {
    /**
     * Null until setCredentials is called; equals, hashCode and toString all accept the null case.
     */
    private Credentials credentials;

    /**
     * This is part of a two-sided equality check: equals asks the other object whether it accepts
     * this one, so a subclass that narrows canEqual is never equal to a plain TFVideoSts.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TFVideoSts;
    }

    public Credentials getCredentials() {
        return this.credentials;
    }

    public void setCredentials(final Credentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TFVideoSts)) return false;
        final TFVideoSts other = (TFVideoSts) o;
        if (!other.canEqual(this)) return false;
        final Object this$credentials = this.getCredentials();
        final Object other$credentials = other.getCredentials();
        // Two null credentials count as equal; otherwise Credentials.equals decides, comparing all
        // four fields.
        if (this$credentials == null) {
            if (other$credentials == null) return true;
        } else if (this$credentials.equals(other$credentials)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same 59-based scheme as Credentials.hashCode, where null contributes 43; with
        // no credentials the result is 1 * 59 + 43 = 102.
        final int PRIME = 59;
        int result = 1;
        final Object $credentials = this.getCredentials();
        result = result * PRIME + ($credentials == null ? 43 : $credentials.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TFVideoSts(Credentials=" + this.getCredentials() + ")";
    }

    /**
     * Inner record of the four credential strings; its equals and hashCode depend on field values
     * only, not on the enclosing TFVideoSts.
     */
    public class Credentials {
        private String securityToken;
        private String accessKeyId;
        private String accessKeySecret;
        /**
         * Kept as an unparsed string; nothing in this class checks its format or whether it has
         * passed.
         */
        private String expiration;

        protected boolean canEqual(final Object other) {
            return other instanceof Credentials;
        }

        public String getAccessKeyId() {
            return this.accessKeyId;
        }

        public String getAccessKeySecret() {
            return this.accessKeySecret;
        }

        public String getExpiration() {
            return this.expiration;
        }

        public String getSecurityToken() {
            return this.securityToken;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Credentials)) return false;
            final Credentials other = (Credentials) o;
            // Fields are compared in declaration order and the first mismatch returns false; a
            // null field equals only another null field.
            if (!other.canEqual(this)) return false;
            final Object this$securityToken = this.getSecurityToken();
            final Object other$securityToken = other.getSecurityToken();
            if (this$securityToken == null) {
                if (other$securityToken != null) return false;
            } else if (!this$securityToken.equals(other$securityToken)) return false;
            final Object this$accessKeyId = this.getAccessKeyId();
            final Object other$accessKeyId = other.getAccessKeyId();
            if (this$accessKeyId == null) {
                if (other$accessKeyId != null) return false;
            } else if (!this$accessKeyId.equals(other$accessKeyId)) return false;
            final Object this$accessKeySecret = this.getAccessKeySecret();
            final Object other$accessKeySecret = other.getAccessKeySecret();
            if (this$accessKeySecret == null) {
                if (other$accessKeySecret != null) return false;
            } else if (!this$accessKeySecret.equals(other$accessKeySecret)) return false;
            final Object this$expiration = this.getExpiration();
            final Object other$expiration = other.getExpiration();
            if (this$expiration == null) {
                if (other$expiration != null) return false;
            } else if (!this$expiration.equals(other$expiration)) return false;
            return true;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        @Override
        public int hashCode() {
            // Folds each field in declaration order as result * 59 + hash, with null adding 43;
            // with all four fields null the steps give 102, 6061, 357642, then 21100921.
            final int PRIME = 59;
            int result = 1;
            final Object $securityToken = this.getSecurityToken();
            result = result * PRIME + ($securityToken == null ? 43 : $securityToken.hashCode());
            final Object $accessKeyId = this.getAccessKeyId();
            result = result * PRIME + ($accessKeyId == null ? 43 : $accessKeyId.hashCode());
            final Object $accessKeySecret = this.getAccessKeySecret();
            result = result * PRIME + ($accessKeySecret == null ? 43 : $accessKeySecret.hashCode());
            final Object $expiration = this.getExpiration();
            result = result * PRIME + ($expiration == null ? 43 : $expiration.hashCode());
            return result;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        @Override
        public String toString() {
            return "TFVideoSts.Credentials(SecurityToken=" + this.getSecurityToken() + ", AccessKeyId=" + this.getAccessKeyId() + ", AccessKeySecret=" + this.getAccessKeySecret() + ", Expiration=" + this.getExpiration() + ")";
        }
    }
}
