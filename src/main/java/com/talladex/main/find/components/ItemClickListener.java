/*
 * Callback that receives a tapped item together with its list index.
 */
package com.talladex.main.find.components;

public interface ItemClickListener {
    void onItemClick(Object obj, int pos);
}
