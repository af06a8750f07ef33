/*
 * Serializable response wrapper that pairs a status code, message and success flag with a list of
 * watchlist stocks; Lombok generates the accessors.
 */
package com.talladex.common.optional.model;

import com.talladex.base.data.TFOptionalStock;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TFOptionalStockEntity implements Serializable {

    public int code;
    public List<TFOptionalStock> data;
    public String message;
    public boolean success;

}
