/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for four strings.
 */
package com.talladex.base.data.model;

import lombok.Data;

@Data
public class TFAddress {
    private String ADDRESS_KEY; //地址符
    private String ADDRESS_TEST; //测试地址
    private String ADDRESS_PRO; //生产地址
    private String ADDRESS_PRE; //预览地址
}
