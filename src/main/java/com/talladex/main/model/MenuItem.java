/*
 * Holds one bottom-tab entry: resource ids for the title, layout, top icon and text color, plus a
 * string menu id. equals and hashCode use all five fields, and the menu id is compared
 * null-safely, so two items built from the same arguments are equal. The setters change these
 * fields, which also changes the hash of an item already kept in a hash-based collection.
 */
package com.talladex.main.model;

/**
 * mTitle：文字
 * mRes：布局(layout)
 * mDrawableTopRes: menu icon
 */
public class MenuItem {

    private int mTitle;
    private int mRes;
    private int mDrawableTopRes;
    /**
     * Filled from the constructor's color argument and returned by getTextRes.
     */
    private int mTextRes;
    private String mMenuId;

    public MenuItem(int title, int res, int drawableTopRes, int color ,String menuId) {
        this.mTitle = title;
        this.mRes = res;
        this.mDrawableTopRes = drawableTopRes;
        this.mTextRes = color;
        this.mMenuId = menuId;
    }

    /**
     * A subclass can override this to refuse equality with a plain MenuItem, which keeps equals
     * symmetric across the hierarchy.
     */
    protected boolean canEqual(Object other) {
        return other instanceof MenuItem;
    }

    public int getDrawableTopRes() {
        return mDrawableTopRes;
    }

    public String getMenuId() {
        return mMenuId;
    }

    public int getResId() {
        return mRes;
    }

    public int getTextRes() {
        return mTextRes;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof com.talladex.main.model.MenuItem)) {
            return false;
        } else {
            com.talladex.main.model.MenuItem other = (com.talladex.main.model.MenuItem)object;
            // Asked of the other object, so both sides agree when one of them is a subclass.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getTitle() != other.getTitle()) {
                return false;
            } else if (this.getResId() != other.getResId()) {
                return false;
            } else if (this.getDrawableTopRes() != other.getDrawableTopRes()) {
                return false;
            } else if (this.getTextRes() != other.getTextRes()) {
                return false;
            } else {
                Object thisMenuId = this.getMenuId();
                Object otherMenuId = other.getMenuId();
                // Two null menu ids count as equal; a null id is never equal to a non-null one.
                if (thisMenuId == null) {
                    if (otherMenuId != null) {
                        return false;
                    }
                } else if (!thisMenuId.equals(otherMenuId)) {
                    return false;
                }

                return true;
            }
        }
    }

    public int getTitle() {
        return mTitle;
    }

    public void setDrawableTopRes(int drawableTopRes) {
        this.mDrawableTopRes = drawableTopRes;
    }

    public void setMenuId(String menuId) {
        this.mMenuId = menuId;
    }

    /**
     * Chains a multiply-by-59 step over exactly the fields equals compares. A null menu id adds
     * the constant 43, so any two equal items hash alike.
     */
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getTitle();
        result = result * 59 + this.getResId();
        result = result * 59 + this.getDrawableTopRes();
        result = result * 59 + this.getTextRes();
        Object menuId = this.getMenuId();
        result = result * 59 + (menuId == null ? 43 : menuId.hashCode());
        return result;
    }

    public void setResId(int resId) {
        this.mRes = resId;
    }

    public void setTextRes(int textRes) {
        this.mTextRes = textRes;
    }

    public void setTitle(int title) {
        this.mTitle = title;
    }

    public String toString() {
        return "TFMenuItem(mTitle=" + this.getTitle() + ", mRes=" + this.getResId() + ", mDrawableTopRes=" + this.getDrawableTopRes() + ", mTextRes=" + this.getTextRes() + ", mMenuId=" + this.getMenuId() + ")";
    }
}
