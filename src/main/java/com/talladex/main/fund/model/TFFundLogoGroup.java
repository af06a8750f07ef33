/*
 * Holds a group name, an integer id and a list of TFFundLogo entries as a mutable bean with value
 * semantics. Setters store what they receive and getters return the same references. equals,
 * hashCode and toString all read through the getters, so any change to the name, id or list alters
 * equality and the hash, including edits made to the list obtained from the getter.
 */
package com.talladex.main.fund.model;

import java.util.ArrayList;

/**
 * 跳转按钮二次封装
 */

public class TFFundLogoGroup {
    private String groupName;
    private int id;
    /**
     * Compared with ArrayList.equals, which matches entries pairwise in order, so two groups are
     * equal only if their TFFundLogo entries are equal one by one in the same sequence.
     */
    private ArrayList<TFFundLogo> fundOperJumpIcons;

    protected boolean canEqual(final Object other) {
        return other instanceof TFFundLogoGroup;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TFFundLogoGroup)) return false;
        final TFFundLogoGroup other = (TFFundLogoGroup) o;
        // Asking the other object's canEqual keeps equals symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$groupName = this.getGroupName();
        final Object other$groupName = other.getGroupName();
        if (this$groupName == null ? other$groupName != null : !this$groupName.equals(other$groupName)) return false;
        if (this.getId() != other.getId()) return false;
        final Object this$fundOperJumpIcons = this.getFundOperJumpIcons();
        final Object other$fundOperJumpIcons = other.getFundOperJumpIcons();
        if (this$fundOperJumpIcons == null ? other$fundOperJumpIcons != null : !this$fundOperJumpIcons.equals(other$fundOperJumpIcons))
            return false;
        return true;
    }

    public ArrayList<TFFundLogo> getFundOperJumpIcons() {
        return this.fundOperJumpIcons;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $groupName = this.getGroupName();
        // A null field adds 43; with a null name, id 0 and a null list the hash runs 1*59+43=102,
        // 102*59+0=6018, 6018*59+43=355105.
        result = result * PRIME + ($groupName == null ? 43 : $groupName.hashCode());
        result = result * PRIME + this.getId();
        final Object $fundOperJumpIcons = this.getFundOperJumpIcons();
        result = result * PRIME + ($fundOperJumpIcons == null ? 43 : $fundOperJumpIcons.hashCode());
        return result;
    }

    public void setFundOperJumpIcons(final ArrayList<TFFundLogo> fundOperJumpIcons) {
        this.fundOperJumpIcons = fundOperJumpIcons;
    }

    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public void setId(final int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "TFFundLogoGroup(groupName=" + this.getGroupName() + ", id=" + this.getId() + ", fundOperJumpIcons=" + this.getFundOperJumpIcons() + ")";
    }
}
