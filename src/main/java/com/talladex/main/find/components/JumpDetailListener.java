/*
 * Callback that receives a tapped item so its detail can open.
 */
package com.talladex.main.find.components;

public interface JumpDetailListener {
    void clickJumpDetail(Object obj);
}
