package com.talladex.component.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talladex.component.R;
import com.talladex.component.model.CardDataVo;

/**
 * One card of a component page. The card style is the item type, and it picks the card layout that
 * holds the card's component under the id panorama_layout.
 */
public class ComponentItem implements MultiItemEntity {

    /** 通栏 */
    public static final int CARD_STYLE_MAIN = 1;
    /** 左右半区 */
    public static final int CARD_STYLE_HALF = 2;
    /** 左半区，右上区，右下区 */
    public static final int CARD_STYLE_HALF_LEFT = 3;
    /** 左上区，左下区，右半区 */
    public static final int CARD_STYLE_HALF_RIGHT = 4;
    /** 标签页 */
    public static final int CARD_STYLE_TAB = 5;

    private final int itemType;

    private final CardDataVo cardData;

    public ComponentItem(int itemType, CardDataVo cardData) {
        this.itemType = itemType;
        this.cardData = cardData;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public CardDataVo getCardData() {
        return cardData;
    }

    /**
     * The card layout of a card style, or -1 for a style that has none.
     */
    public static int getLayoutRes(int itemType) {
        switch (itemType) {
            case CARD_STYLE_MAIN:
                return R.layout.component_card_main;
            case CARD_STYLE_HALF:
                return R.layout.component_card_half;
            case CARD_STYLE_HALF_LEFT:
                return R.layout.component_card_half_left;
            case CARD_STYLE_HALF_RIGHT:
                return R.layout.component_card_half_right;
            case CARD_STYLE_TAB:
                return R.layout.component_card_tab;
            default:
                return -1;
        }
    }
}
