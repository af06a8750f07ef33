/*
 * Carries a states string and a list of TFFundLogo entries as a mutable bean. equals and hashCode
 * read both fields through their getters, so two responses match only when the strings are equal
 * and the lists hold equal entries in the same order.
 */
package com.talladex.main.fund.model;

import java.util.ArrayList;

public class TFFundLogoResponse {
    private String states;
    private ArrayList<TFFundLogo> jumpIconDetails;

    protected boolean canEqual(final Object other) {
        return other instanceof TFFundLogoResponse;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TFFundLogoResponse)) return false;
        final TFFundLogoResponse other = (TFFundLogoResponse) o;
        if (!other.canEqual(this)) return false;
        final Object this$states = this.getStates();
        final Object other$states = other.getStates();
        if (this$states == null ? other$states != null : !this$states.equals(other$states)) return false;
        final Object this$jumpIconDetails = this.getJumpIconDetails();
        final Object other$jumpIconDetails = other.getJumpIconDetails();
        // The last check returns its comparison directly: both lists null counts as equal, and
        // exactly one null counts as unequal.
        return this$jumpIconDetails == null ? other$jumpIconDetails == null : this$jumpIconDetails.equals(other$jumpIconDetails);
    }

    public ArrayList<TFFundLogo> getJumpIconDetails() {
        return this.jumpIconDetails;
    }

    public String getStates() {
        return this.states;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $states = this.getStates();
        result = result * PRIME + ($states == null ? 43 : $states.hashCode());
        final Object $jumpIconDetails = this.getJumpIconDetails();
        // With both fields null the hash is 1*59+43=102, then 102*59+43=6061.
        result = result * PRIME + ($jumpIconDetails == null ? 43 : $jumpIconDetails.hashCode());
        return result;
    }

    public void setJumpIconDetails(final ArrayList<TFFundLogo> jumpIconDetails) {
        // The list is kept by reference, so mutating it after this object is placed in a
        // hash-based collection changes its hash and can make it unfindable there.
        this.jumpIconDetails = jumpIconDetails;
    }

    public void setStates(final String states) {
        this.states = states;
    }

    @Override
    public String toString() {
        return "TFFundLogoResponse(states=" + this.getStates() + ", jumpIconDetails=" + this.getJumpIconDetails() + ")";
    }
}
