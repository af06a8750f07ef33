/*
 * Folds several numeric data types onto one shared type: 11, 12 and 24 become 20; 14 and 15 become
 * 9; 16 through 19 become 21; every other value is returned unchanged.
 */
package com.velrodor.sdk.market;

/**
 * 数据类型映射类
 */
public class MarketTypeMapper {

    /**
     * 主要是将相似的类型转换成同一种类型
     *
     * @param type 数据类型
     * @return 转换后的数据类型
     */
    public int convertType(int type) {
        switch (type) {
            case 11:
            case 12:
            case 24:
                return 20;
            case 14:
            case 15:
                return 9;
            case 16:
            case 17:
            case 18:
            case 19:
                return 21;
        }
        return type;
    }
}
