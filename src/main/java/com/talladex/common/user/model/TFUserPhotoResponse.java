/*
 * Wraps a single string payload with Lombok-generated accessors, equality and toString.
 */
package com.talladex.common.user.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@EqualsAndHashCode
public class TFUserPhotoResponse {
    private String data;
}
