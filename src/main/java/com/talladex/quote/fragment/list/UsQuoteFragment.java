package com.talladex.quote.fragment.list;

import android.os.Bundle;

import com.talladex.quote.widget.model.ComponentItemEntity;

import java.util.ArrayList;

/**
 * The US market page of the custom (dz) quote set: the HK page's list, refresh and visibility
 * handling over the four custom US ranking components (ETF, China concept, top hundred, Nasdaq).
 */
public class UsQuoteFragment extends HkQuoteFragment {

    public static UsQuoteFragment newInstance(String title, int position) {
        UsQuoteFragment f = new UsQuoteFragment();
        Bundle p = new Bundle();
        p.putString("title", title);
        p.putInt("position", position);
        f.setArguments(p);
        return f;
    }

    @Override
    protected void initItems() {
        items = new ArrayList<>();
        items.add(new ComponentItemEntity(15));
        items.add(new ComponentItemEntity(16));
        items.add(new ComponentItemEntity(17));
        items.add(new ComponentItemEntity(18));
    }
}
